package evnovia.buttons;

import evnovia.MButton;

public class MHelpButton
extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MHelpButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MHelpButton()
    {
        super((class$evnovia$buttons$MHelpButton == null ? ( class$evnovia$buttons$MHelpButton = MHelpButton.class$("evnovia.buttons.MHelpButton")) : class$evnovia$buttons$MHelpButton));
        // Listeners identify this button by the command "help".
        setActionCommand("help");
        setMnemonic(112);
    }

	// Charge la classe nommée, une classe introuvable devient une NoClassDefFoundError
	static Class class$(String className)
	{
	    try
	    {
	        return Class.forName(className);
	    }
	    catch(ClassNotFoundException cause)
	    {
		    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cause);
	    }
	}
}

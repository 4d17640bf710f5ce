package evnovia.buttons;

import evnovia.MButton;

public class MModifyButton
extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MModifyButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MModifyButton()
    {
        super((class$evnovia$buttons$MModifyButton == null ? ( class$evnovia$buttons$MModifyButton = MModifyButton.class$("evnovia.buttons.MModifyButton")) : class$evnovia$buttons$MModifyButton));
        // Listeners identify this button by the command "modify".
        setActionCommand("modify");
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

package evnovia.buttons;

import evnovia.MButton;

public class MCloseButton
extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MCloseButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MCloseButton()
    {
        super((class$evnovia$buttons$MCloseButton == null ? ( class$evnovia$buttons$MCloseButton = MCloseButton.class$("evnovia.buttons.MCloseButton")) : class$evnovia$buttons$MCloseButton));
        // Listeners identify this button by the command "close".
        setActionCommand("close");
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

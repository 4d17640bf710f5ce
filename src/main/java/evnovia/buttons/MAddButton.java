package evnovia.buttons;

import evnovia.MButton;

public class MAddButton
extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MAddButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MAddButton()
    {
        super((class$evnovia$buttons$MAddButton == null ? ( class$evnovia$buttons$MAddButton = MAddButton.class$("evnovia.buttons.MAddButton")) : class$evnovia$buttons$MAddButton));
        // Listeners identify this button by the command "add".
        setActionCommand("add");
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

package evnovia.buttons;

import evnovia.MButton;

public class MDeleteButton
extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MDeleteButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MDeleteButton()
    {
        super((class$evnovia$buttons$MDeleteButton == null ? ( class$evnovia$buttons$MDeleteButton = MDeleteButton.class$("evnovia.buttons.MDeleteButton")) : class$evnovia$buttons$MDeleteButton));
        // Listeners identify this button by the command "delete".
        setActionCommand("delete");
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

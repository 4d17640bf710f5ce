package evnovia.buttons;

import evnovia.MButton;

public class MSaveButton
extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MSaveButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MSaveButton()
    {
        super((class$evnovia$buttons$MSaveButton == null ? ( class$evnovia$buttons$MSaveButton = MSaveButton.class$("evnovia.buttons.MSaveButton")) : class$evnovia$buttons$MSaveButton));
        // Listeners identify this button by the command "save".
        setActionCommand("save");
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

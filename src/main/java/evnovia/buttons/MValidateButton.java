package evnovia.buttons;

import evnovia.MButton;

public class MValidateButton
extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MValidateButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MValidateButton()
    {
        super((class$evnovia$buttons$MValidateButton == null ? ( class$evnovia$buttons$MValidateButton = MValidateButton.class$("evnovia.buttons.MValidateButton")) : class$evnovia$buttons$MValidateButton));
        // Listeners identify this button by the command "validate".
        setActionCommand("validate");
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

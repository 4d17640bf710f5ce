package evnovia.buttons;

import evnovia.MButton;

public class MPrintButton
    extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MPrintButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MPrintButton()
    {
        super((class$evnovia$buttons$MPrintButton == null ? (class$evnovia$buttons$MPrintButton = MPrintButton.class$("evnovia.buttons.MPrintButton")) : class$evnovia$buttons$MPrintButton));
        // Listeners identify this button by the command "print".
        setActionCommand("print");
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

package evnovia.buttons;

import evnovia.MButton;

public class MCancelButton
    extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MCancelButton;

    /**
     * Passes its own Class to MButton, looked up by name on first use and then cached in the
     * static field.
     */
    public MCancelButton()
    {
        super((class$evnovia$buttons$MCancelButton == null ? (class$evnovia$buttons$MCancelButton = MCancelButton.class$("evnovia.buttons.MCancelButton")) : class$evnovia$buttons$MCancelButton));
        // Listeners identify this button by the command "cancel".
        setActionCommand("cancel");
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

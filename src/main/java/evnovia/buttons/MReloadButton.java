package evnovia.buttons;

import evnovia.MButton;

public class MReloadButton
extends MButton
{

	private static final long serialVersionUID = 1L;
	static Class class$evnovia$buttons$MReloadButton;

    /**
     * Passes its own Class to MButton, resolved by name once and then reused from the static
     * field.
     */
    public MReloadButton()
    {
        super((class$evnovia$buttons$MReloadButton == null ? ( class$evnovia$buttons$MReloadButton = MReloadButton.class$("evnovia.buttons.MReloadButton")) : class$evnovia$buttons$MReloadButton));
        // Listeners identify this button by the command "reload".
        setActionCommand("reload");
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

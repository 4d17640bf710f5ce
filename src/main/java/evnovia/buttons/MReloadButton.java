/*
 * Defines a button that passes its own class to MButton and sets the action command "reload".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MReloadButton
extends MButton
{

	private static final long serialVersionUID = 1L;

    public MReloadButton()
    {
        super(MReloadButton.class);
        setActionCommand("reload");
    }
}

/*
 * Defines a button that passes its own class to MButton and sets the action command "save".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MSaveButton
extends MButton
{

	private static final long serialVersionUID = 1L;

    public MSaveButton()
    {
        super(MSaveButton.class);
        setActionCommand("save");
    }
}

/*
 * Defines a button that passes its own class to MButton and sets the action command "delete".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MDeleteButton
extends MButton
{

	private static final long serialVersionUID = 1L;

    public MDeleteButton()
    {
        super(MDeleteButton.class);
        setActionCommand("delete");
    }
}

/*
 * Defines a button that passes its own class to MButton and sets the action command "add".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MAddButton
extends MButton
{

	private static final long serialVersionUID = 1L;

    public MAddButton()
    {
        super(MAddButton.class);
        setActionCommand("add");
    }
}

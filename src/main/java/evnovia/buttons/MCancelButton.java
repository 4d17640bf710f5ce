/*
 * Defines a button that passes its own class to MButton and sets the action command "cancel".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MCancelButton
    extends MButton
{

	private static final long serialVersionUID = 1L;

    public MCancelButton()
    {
        super(MCancelButton.class);
        setActionCommand("cancel");
    }
}

/*
 * Defines a button that passes its own class to MButton and sets the action command "modify".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MModifyButton
extends MButton
{

	private static final long serialVersionUID = 1L;

    public MModifyButton()
    {
        super(MModifyButton.class);
        setActionCommand("modify");
    }
}

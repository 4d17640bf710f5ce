/*
 * Defines a button that passes its own class to MButton and sets the action command "close".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MCloseButton
extends MButton
{

	private static final long serialVersionUID = 1L;

    public MCloseButton()
    {
        super(MCloseButton.class);
        setActionCommand("close");
    }
}

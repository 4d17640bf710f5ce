/*
 * Defines a button that passes its own class to MButton and sets the action command "validate".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MValidateButton
extends MButton
{

	private static final long serialVersionUID = 1L;

    public MValidateButton()
    {
        super(MValidateButton.class);
        setActionCommand("validate");
    }
}

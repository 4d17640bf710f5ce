/*
 * Defines a button that passes its own class to MButton and sets the action command "print".
 */
package evnovia.buttons;

import evnovia.MButton;

public class MPrintButton
    extends MButton
{

	private static final long serialVersionUID = 1L;

    public MPrintButton()
    {
        super(MPrintButton.class);
        setActionCommand("print");
    }
}

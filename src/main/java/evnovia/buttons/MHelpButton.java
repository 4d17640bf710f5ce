/*
 * Defines a button that passes its own class to MButton, sets the action command "help" and uses
 * VK_F1 as its mnemonic.
 */
package evnovia.buttons;

import java.awt.event.KeyEvent;

import evnovia.MButton;

public class MHelpButton
extends MButton
{

	private static final long serialVersionUID = 1L;

    public MHelpButton()
    {
        super(MHelpButton.class);
        setActionCommand("help");
        setMnemonic(KeyEvent.VK_F1);
    }
}

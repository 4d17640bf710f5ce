/*
 * A JMenu that sets the cursor through MButton when it is built. Through MButton it also refreshes
 * the tooltip after each mnemonic change and the mnemonic after each text change.
 */
package evnovia;

import javax.swing.JMenu;

public class MMenu extends JMenu {

  private static final long serialVersionUID = 1L;

  public MMenu() {
    this("");
  }

  public MMenu(String text) {
    super(text);

    MButton.updateButtonCursor(this);
  }

  @Override
  public void setMnemonic(char mnemonic) {
    super.setMnemonic(mnemonic);

    MButton.updateButtonToolTipText(this);
  }

  public void setMnemonic(int mnemonic) {
    super.setMnemonic(mnemonic);

    MButton.updateButtonToolTipText(this);
  }

  public void setText(String text) {
    super.setText(text);


    // Setting text lets MButton work out the mnemonic again; the setMnemonic overrides then
    // refresh the tooltip.
    MButton.updateButtonMnemonic(this);
  }
}

/*
 * A JMenuItem that sets the cursor through MButton when it is built, and keeps its mnemonic and
 * tooltip updated through MButton. It shows a wait cursor while action listeners run, and passes
 * any exception from them to MUtilities.
 */
package evnovia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class MMenuItem extends JMenuItem {

  private static final long serialVersionUID = 1L;

  public MMenuItem() {
    // Null text goes to JMenuItem, which shows no label.
    this(null);
  }

  public MMenuItem(String text) {
    super(text);

    MButton.updateButtonCursor(this);
  }

  public MMenuItem(String text, Icon icon) {
    super(text, icon);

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


    MButton.updateButtonMnemonic(this);
  }

  protected void fireActionPerformed(ActionEvent e) {
    try {
      // The wait cursor is set up before the listeners run, and the finally block restores it even
      // when a listener throws.
      MWaitCursor waitCursor = new MWaitCursor(this);

      try {
        super.fireActionPerformed(e);
      } finally {
        waitCursor.restore();
      }
    } catch (Exception ex) {
      // Exceptions from listeners, and from setting up the wait cursor, are handled here and never
      // reach the Swing event dispatch.
      MUtilities.handleException(ex);
    }
  }
}

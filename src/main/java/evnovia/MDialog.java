/*
 * Creates JDialogs whose root pane may bind Escape to a window-closing event.
 */
package evnovia;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Boîte de dialogue EvnoVia. Avec MParameters.ESCAPE_KEY_CLOSES_DIALOGS, la touche
 * Escape la ferme comme sa case de fermeture.
 */
public class MDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  public MDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  /**
   * @param owner fenêtre propriétaire, peut être null
   */
  public MDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  protected JRootPane createRootPane() {
    JRootPane rootPane = super.createRootPane();
    // The flag is read when the root pane is created during construction, so changing it later
    // affects only new dialogs.
    if (MParameters.ESCAPE_KEY_CLOSES_DIALOGS) {
      rootPane.registerKeyboardAction(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          // Dispatching WINDOW_CLOSING instead of calling dispose lets the default close operation
          // and windowClosing listeners decide what happens.
          dispatchEvent(new WindowEvent(MDialog.this, WindowEvent.WINDOW_CLOSING));
        }
      }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    return rootPane;
  }
}

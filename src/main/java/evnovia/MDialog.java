package evnovia;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Boîte de dialogue EvnoVia.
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
}

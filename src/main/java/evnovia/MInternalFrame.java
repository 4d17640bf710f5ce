/*
 * Gives every internal frame an empty title and all four window controls by passing true for each
 * flag to the JInternalFrame constructor.
 */
package evnovia;

import javax.swing.JInternalFrame;

/**
 * Fenêtre interne EvnoVia : redimensionnable, fermable, agrandissable et
 * iconifiable.
 */
public class MInternalFrame extends JInternalFrame {

  private static final long serialVersionUID = 1L;

  public MInternalFrame() {
    super("", true, true, true, true);
  }
}

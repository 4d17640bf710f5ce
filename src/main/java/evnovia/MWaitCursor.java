package evnovia;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Curseur d'attente posé sur la fenêtre du composant (ou sur le composant
 * lui-même hors fenêtre) jusqu'à l'appel de restore.
 */
class MWaitCursor {

  private final Component component;
  private final Cursor oldCursor;

  MWaitCursor(Component c) {
    Window window = SwingUtilities.getWindowAncestor(c);
    component = (window != null) ? (Component) window : c;
    oldCursor = component.getCursor();
    component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  /**
   * Remet le curseur d'avant.
   */
  void restore() {
    component.setCursor(oldCursor);
  }
}

/*
 * Sets the wait cursor in the constructor and undoes it in restore, so each instance should be
 * restored once the wait is over. Both the window ancestor and the component itself get the
 * cursor. restore puts the component's own cursor back first, or null so it inherits again, and
 * then the window's saved cursor.
 */
package evnovia;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Curseur d'attente posé sur la fenêtre du composant et sur le composant
 * lui-même, dont le curseur propre (MParameters.CURSOR_ON_BUTTON) masquerait
 * celui de la fenêtre, jusqu'à l'appel de restore.
 */
class MWaitCursor {

  private final Component component;
  private final Cursor oldCursor;

  private final Component source;
  /** curseur propre du composant, null s'il prend celui de son parent */
  private final Cursor oldSourceCursor;

  MWaitCursor(Component c) {
    Window window = SwingUtilities.getWindowAncestor(c);
    // A component that is not yet inside a window is used as its own target, so the same component
    // is set twice.
    component = (window != null) ? (Component) window : c;
    oldCursor = component.getCursor();
    source = c;
    oldSourceCursor = c.isCursorSet() ? c.getCursor() : null;
    component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  /**
   * Remet les curseurs d'avant.
   */
  void restore() {
    source.setCursor(oldSourceCursor);
    component.setCursor(oldCursor);
  }
}

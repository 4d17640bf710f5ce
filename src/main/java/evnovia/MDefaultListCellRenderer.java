/*
 * Renders list and combo box cells with the default renderer, then fills an empty label.
 */
package evnovia;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer des listes et des combo box EvnoVia. Un texte vide est affiché comme
 * un espace, pour que la ligne garde sa hauteur.
 */
class MDefaultListCellRenderer extends DefaultListCellRenderer {

  private static final long serialVersionUID = 1L;

  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // DefaultListCellRenderer shows a null value as empty text, so null items also get the space.
    if (getText() == null || getText().length() == 0) {
      setText(" ");
    }
    return this;
  }
}

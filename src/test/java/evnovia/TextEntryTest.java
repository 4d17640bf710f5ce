/*
 * Checks maximum length and undo/redo key strokes on a string field and a string area. It then
 * drives the shared text popup menu item by item on a field shown in a frame. Finally it drives
 * those items after they are moved into an Edit menu and the default locale is switched. The menu
 * is shown on the field before every choice.
 */
package evnovia;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.Test;

/** Text entry, the text popup menu and undo/redo through the configured key strokes. */
public class TextEntryTest {

  @Test
  public void stringFieldAndAreaKeepTheirMaximumLengthAndUndoWithTheKeyStrokes() throws Exception {
    edt(new Action() { public void run() {
      MStringLabelledField labelled = new MStringLabelledField();
      MStringField field = (MStringField) labelled.getField();
      field.setMaxLength(5);
      // Characters past the maximum of 5 are refused, which keeps abcde.
      type(field, "abcdefg");
      assertEquals("abcde", field.getString());

      // Undo and redo run through the key strokes configured by UNDO_KEY_STROKE / REDO_KEY_STROKE.
      press(field, KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK);
      // One undo removes only the last kept character, so each typed character is its own edit.
      assertEquals("abcd", field.getText());
      press(field, KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);
      assertEquals("abcde", field.getText());

      MStringArea area = new MStringLabelledArea().getStringArea();
      area.setMaxLength(3);
      // The limit holds on the inner text area, where the keys are sent.
      type(area.getTextArea(), "xyzt");
      assertEquals("xyz", area.getString());
      press(area.getTextArea(), KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK);
      assertEquals("xy", area.getTextArea().getText());
    }});
  }

  @Test
  public void popupMenuItemsActOnTheField() throws Exception {
    edt(new Action() { public void run() {
      MStringField field = new MStringField();
      JFrame frame = showInFrame(field);
      try {
        // POPUP_MENU is a single static menu, and choose shows it on this field before each item.
        MTextComponentPopupMenu menu = MTextField.POPUP_MENU;
        field.setText("hello world");
        field.select(0, 5);
        choose(menu, field, "Couper");
        assertEquals(" world", field.getText());
        field.setCaretPosition(field.getText().length());
        choose(menu, field, "Coller");
        // Pasting at the end inserts the hello that was cut earlier.
        assertEquals(" worldhello", field.getText());
        field.select(0, 6);
        choose(menu, field, "Copier");
        // The six-character selection is copied, then Effacer deletes it, leaving hello.
        choose(menu, field, "Effacer");
        assertEquals("hello", field.getText());
        // Undo brings back the text Effacer removed, and redo removes it again.
        choose(menu, field, "Annuler");
        assertEquals(" worldhello", field.getText());
        choose(menu, field, "Rétablir");
        assertEquals("hello", field.getText());
        choose(menu, field, "Sélectionner tout");
        assertEquals("hello", field.getSelectedText());
        choose(menu, field, "Date/Heure");
        assertEquals(menu.getDateHeure(), field.getText());
        choose(menu, field, "Effacer tout");
        assertEquals("", field.getText());
        menu.setVisible(false);

        // The items moved to the Edit menu still act once the default locale has changed.
        MMenu edit = menu.toMenu();
        java.util.Locale locale = java.util.Locale.getDefault();
        // Picks CANADA, or UK when CANADA is already the default, so the locale always changes;
        // the finally block restores it.
        java.util.Locale.setDefault(java.util.Locale.CANADA.equals(locale) ? java.util.Locale.UK : java.util.Locale.CANADA);
        try {
          field.setText("abc");
          // The menu is shown on the field again so that the moved items act on it.
          menu.show(field, 0, 0);
          menu.setVisible(false);
          for (int i = 0; i < edit.getItemCount(); i++) {
            if (edit.getItem(i) != null && "Effacer tout".equals(edit.getItem(i).getText())) edit.getItem(i).doClick();
          }
          assertEquals("", field.getText());
        } finally {
          java.util.Locale.setDefault(locale);
        }
      } finally {
        frame.dispose();
      }
    }});
  }

  /** Opens the menu on the field, as a right click does, and chooses the item. */
  private static void choose(MTextComponentPopupMenu menu, MStringField field, String text) {
    menu.show(field, 0, 0);
    JMenuItem item = item(menu, text);
    assertTrue(text, item.isEnabled());
    item.doClick();
  }

  /**
   * Only direct children of the menu are searched, and components that are not menu items are
   * skipped. A missing item fails the test.
   */
  private static JMenuItem item(MTextComponentPopupMenu menu, String text) {
    for (int i = 0; i < menu.getComponentCount(); i++) {
      if (menu.getComponent(i) instanceof JMenuItem && text.equals(((JMenuItem) menu.getComponent(i)).getText())) {
        return (JMenuItem) menu.getComponent(i);
      }
    }
    throw new AssertionError("no item " + text);
  }
}

/*
 * Edits each typed column of a Person table in place and checks that the value reaches the bean.
 * The column types are string, integer, double with the configured decimal separator, a date
 * through the MDateField inside its editor, and a check box that commits on a click. A column read
 * through "this." is written back the same way. Last, the date editor's button opens the calendar
 * dialog, which the test thread answers.
 */
package evnovia.table;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import evnovia.MDateField;
import evnovia.MDoubleField;
import evnovia.MIntegerField;
import evnovia.MParameters;
import evnovia.MStringField;
import evnovia.Person;

/** Editing in cells through the typed editors, and the date editor's calendar button. */
public class CellEditingTest {

  @Test
  public void typedEditorsWriteBackToTheBean() throws Exception {
    final List list = TableTest.people();
    final Person jason = (Person) list.get(0);
    final MTable table = onEdt(new java.util.concurrent.Callable<MTable>() { public MTable call() {
      MTable t = new MTable();
      t.setHeaders(new String[][] { { "name", "Nom" }, { "age", "Age" }, { "weight", "Poids" },
                                    { "birth", "Né le" }, { "active", "Actif" } });
      t.setPrototypeObject(new Person());
      t.setList(list);
      // Every column is made editable through its identifier.
      for (int i = 0; i < t.getColumnCount(); i++) {
        t.setColumnEditable((String) t.getColumnModel().getColumn(i).getIdentifier(), true);
      }
      showInFrame(new javax.swing.JScrollPane(t));
      return t;
    }});
    edt(new Action() { public void run() {
      ((MStringField) edit(table, 0, 0)).setText("Jay");
      assertTrue(table.getCellEditor().stopCellEditing());
      assertEquals("Jay", jason.getName());
      MIntegerField age = (MIntegerField) edit(table, 0, 1);
      age.setText("");
      // The integer field refuses the letter, so "3x1" becomes 31.
      type(age, "3x1");
      table.getCellEditor().stopCellEditing();
      assertEquals(new Integer(31), jason.getAge());
      ((MDoubleField) edit(table, 0, 2)).setText("71" + MParameters.DOUBLE_DECIMAL_SEPARATOR + "5");
      table.getCellEditor().stopCellEditing();
      assertEquals(new Double(71.5), jason.getWeight());
      Component dateEditor = edit(table, 0, 3);
      // The date editor is a container, so its text field is looked up inside it.
      MDateField dateField = find((Container) dateEditor, MDateField.class);
      dateField.setText(evnovia.MDateDocument.getDateFormat().format(TableTest.date(1995, Calendar.APRIL, 3)));
      table.getCellEditor().stopCellEditing();
      assertEquals(TableTest.date(1995, Calendar.APRIL, 3), jason.getBirth());
      JCheckBox active = (JCheckBox) edit(table, 0, 4);
      active.doClick();
      // A click on the check box ends the edit by itself, with no stopCellEditing call.
      assertFalse(table.isEditing());
      assertEquals(Boolean.FALSE, jason.getActive());

      // A column read through "this." is written through it too.
      MTable self = new MTable();
      self.setHeaders(new String[][] { { "this.name", "Nom" } });
      self.setList(list);
      self.setValueAt("Anna", 1, 0);
      assertEquals("Anna", ((Person) list.get(1)).getName());
    }});

    // The date editor's button stops the edit and opens the calendar; the picked day is written.
    final JButton[] button = new JButton[1];
    edt(new Action() { public void run() {
      // The button is found on the EDT and handed out through a one-element array, because the
      // anonymous class cannot assign to a local.
      button[0] = find((Container) edit(table, 1, 3), JButton.class);
    }});
    // Queued with later so the click, which opens the dialog, does not hold up this thread while
    // it waits for the dialog.
    later(new Action() { public void run() { button[0].doClick(); }});
    JDialog dialog = waitForDialog(MParameters.CALENDAR_TITLE);
    // Picks day 3. The expected result shows the month and year are kept from the row's birth
    // date.
    answer(MParameters.CALENDAR_TITLE, "3");
    // Two flushes let the write and the dialog's disposal finish before the checks.
    flush();
    flush();
    assertEquals(TableTest.date(1999, Calendar.JULY, 3), ((Person) list.get(1)).getBirth());
    assertFalse(dialog.isDisplayable());
    edt(new Action() { public void run() { javax.swing.SwingUtilities.getWindowAncestor(table).dispose(); }});
  }

  /**
   * Fails unless editing starts, then returns the editor component for that cell.
   */
  private static Component edit(MTable table, int row, int column) {
    assertTrue(table.editCellAt(row, column));
    return table.getEditorComponent();
  }
}

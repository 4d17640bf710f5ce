/*
 * Sets filters on an MFiltersScrollPane over a four-person table and checks the visible names
 * after each one. The filters cover star jokers, ! negation, text that ignores case, ";" ranges,
 * whole numbers, decimals and dates, and clearing. The test also edits the age filter's document
 * piece by piece, and reads rows after the list shrinks without a change event. A second test
 * checks that a plain JTable keeps its moved column when its model fires a data change.
 */
package evnovia.table;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;

import javax.swing.JPanel;

import org.junit.Test;

import evnovia.MDateDocument;
import evnovia.MParameters;

/** MFiltersScrollPane above a table: text, joker, negation, ranges, numbers and dates. */
public class FilterTest {

  @Test
  public void rowsFollowTheFiltersAndClearingBringsThemBack() throws Exception {
    edt(new Action() { public void run() throws Exception {
      MTable table = TableTest.table(TableTest.people());
      MFiltersScrollPane filters = new MFiltersScrollPane(table);
      JPanel panel = new JPanel(new java.awt.BorderLayout());
      panel.add(filters, "North");
      panel.add(new javax.swing.JScrollPane(table), "Center");
      showInFrame(panel);

      // The lowercase "j" still matches Jason, so matching ignores case.
      filters.setFilter("name", "j*");
      assertEquals(Arrays.asList(new Object[] { "Jason" }), TableTest.names(table));
      filters.setFilter("name", "*e");
      assertEquals(Arrays.asList(new Object[] { "anne", "Émile" }), TableTest.names(table));
      filters.setFilter("name", "!*e");
      assertEquals(Arrays.asList(new Object[] { "Jason", "Bob" }), TableTest.names(table));
      filters.setFilter("name", "bob");
      assertEquals(Arrays.asList(new Object[] { "Bob" }), TableTest.names(table));
      // A range between "a" and "c": anne and Bob fall inside it, Jason and Émile do not.
      filters.setFilter("name", "a;c");
      assertEquals(Arrays.asList(new Object[] { "anne", "Bob" }), TableTest.names(table));
      // null clears just this one filter.
      filters.setFilter("name", null);

      // A separator typed between the digits, then the high bound edited.
      javax.swing.text.Document age = ((javax.swing.text.JTextComponent) filters.getFields().get("age")).getDocument();
      // Worked trace: "2542" becomes "25;42" when ";" is inserted at 2. Removing two characters at
      // 3 leaves "25;". Inserting "29" at 3 gives "25;29", and only anne's age falls in that
      // range.
      filters.setFilter("age", "2542");
      age.insertString(2, ";", null);
      age.remove(3, 2);
      age.insertString(3, "29", null);
      assertEquals(Arrays.asList(new Object[] { "anne" }), TableTest.names(table));
      filters.setFilter("age", "26;40");
      assertEquals(Arrays.asList(new Object[] { "Jason", "Émile" }), TableTest.names(table));
      filters.setFilter("address.city", "Paris");
      assertEquals(Arrays.asList(new Object[] { "Jason" }), TableTest.names(table));
      filters.clearFilters();
      assertEquals(4, table.getRowCount());

      char separator = MParameters.DOUBLE_DECIMAL_SEPARATOR;
      // 60.5 to 85, written with the configured decimal separator.
      filters.setFilter("weight", "60" + separator + "5;85");
      assertEquals(Arrays.asList(new Object[] { "Jason", "Émile" }), TableTest.names(table));
      filters.setFilter("weight", null);

      String from = MDateDocument.getDateFormat().format(TableTest.date(1994, Calendar.JANUARY, 1));
      String to = MDateDocument.getDateFormat().format(TableTest.date(1999, Calendar.DECEMBER, 31));
      filters.setFilter("birth", from + ";" + to);
      assertEquals(Arrays.asList(new Object[] { "Jason", "anne", "Émile" }), TableTest.names(table));
      filters.setFilter("birth", from);
      assertEquals(Arrays.asList(new Object[] { "Émile" }), TableTest.names(table));
      filters.clearFilters();
      assertEquals(4, table.getRowCount());

      // Rows removed from the list before its change is fired: the filter reads the list's rows.
      filters.setFilter("name", "*e");
      // Clears rows 2 and 3 straight from the list, with no change event. Row 1 still reads anne,
      // so the table reads the list's current rows.
      table.getList().subList(2, 4).clear();
      assertEquals("anne", table.getValueAt(1, 0));
      javax.swing.SwingUtilities.getWindowAncestor(table).dispose();
    }});
  }

  @Test
  public void aPlainTableKeepsItsColumnsWhenItsFilteredDataChange() throws Exception {
    edt(new Action() { public void run() {
      javax.swing.table.DefaultTableModel data = new javax.swing.table.DefaultTableModel(
        new Object[][] { { "b", "1" }, { "a", "2" } }, new Object[] { "x", "y" });
      javax.swing.JTable table = new javax.swing.JTable(data);
      // Hooks the filter pane to a plain JTable. The column moved to place 0 has to stay there
      // after the data change goes through the filter.
      new MFiltersScrollPane(table);
      table.moveColumn(0, 1);
      data.fireTableDataChanged();
      assertEquals("y", table.getColumnName(0));
    }});
  }
}

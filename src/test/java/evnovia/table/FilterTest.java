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
    edt(new Action() { public void run() {
      MTable table = TableTest.table(TableTest.people());
      MFiltersScrollPane filters = new MFiltersScrollPane(table);
      JPanel panel = new JPanel(new java.awt.BorderLayout());
      panel.add(filters, "North");
      panel.add(new javax.swing.JScrollPane(table), "Center");
      showInFrame(panel);

      filters.setFilter("name", "j*");
      assertEquals(Arrays.asList(new Object[] { "Jason" }), TableTest.names(table));
      filters.setFilter("name", "*e");
      assertEquals(Arrays.asList(new Object[] { "anne", "Émile" }), TableTest.names(table));
      filters.setFilter("name", "!*e");
      assertEquals(Arrays.asList(new Object[] { "Jason", "Bob" }), TableTest.names(table));
      filters.setFilter("name", "bob");
      assertEquals(Arrays.asList(new Object[] { "Bob" }), TableTest.names(table));
      filters.setFilter("name", "a;c");
      assertEquals(Arrays.asList(new Object[] { "anne", "Bob" }), TableTest.names(table));
      filters.setFilter("name", null);

      filters.setFilter("age", "26;40");
      assertEquals(Arrays.asList(new Object[] { "Jason", "Émile" }), TableTest.names(table));
      filters.setFilter("address.city", "Paris");
      assertEquals(Arrays.asList(new Object[] { "Jason" }), TableTest.names(table));
      filters.clearFilters();
      assertEquals(4, table.getRowCount());

      char separator = MParameters.DOUBLE_DECIMAL_SEPARATOR;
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
      javax.swing.SwingUtilities.getWindowAncestor(table).dispose();
    }});
  }
}

/*
 * Checks the main table over a list of people. Columns come from property paths, values are shown
 * with renderers chosen by type, and objects can be selected, added and removed. Header clicks
 * sort, Ctrl-clicks add ranked sort columns, and the sorted column is shaded. The static helpers
 * here build the sample people, the table and click or read the header. They are shared with the
 * split and filter tests.
 */
package evnovia.table;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.TableColumn;

import org.junit.Test;

import evnovia.Person;

/** MTable: the list, its renderers, and sorting. */
public class TableTest {

  /**
   * Each pair is a property path and its header label. "address.city" reaches a nested property.
   */
  static final String[][] HEADERS = {
    { "name", "Nom" }, { "age", "Age" }, { "weight", "Poids" }, { "birth", "Né le" },
    { "address.city", "Ville" }, { "hour", "Heure" }, { "icon", "Icône" } };

  /**
   * The month is zero-based, as in Calendar constants.
   */
  static Date date(int year, int month, int day) {
    return new GregorianCalendar(year, month, day).getTime();
  }

  /**
   * A fresh mutable ArrayList is built on each call, so tests can add and remove people without
   * affecting each other. Only Jason has an hour and an icon.
   */
  static List people() {
    Person jason = new Person("Jason", 30, 70.5, date(1994, Calendar.MARCH, 2), "Paris");
    // Half past nine on the epoch day, in the default time zone.
    jason.setHour(new java.sql.Time(new GregorianCalendar(1970, Calendar.JANUARY, 1, 9, 30).getTimeInMillis()));
    jason.setIcon(new ImageIcon(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB)));
    return new ArrayList(Arrays.asList(new Object[] {
      jason,
      new Person("anne", 25, 55.25, date(1999, Calendar.JULY, 14), "Lyon"),
      new Person("Émile", 30, 80, date(1994, Calendar.JANUARY, 1), "Brest"),
      new Person("Bob", 42, 90, date(1982, Calendar.MAY, 20), "Paris") }));
  }

  static MTable table(List list) {
    MTable table = new MTable();
    table.setHeaders(HEADERS);
    table.setList(list);
    return table;
  }

  static List names(MTable table) {
    List names = new ArrayList();
    for (int i = 0; i < table.getRowCount(); i++) names.add(table.getValueAt(i, 0));
    return names;
  }

  @Test
  public void tableShowsBeansUnderPropertyPathsWithTheTypedRenderers() throws Exception {
    edt(new Action() { public void run() {
      List list = people();
      MTable table = table(list);
      assertEquals(7, table.getColumnCount());
      assertEquals("Ville", table.getColumnModel().getColumn(4).getHeaderValue());
      assertEquals("Lyon", table.getValueAt(1, 4));
      // The expected text is built with the default locale's short format, so the test holds in
      // any locale.
      assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(date(1994, Calendar.MARCH, 2)),
                   MUtilitiesTable.getTextAt(table, 0, 3));
      assertTrue(table.getCellRenderer(0, 3) instanceof MDateTableCellRenderer);
      assertTrue(table.getCellRenderer(0, 2) instanceof MDoubleTableCellRenderer);
      // In the pattern the dot matches any character, so a decimal comma also passes.
      assertTrue(MUtilitiesTable.getTextAt(table, 1, 2).matches("55.25"));
      assertTrue(table.getCellRenderer(0, 5) instanceof MHourTableCellRenderer);
      assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(((Person) list.get(0)).getHour()),
                   MUtilitiesTable.getTextAt(table, 0, 5));
      assertTrue(table.getCellRenderer(0, 6) instanceof MImageIconTableCellRenderer);
      assertNotNull(((JLabel) table.prepareRenderer(table.getCellRenderer(0, 6), 0, 6)).getIcon());
      // anne has no hour, and an empty value renders as empty text.
      assertEquals("", MUtilitiesTable.getTextAt(table, 1, 5));
      // A value that is not a component shows the error marker.
      assertEquals("??", ((JLabel) table.getDefaultRenderer(java.awt.Component.class)
        .getTableCellRendererComponent(table, "Paris", false, false, 0, 0)).getText());

      table.setSelectedObject(list.get(2));
      assertEquals(2, table.getSelectedRow());
      assertSame(list.get(2), table.getSelectedObject());
      Person zoe = new Person("Zoé", 5, 20, date(2020, 0, 1), "Nice");
      // An added object goes at the end of the view, as row 4. Removing Jason then shifts anne up
      // to row 0.
      table.addObject(zoe);
      assertEquals(5, table.getRowCount());
      assertEquals("Zoé", table.getValueAt(4, 0));
      table.removeObject(list.get(0));
      assertEquals(4, table.getRowCount());
      assertEquals("anne", table.getValueAt(0, 0));
      table.clearSelection();
      assertNull(table.getSelectedObject());
    }});
  }

  @Test
  public void headerClicksSortAndCtrlClickAddsARankedColumn() throws Exception {
    edt(new Action() { public void run() {
      MTable table = table(people());
      showInFrame(new javax.swing.JScrollPane(table));
      // A first click sorts names ascending with Émile between Bob and Jason, and a second click
      // reverses the order.
      clickHeader(table, 0, 0);
      assertEquals(Arrays.asList(new Object[] { "anne", "Bob", "Émile", "Jason" }), names(table));
      clickHeader(table, 0, 0);
      assertEquals(Arrays.asList(new Object[] { "Jason", "Émile", "Bob", "anne" }), names(table));

      clickHeader(table, 1, 0);
      assertEquals("anne", table.getValueAt(0, 0));
      // Ctrl adds name as a second key after age: anne 25, then Émile and Jason at 30 by name,
      // then Bob 42.
      clickHeader(table, 0, InputEvent.CTRL_MASK);
      assertEquals(Arrays.asList(new Object[] { "anne", "Émile", "Jason", "Bob" }), names(table));
      // Both columns are sorted: the arrow carries the rank of the column in the sort.
      JLabel header = headerLabel(table, 0);
      assertSame(MTableHeaderArrowIcon.UP_ICON, header.getIcon());
      // A ranked arrow is wider than it is tall, while a plain arrow is square.
      assertTrue(header.getIcon().getIconWidth() > header.getIcon().getIconHeight());
      assertNull(headerLabel(table, 2).getIcon());
      // A plain click on age, already ascending, turns it descending and drops name from the sort,
      // so only column 1 keeps an arrow.
      clickHeader(table, 1, 0);
      header = headerLabel(table, 1);
      assertSame(MTableHeaderArrowIcon.DOWN_ICON, header.getIcon());
      assertEquals(header.getIcon().getIconHeight(), header.getIcon().getIconWidth());
      assertNull(headerLabel(table, 0).getIcon());

      table.sort("age", false);
      assertEquals("Bob", table.getValueAt(0, 0));
      // Age ascending, then name descending within age 30, puts Jason before Émile.
      table.sort(new String[] { "age", "name" }, new boolean[] { true, false });
      assertEquals(Arrays.asList(new Object[] { "anne", "Jason", "Émile", "Bob" }), names(table));
      javax.swing.SwingUtilities.getWindowAncestor(table).dispose();
    }});
  }

  @Test
  public void theSortedColumnIsShadedTheSameOnEveryRepaint() throws Exception {
    edt(new Action() { public void run() {
      MTable table = table(people());
      table.sort("name", true);
      java.awt.Color normal = table.getBackground();
      // The shade is 0.94 of each colour channel, truncated to an int. Three repaints check that
      // the darkening does not build up.
      java.awt.Color shaded = new java.awt.Color((int) (normal.getRed() * 0.94), (int) (normal.getGreen() * 0.94), (int) (normal.getBlue() * 0.94));
      for (int repaint = 0; repaint < 3; repaint++) {
        assertEquals(shaded, background(table, 1, 0));
        assertEquals(normal, background(table, 1, 1));
      }
      // The shading moves with the sort key, from the name column to the age column.
      table.sort("age", true);
      assertEquals(normal, background(table, 1, 0));
      assertEquals(shaded, background(table, 1, 1));
    }});
  }

  static java.awt.Color background(MTable table, int row, int column) {
    // prepareRenderer is where the table applies the shading, so the colour is read from its
    // result.
    return table.prepareRenderer(table.getCellRenderer(row, column), row, column).getBackground();
  }

  static JLabel headerLabel(MTable table, int column) {
    TableColumn tableColumn = table.getColumnModel().getColumn(column);
    // Row -1 stands for the header cell.
    return (JLabel) tableColumn.getHeaderRenderer().getTableCellRendererComponent(
      table, tableColumn.getHeaderValue(), false, false, -1, column);
  }

  static void clickHeader(MTable table, int column, int modifiers) {
    Rectangle rect = table.getTableHeader().getHeaderRect(column);
    // A click at the middle of the header cell, away from the resize edge.
    click(table.getTableHeader(), rect.x + rect.width / 2, rect.y + rect.height / 2, 1, modifiers);
  }
}

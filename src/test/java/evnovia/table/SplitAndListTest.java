/*
 * Checks a table split into a fixed name part and a scrollable age-and-city part. Both parts share
 * one list and one filter panel, and sorts, filters and selections made on either part must leave
 * both showing the same rows. The split helper builds the parts and their filters, puts them in a
 * frame and returns the panel, and the tests reach the tables through it. The last test covers the
 * simple list pane and the table's keyboard, clipboard, tooltip, header and mouse behaviour.
 */
package evnovia.table;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.table.TableColumn;

import org.junit.Test;

/** Fixed columns, the list scroll panes and the table keyboard. */
public class SplitAndListTest {

  @Test
  public void fixedAndScrollableTablesSortAndFilterTogether() throws Exception {
    edt(new Action() { public void run() {
      MSplitFiltersPanel filters = split(TableTest.people());
      MTable fixed = (MTable) filters.getFixedTable();
      MTable scrollable = (MTable) filters.getScrollableTable();

      // Sorting by age gives anne 25, Jason 30, Émile 30, Bob 42, and the fixed part follows.
      // Jason stays ahead of Émile as in the list. Sorting the fixed part by name then gives anne,
      // Bob, Émile, Jason, with Émile placed before Jason rather than after every ASCII name.
      TableTest.clickHeader(scrollable, 0, 0);
      assertEquals(Arrays.asList(new Object[] { "anne", "Jason", "Émile", "Bob" }), TableTest.names(fixed));
      TableTest.clickHeader(fixed, 0, 0);
      assertEquals(Arrays.asList(new Object[] { "anne", "Bob", "Émile", "Jason" }), TableTest.names(fixed));
      assertEquals(Arrays.asList(new Object[] { "Lyon", "Paris", "Brest", "Paris" }), column(scrollable, 1));

      // A filter on a scrollable column hides rows in the fixed part too. The name filter is added
      // to it: "j*" matches "Jason" despite the case, leaving one Paris row.
      filters.setFilter("address.city", "Paris");
      assertEquals(Arrays.asList(new Object[] { "Bob", "Jason" }), TableTest.names(fixed));
      filters.setFilter("name", "j*");
      assertEquals(Arrays.asList(new Object[] { "Paris" }), column(scrollable, 1));
      filters.clearFilters();
      assertEquals(4, fixed.getRowCount());
      assertEquals(4, scrollable.getRowCount());

      // Selecting a row in the fixed part selects the same row in the scrollable part.
      fixed.setRowSelectionInterval(2, 2);
      assertEquals(2, scrollable.getSelectedRow());
      // The frame was opened by split, so each test that calls it disposes that frame.
      javax.swing.SwingUtilities.getWindowAncestor(fixed).dispose();
    }});
  }

  /**
   * Only the fixed table is given to the filter panel here, and filtering must already work
   * without a scrollable table.
   */
  @Test
  public void theFixedPartFiltersBeforeTheScrollablePartIsSet() throws Exception {
    edt(new Action() { public void run() {
      MTable fixed = new MTable();
      fixed.setHeaders(new String[][] { { "name", "Nom" } });
      fixed.setList(TableTest.people());
      MSplitFiltersPanel filters = new MSplitFiltersPanel();
      filters.setFixedTable(fixed);
      filters.setFilter("name", "j*");
      assertEquals(Arrays.asList(new Object[] { "Jason" }), TableTest.names(fixed));
    }});
  }

  /** A split table over the list: the name fixed, the age and the city scrollable, with their filters. */
  static MSplitFiltersPanel split(List list) {
    // Both tables get the same list, so row i of each part is the same person as long as they sort
    // and filter together.
    MTable fixed = new MTable();
    fixed.setHeaders(new String[][] { { "name", "Nom" } });
    fixed.setList(list);
    MTable scrollable = new MTable();
    scrollable.setHeaders(new String[][] { { "age", "Age" }, { "address.city", "Ville" } });
    scrollable.setList(list);
    MSplitTableScrollPane split = new MSplitTableScrollPane();
    split.setFixedTable(fixed);
    split.setScrollableTable(scrollable);
    MSplitFiltersPanel filters = new MSplitFiltersPanel();
    filters.setFixedTable(fixed);
    filters.setScrollableTable(scrollable);
    JPanel panel = new JPanel(new java.awt.BorderLayout());
    panel.add(filters, "North");
    panel.add(split, "Center");
    showInFrame(panel).setSize(300, 200);
    // The split pane shows the fixed table as its row header.
    assertSame(fixed, split.getRowHeader().getView());
    return filters;
  }

  @Test
  public void bothPartsShowTheSameRowsWhateverTheOrderOfSortsFiltersAndSelections() throws Exception {
    edt(new Action() { public void run() {
      List list = TableTest.people();
      MSplitFiltersPanel filters = split(list);
      MTable fixed = (MTable) filters.getFixedTable();
      MTable scrollable = (MTable) filters.getScrollableTable();
      // A filter on a scrollable column while a row is selected.
      fixed.setRowSelectionInterval(3, 3);
      // Row 3 is Bob, who lives in Paris, so he survives the filter and must stay selected in both
      // parts.
      filters.setFilter("address.city", "Paris");
      assertRowsAgree(fixed, scrollable, list);
      assertSame(list.get(3), fixed.getSelectedObject());
      assertSame(list.get(3), scrollable.getSelectedObject());
      filters.clearFilters();
      // A sort on one part, then a filter on the other, then a sort and a filter the other way round.
      TableTest.clickHeader(scrollable, 0, 0);
      // In age order, "*n*" keeps the names containing an n: anne (25), then Jason (30).
      filters.setFilter("name", "*n*");
      assertEquals(Arrays.asList(new Object[] { "anne", "Jason" }), TableTest.names(fixed));
      assertRowsAgree(fixed, scrollable, list);
      filters.clearFilters();
      assertRowsAgree(fixed, scrollable, list);
      TableTest.clickHeader(fixed, 0, 0);
      // After the name sort, row 0 is anne. "!Lyon" hides her, so the selection must be dropped
      // rather than moved to another person.
      scrollable.setRowSelectionInterval(0, 0);
      filters.setFilter("address.city", "!Lyon");
      assertEquals(Arrays.asList(new Object[] { "Bob", "Émile", "Jason" }), TableTest.names(fixed));
      assertRowsAgree(fixed, scrollable, list);
      assertEquals(-1, fixed.getSelectedRow());
      javax.swing.SwingUtilities.getWindowAncestor(fixed).dispose();
    }});
  }

  /** Row by row, the scrollable part shows the age and city of the person the fixed part names. */
  static void assertRowsAgree(MTable fixed, MTable scrollable, List list) {
    // Rows are matched by name, which is unique in the test list. Each fixed row's person must
    // have the same age and city in the scrollable row.
    assertEquals(fixed.getRowCount(), scrollable.getRowCount());
    for (int i = 0; i < fixed.getRowCount(); i++) {
      for (int p = 0; p < list.size(); p++) {
        evnovia.Person person = (evnovia.Person) list.get(p);
        if (person.getName().equals(fixed.getValueAt(i, 0))) {
          assertEquals(person.getName(), person.getAge(), scrollable.getValueAt(i, 0));
          assertEquals(person.getName(), person.getAddress().getCity(), scrollable.getValueAt(i, 1));
        }
      }
    }
  }

  /**
   * Collects the shown values of one column in view order.
   */
  static List column(MTable table, int column) {
    List values = new java.util.ArrayList();
    for (int i = 0; i < table.getRowCount(); i++) values.add(table.getValueAt(i, column));
    return values;
  }

  @Test
  public void listPanesShowTheirListAndTheTableKeyboardWorks() throws Exception {
    edt(new Action() { public void run() throws Exception {
      List list = TableTest.people();
      MListTableScrollPane listPane = new MListTableScrollPane();
      listPane.setList(list);
      assertEquals(4, listPane.getTable().getRowCount());
      // The list pane builds its own table, and the first row is the first element of the list.
      assertEquals("Jason", MUtilitiesTable.getTextAt(listPane.getTable(), 0, 0));
      listPane.setSelectedObject(list.get(1));
      // The selected object becomes the model of the pane's view.
      assertSame(list.get(1), listPane.getView().getModel());

      MTableScrollPane pane = new MTableScrollPane();
      pane.setHeaders(TableTest.HEADERS);
      pane.setList(list);
      showInFrame(pane).setSize(500, 300);
      MTable table = pane.getTable();
      table.changeSelection(0, 0, false, false);
      // Typing a letter selects the next row whose first column starts with it: 'b' goes from
      // Jason to Bob at row 3, and 'j' goes back to row 0.
      pressLetter(table, 'b');
      assertEquals(3, table.getSelectedRow());
      pressLetter(table, 'j');
      assertEquals(0, table.getSelectedRow());
      // With the city column moved first, the letters search the cities.
      table.moveColumn(4, 0);
      table.changeSelection(0, 0, false, false);
      pressLetter(table, 'b');
      assertEquals(2, table.getSelectedRow());
      table.moveColumn(0, 4);

      // The clipboard is emptied first, so the assertions read only what Ctrl+C puts there.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(""), null);
      press(table, KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);
      String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
      // The copy is one header line of labels plus four rows, with tab-separated cells. The split
      // accepts either line ending.
      String[] lines = copied.split("\r?\n");
      assertEquals(5, lines.length);
      assertTrue(lines[0].startsWith("Nom\tAge\tPoids\t"));
      assertTrue(lines[4].startsWith("Bob\t42\t"));

      // The text is long enough that the multi-line tooltip UI must wrap it to more than two lines
      // of the tooltip's font.
      table.getTableHeader().setToolTipText("Un texte d'info-bulle assez long pour être coupé sur plusieurs lignes par le découpage");
      JToolTip tip = table.getTableHeader().createToolTip();
      tip.setTipText(table.getTableHeader().getToolTipText());
      assertTrue(tip.getUI() instanceof MMultiLineToolTipUI);
      Dimension size = tip.getPreferredSize();
      assertTrue(size.height > 2 * tip.getFontMetrics(tip.getFont()).getHeight());

      TableColumn column = table.getColumnModel().getColumn(0);
      column.setPreferredWidth(200);
      column.setWidth(200);
      Rectangle rect = table.getTableHeader().getHeaderRect(0);
      // A double click on the right edge of the header cell, where resizing starts, shrinks the
      // 200-pixel name column to under 100.
      click(table.getTableHeader(), rect.x + rect.width - 1, rect.height / 2, 2, 0);
      assertTrue(column.getWidth() < 100);

      // A drag with the middle button scrolls the table's view.
      java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(table);
      // About 60 pixels of viewport leave room to scroll through the four rows.
      window.setSize(500, 60 + window.getInsets().top + window.getInsets().bottom);
      window.validate();
      int before = pane.getViewport().getViewPosition().y;
      long now = System.currentTimeMillis();
      // A middle-button press at y 40 and a drag to y 20 pull the content up by 20 pixels, so the
      // view position must grow by exactly 20.
      table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, now,
        java.awt.event.InputEvent.BUTTON2_DOWN_MASK, 10, 40, 1, false, java.awt.event.MouseEvent.BUTTON2));
      table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_DRAGGED, now,
        java.awt.event.InputEvent.BUTTON2_DOWN_MASK, 10, 20, 1, false, java.awt.event.MouseEvent.NOBUTTON));
      assertEquals(before + 20, pane.getViewport().getViewPosition().y);
      javax.swing.SwingUtilities.getWindowAncestor(table).dispose();
    }});
  }
}

/*
 * Drives an MSelectorTable on the EDT and checks its selection list, the selection events it
 * fires, and its row order. The actions covered are a check-box tick, the master popup's
 * select-all and select-none items, and the move-to-top button of an MListSorter. A second test
 * binds the selection to a bean through mapNotNull and expects modify to refuse an empty
 * selection. item finds a popup entry by action command and checks its label too.
 */
package evnovia.patterns;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;

import org.junit.Test;

import evnovia.MParameters;

/** The column selector: ticks, select all / none from the master popup, and the list sorter. */
public class SelectorTableTest {

  @Test
  public void tickingSelectingAndMovingChangeTheListsAndFireTheSelection() throws Exception {
    edt(new Action() { public void run() {
      final MSelectorTable table = new MSelectorTable();
      MMasterPanel master = new MMasterPanel();
      master.setTable(table);
      table.setHeaders(new String[][] { { "this", "Element" } });
      final List list = new ArrayList(Arrays.asList(new Object[] { "a", "b", "c" }));
      table.setList(list);
      final List events = new ArrayList();
      // Records the new value of every change to the selection-view property, so the size of
      // events counts the selection changes.
      table.addPropertyChangeListener(table.getSelectionView().getModelName(), new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) { events.add(e.getNewValue()); }
      });

      // A click in the check box column ticks the row.
      MListSorter sorter = new MListSorter(table);
      master.add(sorter, "North");
      showInFrame(master).setSize(400, 300);
      // Column 0 is the check-box column; row 1 holds "b".
      assertTrue(table.editCellAt(1, 0));
      ((JCheckBox) table.getEditorComponent()).doClick();
      assertEquals(Arrays.asList(new Object[] { "b" }), table.getSelectionList());
      assertEquals(1, events.size());
      assertEquals(Boolean.TRUE, table.getValueAt(1, 0));
      // Adding to the returned list leaves the table's selection at one element, so that list does
      // not write back to the table.
      table.getSelectionList().add("x");
      assertEquals(1, table.getSelectionList().size());

      MMasterPanelPopupMenu.POPUP_MENU.show(table, 0, 0);
      item("selectAll").doClick();
      assertEquals(list, table.getSelectionList());
      assertEquals(3, table.getList().size());
      MMasterPanelPopupMenu.POPUP_MENU.show(table, 0, 0);
      item("selectNone").doClick();
      assertEquals(new ArrayList(), table.getSelectionList());
      // Three events: one for the tick, one for select all and one for select none.
      assertEquals(3, events.size());

      table.setSelectionList(Arrays.asList(new Object[] { "c" }));
      table.setSelectedObject("c");
      // The sorter's first JPanel holds the move buttons; the first button is the one that moves
      // the selected row to the top.
      Component[] buttons = find(sorter, javax.swing.JPanel.class).getComponents();
      AbstractButton upUp = find((java.awt.Container) buttons[0], AbstractButton.class);
      upUp.doClick();
      // With "c" selected, a, b, c becomes c, a, b.
      assertEquals(Arrays.asList(new Object[] { "c", "a", "b" }), table.getList());
      // The list given to setList keeps its order, so the table reorders a list of its own.
      assertEquals(Arrays.asList(new Object[] { "a", "b", "c" }), list);
      // The selected object and its tick follow the row it moved.
      assertEquals("c", table.getSelectedObject());
      assertEquals(Arrays.asList(new Object[] { "c" }), table.getSelectionList());
      javax.swing.SwingUtilities.getWindowAncestor(master).dispose();
    }});
  }

  /** A bean with a list of chosen elements. */
  public static class Choice {
    private List elements;
    public List getElements() { return elements; }
    public void setElements(List elements) { this.elements = elements; }
  }

  @Test
  public void aSelectorMappedAsNotNullNeedsATickedRow() throws Exception {
    edt(new Action() { public void run() throws Exception {
      final MSelectorTable table = new MSelectorTable();
      table.setHeaders(new String[][] { { "this", "Element" } });
      table.setList(Arrays.asList(new Object[] { "a", "b" }));
      // The instance initializer of this anonymous subclass binds the bean property "elements" to
      // the table, with an empty selection not allowed.
      evnovia.MObjectPanel form = new evnovia.MObjectPanel() {{ mapNotNull("elements", table); }};
      Choice choice = new Choice();
      form.setObject(choice);
      try {
        // With no ticked row, modify throws MException and leaves the bean's list null.
        form.modify();
        fail("no ticked row");
      } catch (evnovia.MException e) {
        assertNull(choice.getElements());
      }
      table.setSelectionList(Arrays.asList(new Object[] { "b" }));
      // Once "b" is ticked, modify writes the selection list into the bean.
      form.modify();
      assertEquals(Arrays.asList(new Object[] { "b" }), choice.getElements());
    }});
  }

  /**
   * Scans the popup's components for the menu item with the given action command, and checks that
   * its text is the matching MParameters label. Fails with an AssertionError when no item matches.
   */
  private static JMenuItem item(String command) {
    Component[] items = MMasterPanelPopupMenu.POPUP_MENU.getComponents();
    for (int i = 0; i < items.length; i++) {
      if (items[i] instanceof JMenuItem && command.equals(((JMenuItem) items[i]).getActionCommand())) {
        assertEquals("selectAll".equals(command) ? MParameters.SELECT_ALL_TEXT : MParameters.SELECT_NONE_TEXT,
                     ((JMenuItem) items[i]).getText());
        return (JMenuItem) items[i];
      }
    }
    throw new AssertionError("no item " + command);
  }
}

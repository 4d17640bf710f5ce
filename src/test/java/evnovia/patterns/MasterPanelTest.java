/*
 * Tests the master panel's action wiring. Buttons, keys, double clicks and the shared popup menu
 * must reach openObject. Reload and delete must reach the CRUD interface, delete after a
 * confirmation that Shift skips. The print key opens the printer dialog, Ctrl+F1 sends the help
 * file to the configured opener and Ctrl+F4 hides the window. Each panel records its CRUD calls
 * and opened objects in lists, and the assertions compare against those.
 */
package evnovia.patterns;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import evnovia.Person;
import evnovia.print.MParametersPrint;
import evnovia.table.MFiltersScrollPane;
import evnovia.table.MTable;

/** The master panel: its buttons, keys, double clicks and popup menu reach the actions and the CRUD interface. */
public class MasterPanelTest {

  /**
   * "address.city" is a nested property path, read through Person's address.
   */
  static final String[][] HEADERS = { { "name", "Nom" }, { "age", "Age" }, { "address.city", "Ville" } };
  /**
   * The confirmation buttons are matched by the look and feel's own labels, so the tests follow
   * its locale.
   */
  static final String YES = UIManager.getString("OptionPane.yesButtonText");
  static final String NO = UIManager.getString("OptionPane.noButtonText");
  static final String CANCEL = UIManager.getString("OptionPane.cancelButtonText");
  /**
   * The tests expect the opener stub to append each opened file name to this file, under TMPDIR or
   * else /tmp.
   */
  static final File LOG = new File(System.getenv("TMPDIR") != null ? System.getenv("TMPDIR") : "/tmp", "evnovia-opened.log");

  @BeforeClass
  public static void configure() {
    // Help is sent to a stub script instead of a real file viewer.
    System.setProperty("NATIVE_EXPLORER", "sh " + new File("stubs/open-file").getAbsolutePath());
  }

  static List people() {
    List list = new ArrayList();
    list.add(new Person("Jason", 30, 70, null, "Paris"));
    list.add(new Person("Anne", 25, 55, null, "Lyon"));
    list.add(new Person("Bob", 42, 90, null, "Brest"));
    return list;
  }

  /**
   * Records CRUD calls and opened objects instead of acting on them. A null entry in opened marks
   * an open request for a new object.
   */
  static class TestMaster extends MMasterPanel {
    final RecordingCrud crud = new RecordingCrud(people());
    final List opened = new ArrayList();
    protected MCRUDInterface getCrudInterface() { return crud; }
    protected void openObject(Object object) { opened.add(object); }
  }

  @Test
  public void actionsRunFromButtonsKeysClicksAndThePopupMenu() throws Exception {
    final TestMaster master = onEdt(new Callable<TestMaster>() { public TestMaster call() {
      TestMaster m = new TestMaster();
      m.initialize(HEADERS, "Personnes", "Personne", new Person(), MMasterPanel.ACTION_FILTER
        | MMasterPanel.ACTION_ADD | MMasterPanel.ACTION_MODIFY | MMasterPanel.ACTION_DELETE
        | MMasterPanel.ACTION_RELOAD | MMasterPanel.ACTION_PRINT | MMasterPanel.ACTION_CLOSE | MMasterPanel.ACTION_HELP);
      m.setHelpFile("aide-personnes.html");
      showInFrame(m).setSize(600, 400);
      return m;
    }});
    final MTable table = master.getTable();
    edt(new Action() { public void run() {
      assertEquals(3, table.getRowCount());
      assertEquals("[retrieveList]", master.crud.calls.toString());
      assertNotNull(find(master.getTablePanel(), MFiltersScrollPane.class));
      assertEquals(7, master.getButtonsPanel().getComponentCount());
      // Modify is enabled only once a row is selected.
      assertFalse(master.getButton("modify").isEnabled());
      table.setSelectedObject(table.getList().get(1));
      assertTrue(master.getButton("modify").isEnabled());

      master.getButton("add").doClick();
      master.getButton("modify").doClick();
      press(table, KeyEvent.VK_INSERT, 0);
      press(table, KeyEvent.VK_ENTER, 0);
      click(table, 5, 5, 2, 0);
      Rectangle below = master.getScrollPane().getViewport().getBounds();
      click(master.getScrollPane().getViewport(), 5, below.height - 5, 2, 0);
      // add gives null. modify with Anne selected gives Anne. Insert gives null and Enter gives
      // Anne. A double click on the first row gives Jason. A double click on the empty viewport
      // below the rows gives null, a new object.
      assertEquals("[null, Anne, null, Anne, Jason, null]", master.opened.toString());

      press(table, KeyEvent.VK_F5, 0);
      // F5 reloads, adding a second retrieveList call.
      assertEquals(2, master.crud.calls.size());

      // The popup menu is one static instance shared by all master panels. The "Modifier" entry is
      // found by its text and acts on the selection at the moment it is clicked, which is Bob.
      MMasterPanelPopupMenu.POPUP_MENU.show(table, 0, 0);
      JMenuItem modify = null;
      for (int i = 0; i < MMasterPanelPopupMenu.POPUP_MENU.getComponentCount(); i++) {
        if (MMasterPanelPopupMenu.POPUP_MENU.getComponent(i) instanceof JMenuItem
            && "Modifier".equals(((JMenuItem) MMasterPanelPopupMenu.POPUP_MENU.getComponent(i)).getText())) {
          modify = (JMenuItem) MMasterPanelPopupMenu.POPUP_MENU.getComponent(i);
        }
      }
      table.setSelectedObject(table.getList().get(2));
      modify.doClick();
      assertEquals("Bob", master.opened.get(master.opened.size() - 1).toString());
    }});

    // Delete asks first; "no" keeps the row, "yes" deletes it through the CRUD interface.
    later(new Action() { public void run() { press(table, KeyEvent.VK_DELETE, 0); }});
    answer(MParametersPatterns.CONFIRM_TITLE, NO);
    flush();
    assertEquals(3, table.getRowCount());
    later(new Action() { public void run() { master.getButton("delete").doClick(); }});
    answer(MParametersPatterns.CONFIRM_TITLE, YES);
    flush();
    edt(new Action() { public void run() {
      assertEquals(2, table.getRowCount());
      assertEquals("delete Bob", master.crud.calls.get(master.crud.calls.size() - 1));
      // With Shift held, there is no confirmation.
      table.setSelectedObject(table.getList().get(0));
      JButton delete = master.getButton("delete");
      ActionListener[] listeners = delete.getActionListeners();
      for (int i = 0; i < listeners.length; i++) {
        // The listeners are called directly because doClick cannot pass modifiers. SHIFT_MASK in
        // the event is what skips the confirmation.
        listeners[i].actionPerformed(new ActionEvent(delete, ActionEvent.ACTION_PERFORMED, "delete", InputEvent.SHIFT_MASK));
      }
      assertEquals(1, table.getRowCount());
      assertEquals("delete Jason", master.crud.calls.get(master.crud.calls.size() - 1));
    }});

    // Print opens the print dialog; help goes to the configured opener; close hides the window.
    later(new Action() { public void run() { press(table, KeyEvent.VK_F12, 0); }});
    // F12 opens the printer dialog, which is dismissed with its "Annuler" button.
    answer(MParametersPrint.PRINTER_TITLE, "Annuler");
    // The log lines already present are counted first, so the help line Ctrl+F1 adds can be found
    // at that index.
    int helpLines = LOG.exists() ? Files.readAllLines(LOG.toPath()).size() : 0;
    edt(new Action() { public void run() { press(table, KeyEvent.VK_F1, InputEvent.CTRL_MASK); }});
    waitUntil(new Callable<Boolean>() { public Boolean call() throws Exception {
      return LOG.exists() && Files.readAllLines(LOG.toPath()).size() > helpLines;
    }});
    assertEquals("aide-personnes.html", Files.readAllLines(LOG.toPath()).get(helpLines));
    edt(new Action() { public void run() {
      JFrame frame = (JFrame) javax.swing.SwingUtilities.getWindowAncestor(master);
      // Ctrl+F4 runs the close action, which must hide the window that holds the panel.
      press(table, KeyEvent.VK_F4, InputEvent.CTRL_MASK);
      assertFalse(frame.isVisible());
      frame.dispose();
    }});
  }
}

/*
 * Drives the example application's MDI desktop through its real menus, tabs and mouse events. It
 * covers arranging, listing and tabbing internal frames, reopening closed frames, the delayed
 * collection of hidden frames and the collector thread's life cycle. It also covers the navigation
 * controller's master and detail frames and the detail frame's save prompt and help. One main
 * window is built once and shared by every test, so each test first resets the desktop or closes
 * what it opened. Checks run inside event-thread blocks, and flush between blocks lets queued
 * Swing events run first.
 */
package evnovia.patterns;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.BeforeClass;
import org.junit.Test;

import evnovia.MStringField;

/** The example's MDI desktop: frames, the window menu, tabs, the navigation controller and detail frames. */
public class DesktopTest {

  /**
   * Shared by all tests in the class. Its menu bar holds the file menu at index 0 and the
   * desktop's window menu at index 1, in the order createFrame adds them.
   */
  private static JFrame window;

  @BeforeClass
  public static void start() throws Exception {
    // Help files are opened through a stub script, so the help tests can read what was opened from
    // a log file instead of launching a real viewer.
    System.setProperty("NATIVE_EXPLORER", "sh " + new File("stubs/open-file").getAbsolutePath());
    // The frame collection delay is kept small, so the short sleep in
    // hiddenFramesAreCollectedAfterTheDelay is enough for a hidden frame to qualify.
    System.setProperty("FRAME_GC_DELAY", "1");
    // The frame is built and shown on the event thread, and the result is handed back to the test
    // thread.
    window = onEdt(new Callable<JFrame>() { public JFrame call() {
      JFrame frame = new ExampleApplication().createFrame();
      frame.setVisible(true);
      return frame;
    }});
  }

  static MDesktopPane desktop() {
    return MNavController.getDesktopPane();
  }

  /**
   * Returns a resizable, closable, maximizable and iconifiable frame. Its name equals its title,
   * which is the key getInternalFrame("A") finds it by. The fixed 200x150 size makes the cascade
   * and tile positions predictable.
   */
  static JInternalFrame frame(String title) {
    JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
    frame.setName(title);
    frame.setSize(200, 150);
    return frame;
  }

  /**
   * Searches by visible text. Null entries are skipped because JMenu.getItem returns null for
   * separators. A missing item throws AssertionError, so the test fails with the item's name.
   */
  static JMenuItem menuItem(JMenu menu, String text) {
    for (int i = 0; i < menu.getItemCount(); i++) {
      if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
    }
    throw new AssertionError("no item " + text);
  }

  static JMenu windowMenu() {
    return window.getJMenuBar().getMenu(1);
  }

  @Test
  public void desktopAndWindowMenuArrangeListAndTabTheFrames() throws Exception {
    edt(new Action() { public void run() throws Exception {
      MDesktopPane desktop = desktop();
      // The desktop is shared with the other tests, so it is emptied first. flushFrames also drops
      // frames that were only closed, so the two new frames are the only ones.
      desktop.closeAll();
      desktop.flushFrames();
      JInternalFrame a = frame("A");
      JInternalFrame b = frame("B");
      desktop.showInternalFrame(a);
      desktop.showInternalFrame(b);
      assertSame(a, desktop.getInternalFrame("A"));
      assertTrue(b.isSelected());

      JMenu menu = windowMenu();
      menuItem(menu, "Cascade").doClick();
      // Cascade steps each later frame 24 pixels right and down. If A sits at (0,0), B must sit at
      // (24,24).
      assertEquals(a.getX() + 24, b.getX());
      assertEquals(a.getY() + 24, b.getY());
      menuItem(menu, "Mosaïque").doClick();
      // Tiling places the frames side by side, so their bounds share no area at all.
      assertTrue(a.getBounds().intersection(b.getBounds()).isEmpty());
      menuItem(menu, "Fenêtre précédente").doClick();
      assertTrue(a.isSelected());
      menuItem(menu, "Fenêtre suivante").doClick();
      assertTrue(b.isSelected());
      menuItem(menu, "Minimiser les fenêtres").doClick();
      assertTrue(a.isIcon() && b.isIcon());
      menuItem(menu, "Arranger les icônes").doClick();
      // Arranged icons sit on the desktop's bottom edge and are laid out one icon-width apart
      // horizontally.
      assertEquals(desktop.getHeight(), a.getDesktopIcon().getY() + a.getDesktopIcon().getHeight());
      assertEquals(a.getDesktopIcon().getWidth(), Math.abs(b.getDesktopIcon().getX() - a.getDesktopIcon().getX()));
      menuItem(menu, "Restaurer les fenêtres").doClick();
      assertFalse(a.isIcon() || b.isIcon());

      // Opening the menu lists the open frames; items are plain, the selected frame's alone bold.
      assertFalse(menuItem(menu, "Cascade").getFont().isBold());
      // Selecting the menu stands in for opening it. This is when the frame entries are rebuilt
      // and the selected frame's entry is set bold.
      menu.setSelected(true);
      assertEquals(a.isSelected(), menuItem(menu, "A").getFont().isBold());
      assertEquals(b.isSelected(), menuItem(menu, "B").getFont().isBold());
      // Exactly one of the two frames is selected, so exactly one entry is bold.
      assertTrue(a.isSelected() != b.isSelected());
      menu.setSelected(false);

      // Tabs: one per frame; selecting a tab shows its frame; a double click on a tab closes it.
      menuItem(menu, "Afficher les onglets").doClick();
      JTabbedPane tabs = desktop.getDesktopTabbedPane();
      assertTrue(desktop.isTabbed() && tabs.isVisible());
      assertEquals(2, tabs.getTabCount());
      int indexOfA = tabs.indexOfTab("A");
      // Selecting a tab can queue further events. That is why the check that A became selected
      // runs in a new event-thread block, after flush.
      tabs.setSelectedIndex(indexOfA);
    }});
    flush();
    edt(new Action() { public void run() throws Exception {
      MDesktopPane desktop = desktop();
      JTabbedPane tabs = desktop.getDesktopTabbedPane();
      JInternalFrame a = desktop.getInternalFrame("A");
      assertTrue(a.isSelected());
      // The double click lands on A's tab. A must close and its tab must go, leaving B's alone.
      doubleClickTab("A");
      assertTrue(a.isClosed());
      assertEquals(1, tabs.getTabCount());

      // A master frame's tab closes it through the panel's own close button.
      MNavController.showMasterFrame(ExampleApplication.ContactsPanel.class);
      // Master frames are keyed by their panel's class name, not by their title. The tab, however,
      // shows the title "Contacts".
      JInternalFrame master = desktop.getInternalFrame(ExampleApplication.ContactsPanel.class.getName());
      assertEquals(2, tabs.getTabCount());
      doubleClickTab("Contacts");
      assertTrue(master.isClosed());
      assertEquals(1, tabs.getTabCount());
      menuItem(windowMenu(), "Afficher les onglets").doClick();
      assertFalse(desktop.isTabbed());
      assertFalse(tabs.isVisible());

      menuItem(windowMenu(), "Fermer les fenêtres").doClick();
      // Closing all frames must leave nothing on the desktop, neither frames nor desktop icons.
      assertEquals(0, desktop.getComponentCount());
    }});
  }

  @Test
  public void framesClosedByTheirButtonsOpenAgainAndTabsFollowTheFrames() throws Exception {
    // The file menu holds the entries that open the example's frames through the navigation
    // controller.
    final JMenu fileMenu = window.getJMenuBar().getMenu(0);
    edt(new Action() { public void run() throws Exception {
      desktop().setTabbed(false);
      desktop().closeAll();
      desktop().flushFrames();
      menuItem(fileMenu, "Contacts").doClick();
      MMasterInternalFrame master = (MMasterInternalFrame) desktop().getInternalFrame(ExampleApplication.ContactsPanel.class.getName());
      // The frame is closed by its panel's own close button and reopened from the menu twice. Each
      // time the same instance must come back visible and selected, never a second copy.
      for (int cycle = 0; cycle < 2; cycle++) {
        master.getMasterPanel().getButton("close").doClick();
        assertTrue(master.isClosed());
        menuItem(fileMenu, "Contacts").doClick();
        assertFalse(master.isClosed());
        assertTrue(master.isVisible() && master.isSelected());
      }
      // After two close-and-reopen cycles, the desktop still lists the frame once, and the window
      // menu still shows a single "Contacts" entry.
      assertEquals(1, desktop().framesList.size());
      windowMenu().setSelected(true);
      int listed = 0;
      for (int i = 0; i < windowMenu().getItemCount(); i++) if (windowMenu().getItem(i) != null && "Contacts".equals(windowMenu().getItem(i).getText())) listed++;
      windowMenu().setSelected(false);
      assertEquals(1, listed);
      menuItem(windowMenu(), "Fermer les fenêtres").doClick();
      assertTrue(master.isClosed());
      // In tabs mode a closed frame gets its tab back.
      desktop().setTabbed(true);
      menuItem(fileMenu, "Contacts").doClick();
      assertFalse(master.isClosed());
      menuItem(fileMenu, "Contacts (table)").doClick();
      menuItem(fileMenu, "Fiche de contact").doClick();
      JTabbedPane tabs = desktop().getDesktopTabbedPane();
      assertEquals(3, tabs.getTabCount());
      tabs.setSelectedIndex(tabs.indexOfTab("Contacts"));
    }});
    flush();
    // Double-clicking another tab closes its frame; one tab and its frame stay selected together.
    edt(new Action() { public void run() { doubleClickTab("Contacts (table)"); }});
    // The counter and listener are held in one-element arrays, so the anonymous classes can change
    // them while later blocks on this thread read them.
    final ChangeListener[] changes = new ChangeListener[1];
    final int[] count = new int[1];
    edt(new Action() { public void run() {
      changes[0] = new ChangeListener() { public void stateChanged(ChangeEvent e) { count[0]++; } };
      desktop().getDesktopTabbedPane().addChangeListener(changes[0]);
    }});
    // Several flushes let any chain of selection events run out. Fewer than three changes after
    // closing a tab means the tabs and frames did not keep reselecting each other.
    for (int i = 0; i < 5; i++) flush();
    edt(new Action() { public void run() {
      JTabbedPane tabs = desktop().getDesktopTabbedPane();
      tabs.removeChangeListener(changes[0]);
      assertTrue("selection changes: " + count[0], count[0] < 3);
      assertEquals(2, tabs.getTabCount());
      // The selected frame, its index in framesList and the selected tab's title must all point to
      // the same frame.
      assertSame(desktop().getSelectedFrame(), desktop().framesList.get(desktop().getSelectedIndex()));
      assertEquals(desktop().getSelectedFrame().getTitle(), tabs.getTitleAt(tabs.getSelectedIndex()));
    }});
    // The detail frame's tab title is "Contact Alice", made of its detail title and its object,
    // the first contact.
    edt(new Action() { public void run() { doubleClickTab("Contact Alice"); }});
    for (int i = 0; i < 5; i++) flush();
    edt(new Action() { public void run() {
      assertTrue(desktop().getInternalFrame(ExampleApplication.ContactFrame.class.getName()).isClosed());
      assertEquals(1, desktop().getDesktopTabbedPane().getTabCount());
      desktop().setTabbed(false);
    }});
  }

  /** Double-clicks the tab with that title (call on the event thread). */
  static void doubleClickTab(String title) {
    JTabbedPane tabs = desktop().getDesktopTabbedPane();
    // The click lands 3 pixels inside the tab's top-left corner, with a click count of 2 and no
    // modifier keys.
    Rectangle tab = tabs.getBoundsAt(tabs.indexOfTab(title));
    click(tabs, tab.x + 3, tab.y + 3, 2, 0);
  }

  @Test
  public void hiddenFramesAreCollectedAfterTheDelay() throws Exception {
    // The frame is shown, then hidden without being closed. This leaves it for the collector to
    // close and remove once the delay has passed.
    final JInternalFrame c = onEdt(new Callable<JInternalFrame>() { public JInternalFrame call() {
      JInternalFrame f = frame("C");
      desktop().showInternalFrame(f);
      f.setVisible(false);
      return f;
    }});
    Thread.sleep(20);
    edt(new Action() { public void run() throws Exception {
      // gcFrames is called directly on the event thread, rather than waiting for the collector
      // thread to run.
      desktop().gcFrames();
      assertTrue(c.isClosed());
      assertNull(desktop().getInternalFrame("C"));
    }});
  }

  /** Live collector threads; each must be a daemon, so it never keeps the program running. */
  static int collectors() {
    // Counts the live threads named DesktopPaneFrameGC and fails at once if any of them is not a
    // daemon.
    int count = 0;
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.isAlive() && "DesktopPaneFrameGC".equals(thread.getName())) {
        assertTrue(thread.isDaemon());
        count++;
      }
    }
    return count;
  }

  @Test
  public void theCollectorRunsOnTheEventThreadOnlyWhileItsWindowIsShown() throws Exception {
    // The list is synchronized because the override adds to it on the event thread while the test
    // thread polls it.
    final List<Boolean> passes = Collections.synchronizedList(new ArrayList<Boolean>());
    final int before = collectors();
    final JFrame frame = onEdt(new Callable<JFrame>() { public JFrame call() {
      // The override records whether each collection pass ran on the event dispatch thread instead
      // of collecting anything.
      return showInFrame(new MDesktopPane() {
        protected void gcFrames() { passes.add(SwingUtilities.isEventDispatchThread()); }
      });
    }});
    // Showing the window must start one collector thread and give one pass on the event thread.
    waitUntil(new Callable<Boolean>() { public Boolean call() { return passes.size() == 1; }});
    assertEquals("[true]", passes.toString());
    assertEquals(before + 1, collectors());
    // Disposing the window must stop its collector. Showing the window again must start a new one,
    // which gives a second pass.
    edt(new Action() { public void run() { frame.dispose(); }});
    waitUntil(new Callable<Boolean>() { public Boolean call() { return collectors() == before; }});
    assertEquals(before, collectors());
    edt(new Action() { public void run() { frame.setVisible(true); }});
    waitUntil(new Callable<Boolean>() { public Boolean call() { return passes.size() == 2; }});
    assertEquals("[true, true]", passes.toString());
    assertEquals(before + 1, collectors());
    edt(new Action() { public void run() { frame.dispose(); }});
  }

  @Test
  public void controllerOpensMasterAndDetailFrames() throws Exception {
    final JMenu fileMenu = window.getJMenuBar().getMenu(0);
    edt(new Action() { public void run() {
      menuItem(fileMenu, "Contacts").doClick();
      JInternalFrame master = desktop().getInternalFrame(ExampleApplication.ContactsPanel.class.getName());
      assertTrue(master instanceof MMasterInternalFrame);
      assertEquals("Contacts", master.getTitle());
      assertTrue(master.isSelected());
      MMasterPanel panel = ((MMasterInternalFrame) master).getMasterPanel();
      assertEquals(3, panel.getTable().getRowCount());
      // The table is emptied by hand. Choosing "Contacts" again must return the same frame with
      // its three rows reloaded from the CRUD interface.
      panel.getTable().setList(new ArrayList());
      menuItem(fileMenu, "Contacts").doClick();
      assertSame(master, desktop().getInternalFrame(ExampleApplication.ContactsPanel.class.getName()));
      assertEquals(3, panel.getTable().getRowCount());

      // While Ctrl is held, a new frame is opened.
      press(window.getContentPane(), KeyEvent.VK_CONTROL, KeyEvent.CTRL_DOWN_MASK);
      MNavController.showMasterFrame(ExampleApplication.ContactsPanel.class);
      // The release is dispatched so that Ctrl no longer counts as held for later openings in this
      // and other tests.
      window.getContentPane().dispatchEvent(new KeyEvent(window.getContentPane(), KeyEvent.KEY_RELEASED,
        System.currentTimeMillis(), 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
      JInternalFrame[] frames = desktop().getAllFrames();
      int masters = 0;
      for (int i = 0; i < frames.length; i++) if (frames[i] instanceof MMasterInternalFrame) masters++;
      assertEquals(2, masters);

      menuItem(fileMenu, "Contacts (table)").doClick();
      assertTrue(desktop().getInternalFrame(ExampleApplication.ContactsTablePanel.class.getName()).isSelected());

      menuItem(fileMenu, "Fiche de contact").doClick();
      MDetailInternalFrame detail = (MDetailInternalFrame) desktop().getInternalFrame(ExampleApplication.ContactFrame.class.getName());
      // The detail frame holds the same Contact instance as CONTACTS, so saving it changes the
      // shared list's object.
      assertSame(ExampleApplication.CONTACTS.get(0), detail.getObject());
      assertEquals("Contact Alice", detail.getTitle());
      desktop().closeAll();
    }});
  }

  @Test
  public void detailFrameAsksBeforeClosingWithUnsavedChangesAndOpensItsHelp() throws Exception {
    // A detail frame is opened on the second contact, and its name is edited so the frame has
    // unsaved changes.
    final MDetailInternalFrame detail = onEdt(new Callable<MDetailInternalFrame>() { public MDetailInternalFrame call() throws Exception {
      MNavController.showDetailFrame(ExampleApplication.ContactFrame.class, ExampleApplication.CONTACTS.get(1));
      MDetailInternalFrame d = (MDetailInternalFrame) desktop().getInternalFrame(ExampleApplication.ContactFrame.class.getName());
      assertNotNull(d.getHelpButton());
      rename(d, "Bruno B.");
      return d;
    }});
    final ExampleApplication.Contact bruno = (ExampleApplication.Contact) ExampleApplication.CONTACTS.get(1);
    // Closing asks for confirmation in a modal dialog. The click is therefore queued with later,
    // and the test thread answers through answer.
    later(new Action() { public void run() { detail.getCloseButton().doClick(); }});
    answer(MParametersPatterns.CONFIRM_TITLE, MasterPanelTest.CANCEL);
    flush();
    // Cancel keeps the frame open and leaves the contact unchanged. Yes then saves "Bruno B." into
    // the contact and closes the frame.
    assertFalse(detail.isClosed());
    assertEquals("Bruno", bruno.getName());
    later(new Action() { public void run() { detail.getCloseButton().doClick(); }});
    answer(MParametersPatterns.CONFIRM_TITLE, MasterPanelTest.YES);
    flush();
    assertTrue(detail.isClosed());
    assertEquals("Bruno B.", bruno.getName());

    edt(new Action() { public void run() throws Exception {
      // Reopening for the same contact reuses the closed frame. After another edit, No closes the
      // frame without saving, so the name stays "Bruno B.".
      MNavController.showDetailFrame(ExampleApplication.ContactFrame.class, bruno);
      assertFalse(detail.isClosed());
      rename(detail, "Bruno C.");
    }});
    later(new Action() { public void run() { detail.getCloseButton().doClick(); }});
    answer(MParametersPatterns.CONFIRM_TITLE, MasterPanelTest.NO);
    flush();
    assertTrue(detail.isClosed());
    assertEquals("Bruno B.", bruno.getName());

    File log = MasterPanelTest.LOG;
    // The lines already in the shared log are counted first, so only the line the help button adds
    // is checked.
    int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
    edt(new Action() { public void run() throws Exception {
      MNavController.showDetailFrame(ExampleApplication.ContactFrame.class, bruno);
      detail.getHelpButton().doClick();
    }});
    waitUntil(new Callable<Boolean>() { public Boolean call() throws Exception {
      return log.exists() && Files.readAllLines(log.toPath()).size() > before;
    }});
    assertEquals("aide-contact.html", Files.readAllLines(log.toPath()).get(before));
  }

  static void rename(MDetailInternalFrame detail, String name) {
    // The text field inside the labelled name field is cleared, typed into and committed with
    // Enter. The frame must then report unsaved changes.
    MStringField field = find(((ExampleApplication.ContactFrame) detail.getDetailPanel()).form.name, MStringField.class);
    field.setText("");
    type(field, name);
    press(field, KeyEvent.VK_ENTER, 0);
    assertTrue(detail.getDetailPanel().hasChanged());
  }
}

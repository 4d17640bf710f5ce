/*
 * Runs table.printOrExport through its print dialog, picking each of the five output writers in
 * turn and changing which columns are chosen and their order. Each written file is found through a
 * log that the external opener command appends to. openedCount is read before an export, and
 * openedPath polls the log for the next line after that count. printOrExport is queued with later,
 * not run with edt, so the test thread stays free for dialogPanel to wait for the dialog it opens.
 * The test also checks that cancel writes nothing and that the dialog reopens with the last
 * validated choices.
 */
package evnovia.print;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import org.junit.BeforeClass;
import org.junit.Test;

import evnovia.Person;
import evnovia.patterns.MListSorter;
import evnovia.table.MTable;

/** Print and export of a table through the print dialog, with the stand-in file opener. */
public class PrintTest {

  /**
   * The log may already hold lines from earlier runs. Each check counts its lines before
   * exporting, so only new lines matter.
   */
  static final File LOG = new File(System.getenv("TMPDIR") != null ? System.getenv("TMPDIR") : "/tmp", "evnovia-opened.log");

  @BeforeClass
  public static void configure() {
    // Set once before any test, so the open step of every export runs the shell script under
    // stubs.
    System.setProperty("NATIVE_EXPLORER", "sh " + new File("stubs/open-file").getAbsolutePath());
  }

  /** A panel that gives the print title, as MMasterPanel does. */
  static class TitledPanel extends JPanel implements MPrintInformations {
    /**
     * The exported files show this title, as the "Personnes" check on the first four writers
     * confirms.
     */
    public String getPrintTitle() { return "Personnes"; }
  }

  /**
   * Builds a table of two people with name, age and city columns, inside a scroll pane on a
   * TitledPanel, and shows it.
   */
  static MTable showTable() throws Exception {
    return onEdt(new Callable<MTable>() { public MTable call() {
      MTable table = new MTable();
      table.setHeaders(new String[][] { { "name", "Nom" }, { "age", "Age" }, { "address.city", "Ville" } });
      table.setList(new ArrayList(Arrays.asList(new Object[] {
        new Person("Jason", 30, 70, null, "Paris"), new Person("Anne", 25, 55, null, "Lyon") })));
      TitledPanel panel = new TitledPanel();
      panel.add(new javax.swing.JScrollPane(table));
      showInFrame(panel);
      return table;
    }});
  }

  /** Waits for the print dialog; returns its panel. */
  static MPrintPanel dialogPanel() throws Exception {
    JDialog dialog = waitForDialog(MParametersPrint.PRINTER_TITLE);
    return find(dialog.getContentPane(), MPrintPanel.class);
  }

  /**
   * Turns a list of TableColumn into their header values, so column order can be compared as
   * strings.
   */
  static List headerValues(List columns) {
    List values = new ArrayList();
    for (int i = 0; i < columns.size(); i++) values.add(((TableColumn) columns.get(i)).getHeaderValue());
    return values;
  }

  /** The path the stand-in opener received after the given number of earlier lines. */
  static String openedPath(int linesBefore) throws Exception {
    // Polls every 50 ms for up to 5 s and returns the line at index linesBefore. For example, with
    // 2 earlier lines it returns the third, the first line this export adds.
    long end = System.currentTimeMillis() + 5000;
    while (System.currentTimeMillis() < end) {
      if (LOG.exists()) {
        List lines = Files.readAllLines(LOG.toPath());
        if (lines.size() > linesBefore) return (String) lines.get(linesBefore);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("nothing opened");
  }

  /**
   * 0 when the log does not exist yet.
   */
  static int openedCount() throws Exception {
    return LOG.exists() ? Files.readAllLines(LOG.toPath()).size() : 0;
  }

  @Test
  public void eachWriterExportsTheChosenColumnsInTheChosenOrderAndTheFileIsOpened() throws Exception {
    final MTable table = showTable();
    // File extension expected for each writer, by its place in the printer list; two writers write
    // txt.
    String[] expected = { "csv", "slk", "txt", "txt", "xml" };
    for (int writer = 0; writer < expected.length; writer++) {
      final int index = writer;
      int before = openedCount();
      later(new Action() { public void run() { table.printOrExport(); }});
      final MPrintPanel panel = dialogPanel();
      edt(new Action() { public void run() {
        assertEquals(5, panel.getOutComboBox().getItemCount());
        panel.getOutComboBox().setSelectedObject(MParametersPrint.getPrinterList().get(index));
        assertTrue(panel.getOpenCheckBox().isEnabled());
        panel.getOpenCheckBox().setSelected(true);
        // Only the first pass changes the columns. The order check below runs on every pass, so
        // the choices carry over from one dialog to the next.
        if (index == 0) {
          // Untick "Ville" and move "Age" to the top.
          panel.getColumnsTable().setValueAt(Boolean.FALSE, 2, 0);
          panel.getColumnsTable().setSelectedObject(panel.getColumnsTable().getList().get(1));
          // The event's source is the first MButton found in the sorter, which moves the selected
          // "Age" row to the top.
          find(panel, MListSorter.class).actionPerformed(new java.awt.event.ActionEvent(
            find(find(panel, MListSorter.class), evnovia.MButton.class), 0, ""));
        }
        assertEquals(Arrays.asList(new Object[] { "Age", "Nom", "Ville" }), headerValues(panel.getColumnsTable().getList()));
        findButton(panel, "validate").doClick();
      }});
      String path = openedPath(before);
      assertTrue(path, path.endsWith("." + expected[writer]));
      String content = new String(Files.readAllBytes(new File(path).toPath()));
      assertTrue(content, content.contains("Jason") && content.contains("Anne"));
      // The first four writers show the title, leave out the unticked city, and put Age before
      // Nom. "30", Jason's age, appears before his name. The xml writer starts with an XML header
      // and still holds Paris, so it writes every column.
      if (writer < 4) {
        assertTrue(content, content.contains("Personnes"));
        assertTrue(content, content.indexOf("Age") < content.indexOf("Nom") && content.indexOf("Age") >= 0);
        assertTrue(content, content.indexOf("30") < content.indexOf("Jason"));
        assertFalse(content, content.contains("Ville") || content.contains("Paris"));
      } else {
        assertTrue(content, content.startsWith("<?xml") && content.contains("Paris"));
      }
    }

    // Cancel writes nothing, and the next dialog starts from the last validated choices.
    int before = openedCount();
    later(new Action() { public void run() { table.printOrExport(); }});
    final MPrintPanel panel = dialogPanel();
    edt(new Action() { public void run() {
      // The dialog reopens on writer 4, the last one validated, with Age and Nom ticked.
      assertSame(MParametersPrint.getPrinterList().get(4), panel.getOutComboBox().getSelectedObject());
      assertEquals(new java.util.HashSet(Arrays.asList(new Object[] { "Age", "Nom" })),
                   new java.util.HashSet(headerValues(panel.getColumnsTable().getSelectionList())));
      panel.getColumnsTable().setSelectionList(null);
      panel.getOutComboBox().setSelectedObject(MParametersPrint.getPrinterList().get(1));
      findButton(panel, "cancel").doClick();
    }});
    // Lets the cancelled dialog close before the next export is queued.
    flush();
    later(new Action() { public void run() { table.printOrExport(); }});
    final MPrintPanel again = dialogPanel();
    edt(new Action() { public void run() {
      // The choices made before the cancel were dropped.
      assertSame(MParametersPrint.getPrinterList().get(4), again.getOutComboBox().getSelectedObject());
      assertEquals(2, again.getColumnsTable().getSelectionList().size());
      findButton(again, "cancel").doClick();
    }});
    flush();
    // Gives any late opener call time to reach the log before the count is compared.
    Thread.sleep(300);
    assertEquals(before, openedCount());

    // New headers: the cells show their new properties, and the next export offers and writes them.
    edt(new Action() { public void run() {
      // The new headers reorder the columns and drop the city, and the cells now read the new
      // properties.
      table.setHeaders(new String[][] { { "age", "Age" }, { "name", "Nom" } });
      assertEquals(new Integer(30), table.getValueAt(0, 0));
      assertEquals("Jason", table.getValueAt(0, 1));
    }});
    later(new Action() { public void run() { table.printOrExport(); }});
    final MPrintPanel renewed = dialogPanel();
    edt(new Action() { public void run() {
      assertEquals(Arrays.asList(new Object[] { "Age", "Nom" }), headerValues(renewed.getColumnsTable().getList()));
      findButton(renewed, "validate").doClick();
    }});
    // Nothing was opened since before was taken, so the next line is this export's file.
    String content = new String(Files.readAllBytes(new File(openedPath(before)).toPath()));
    assertTrue(content, content.contains("Jason") && content.contains("25"));
    edt(new Action() { public void run() { javax.swing.SwingUtilities.getWindowAncestor(table).dispose(); }});
  }
}

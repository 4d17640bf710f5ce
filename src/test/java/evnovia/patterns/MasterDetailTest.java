/*
 * Tests the master-detail panels. Selecting a row shows it in the detail form. Save, cancel and
 * add go through a recording CRUD interface, and leaving edited details asks for confirmation
 * first. The large-detail variant moves save and cancel under the detail and follows the panel's
 * enabled state. The detail dialog validates or cancels edits made in the panel's own form, and
 * Escape acts as cancel. The panels are built on the event thread, and modal dialogs are opened
 * with later and answered from the test thread.
 */
package evnovia.patterns;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;

import org.junit.Test;

import evnovia.MObjectPanel;
import evnovia.MStringField;
import evnovia.Person;
import evnovia.PersonForm;
import evnovia.table.MTable;

/** Master-detail panels, the large variant and the detail dialog. */
public class MasterDetailTest {

  /**
   * Each instance gets its own RecordingCrud over a fresh three-person list, so recorded calls and
   * edits never leak between tests.
   */
  static class TestMasterDetail extends MMasterDetailPanel implements MDetailPanelFactory {
    final RecordingCrud crud = new RecordingCrud(MasterPanelTest.people());
    public MObjectPanel createDetailPanel() { return new PersonForm(); }
    protected MCRUDInterface getCrudInterface() { return crud; }
  }

  static class TestLargeDetail extends MMasterLargeDetailPanel implements MDetailPanelFactory {
    final RecordingCrud crud = new RecordingCrud(MasterPanelTest.people());
    public MObjectPanel createDetailPanel() { return new PersonForm(); }
    protected MCRUDInterface getCrudInterface() { return crud; }
  }

  static PersonForm form(MMasterDetailPanel panel) {
    return (PersonForm) panel.getDetailPanel();
  }

  /**
   * Replaces the name in the detail form and commits it with Enter, the way a user would.
   */
  static void rename(MMasterDetailPanel panel, String name) {
    MStringField field = form(panel).nameField();
    field.setText("");
    type(field, name);
    press(field, KeyEvent.VK_ENTER, 0);
  }

  /**
   * Column 0 is the name column, the first entry in HEADERS.
   */
  static Object row(MTable table, int index) {
    return table.getValueAt(index, 0);
  }

  @Test
  public void selectionShowsTheDetailSaveCancelAndConfirmationWork() throws Exception {
    final TestMasterDetail panel = onEdt(new Callable<TestMasterDetail>() { public TestMasterDetail call() {
      TestMasterDetail p = new TestMasterDetail();
      p.initialize(MasterPanelTest.HEADERS, "Personnes", "Personne", new Person(), p.getDefaultActions());
      showInFrame(p).setSize(700, 500);
      return p;
    }});
    final MTable table = panel.getTable();
    // After the flush, the first row is selected and shown, so the form starts with "Jason".
    flush();
    edt(new Action() { public void run() {
      assertEquals("Jason", form(panel).name.getString());
      rename(panel, "Jay");
      assertTrue(panel.hasChanged());
      panel.getButton("save").doClick();
      assertEquals("Jay", ((Person) table.getList().get(0)).getName());
      // Saving updates the selected person through the CRUD interface. It comes after the initial
      // retrieveList, so exactly these two calls are recorded in order.
      assertEquals("[retrieveList, update Jay]", panel.crud.calls.toString());
      assertFalse(panel.hasChanged());

      table.setSelectedObject(table.getList().get(1));
    }});
    flush();
    edt(new Action() { public void run() {
      assertEquals("Anne", form(panel).name.getString());
      rename(panel, "Annie");
    }});
    // Leaving edited details asks; "no" keeps the row and the edits.
    edt(new Action() { public void run() { table.setSelectedObject(table.getList().get(2)); }});
    answer(MParametersPatterns.CONFIRM_TITLE, MasterPanelTest.NO);
    flush();
    edt(new Action() { public void run() {
      assertSame(table.getList().get(1), table.getSelectedObject());
      assertEquals("Annie", form(panel).name.getString());
      // Cancel brings back the saved name in both the form and the table's object.
      panel.getButton("cancel").doClick();
      assertEquals("Anne", form(panel).name.getString());
      assertEquals("Anne", ((Person) table.getList().get(1)).getName());

      // Add shows a new object; saving it creates it and adds it to the table.
      panel.getButton("add").doClick();
      // Add puts a new, empty object in the form, not the selected row's object.
      assertNotSame(table.getList().get(1), form(panel).getObject());
      assertNull(form(panel).name.getString());
      rename(panel, "Zoé");
      panel.getButton("save").doClick();
      // Saving the new object calls create and appends it as a fourth row, at index 3.
      assertEquals(4, table.getRowCount());
      assertEquals("Zoé", row(table, 3));
      assertEquals("create Zoé", panel.crud.calls.get(panel.crud.calls.size() - 1));
      javax.swing.SwingUtilities.getWindowAncestor(panel).dispose();
    }});
  }

  @Test
  public void largeDetailHasSaveAndCancelUnderTheDetailAndTheDetailDialogSavesAndCancels() throws Exception {
    final TestLargeDetail large = onEdt(new Callable<TestLargeDetail>() { public TestLargeDetail call() {
      TestLargeDetail p = new TestLargeDetail();
      p.initialize(MasterPanelTest.HEADERS, "Personnes", "Personne", new Person(), p.getDefaultActions());
      showInFrame(p).setSize(700, 500);
      return p;
    }});
    flush();
    edt(new Action() { public void run() {
      // In the large variant, save sits in the detail's own button panel, while add stays in the
      // main button panel.
      assertSame(large.getDetailButtonsPanel(), large.getButton("save").getParent());
      assertNull(large.getButtonsPanel().getButton("save"));
      assertNotNull(large.getButtonsPanel().getButton("add"));
      rename(large, "Jay");
      large.getButton("save").doClick();
      assertEquals("update Jay", large.crud.calls.get(1));
      // Disabling the panel disables both the detail buttons and the main buttons, and enabling it
      // brings save and cancel back.
      large.setEnabled(false);
      assertFalse(large.getButton("save").isEnabled() || large.getButton("cancel").isEnabled() || large.getButton("add").isEnabled());
      large.setEnabled(true);
      assertTrue(large.getButton("save").isEnabled() && large.getButton("cancel").isEnabled());
      javax.swing.SwingUtilities.getWindowAncestor(large).dispose();
    }});

    final TestMasterDetail panel = onEdt(new Callable<TestMasterDetail>() { public TestMasterDetail call() {
      TestMasterDetail p = new TestMasterDetail();
      // ACTION_VALIDATE is added on top of the defaults, so the dialog gets the validate button
      // used below.
      p.initialize(MasterPanelTest.HEADERS, "Personnes", "Personne", new Person(), p.getDefaultActions() | MMasterPanel.ACTION_VALIDATE);
      return p;
    }});
    flush();
    later(new Action() { public void run() {
      // The dialog is opened with later because setVisible blocks while it is shown. waitForDialog
      // then finds it by its title.
      MDetailDialog.createDetailDialog(panel, "Personne").setVisible(true);
    }});
    final JDialog dialog = waitForDialog("Personne");
    edt(new Action() { public void run() {
      // The dialog shows the panel's own form instance, so edits made through rename appear in it.
      assertSame(form(panel), find(dialog.getContentPane(), PersonForm.class));
      rename(panel, "Jay");
      findButton(dialog.getContentPane(), "validate").doClick();
      assertEquals("update Jay", panel.crud.calls.get(1));
      rename(panel, "Jo");
      // Cancel brings back "Jay", the value saved by validate, and throws away "Jo".
      findButton(dialog.getContentPane(), "cancel").doClick();
      assertEquals("Jay", form(panel).name.getString());
      // Escape closes the dialog as its close box does: the changes are cancelled.
      rename(panel, "Jo");
      press(form(panel).name, java.awt.event.KeyEvent.VK_ESCAPE, 0);
      assertEquals("Jay", form(panel).name.getString());
      assertFalse(dialog.isVisible());
      dialog.dispose();
    }});
  }
}

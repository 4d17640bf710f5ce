/*
 * Runs a master-table panel on the EDT and checks how it handles rows that are added, edited or
 * deleted. While any such row is pending, the title ends in " *". Save sends each pending row to
 * the CRUD interface once, as a create, update or delete. Cancel brings back the values from
 * before the edits. TestMasterTable puts in a RecordingCrud so the calls can be compared as one
 * string. FramedMasterTable sets itself up in its constructor for the desktop-frame path. editName
 * is the single way rows get edited.
 */
package evnovia.patterns;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.Test;

import evnovia.MStringField;
import evnovia.Person;
import evnovia.table.MTable;

/** The master-table panel: edited rows are dirty until saved or cancelled. */
public class MasterTableTest {

  static class TestMasterTable extends MMasterTablePanel {
    /**
     * Each panel has its own RecordingCrud, so its calls record grows across the whole test and
     * later checks count from the first load.
     */
    final RecordingCrud crud = new RecordingCrud(MasterPanelTest.people());
    protected MCRUDInterface getCrudInterface() { return crud; }
  }

  /** The same panel, built by the frame that MNavController.showMasterFrame makes for it. */
  public static class FramedMasterTable extends TestMasterTable {
    /**
     * showMasterFrame is given only the class, so the setup that the first test does by hand has
     * to happen in this no-arg constructor.
     */
    public FramedMasterTable() {
      initialize(MasterPanelTest.HEADERS, "Personnes", null, new Person(), getDefaultActions());
      allColumnsEditable();
    }
  }

  /**
   * Selects the row, opens an editor on column 0 (the name), types, then stops editing, so the
   * text is written into the row's bean before the caller checks anything.
   */
  static void editName(MTable table, int row, String name) {
    table.setSelectedObject(table.getList().get(row));
    assertTrue(table.editCellAt(row, 0));
    ((MStringField) table.getEditorComponent()).setText(name);
    table.getCellEditor().stopCellEditing();
  }

  @Test
  public void editsMarkRowsDirtySaveSendsThemAndCancelRestoresThem() throws Exception {
    final TestMasterTable panel = onEdt(new Callable<TestMasterTable>() { public TestMasterTable call() {
      TestMasterTable p = new TestMasterTable();
      p.initialize(MasterPanelTest.HEADERS, "Personnes", null, new Person(), p.getDefaultActions());
      p.allColumnsEditable();
      showInFrame(p).setSize(600, 400);
      return p;
    }});
    final MTable table = panel.getTable();
    edt(new Action() { public void run() {
      panel.getButton("add").doClick();
      assertEquals(4, table.getRowCount());
      assertEquals("Personnes *", panel.getMasterTitle());
      // add leaves an editor open on the new row; it is stopped before other rows are edited.
      table.getCellEditor().stopCellEditing();
      editName(table, 3, "Zoé");
      editName(table, 0, "Jay");
      Object bob = table.getList().get(2);
      table.setSelectedObject(bob);
      JButton delete = panel.getButton("delete");
      // The listener is called directly so the event can carry SHIFT_MASK; doClick cannot set
      // chosen modifiers.
      delete.getActionListeners()[0].actionPerformed(new ActionEvent(delete, ActionEvent.ACTION_PERFORMED, "delete", InputEvent.SHIFT_MASK));
      assertEquals(3, table.getRowCount());

      panel.getButton("save").doClick();
      // retrieveList comes from the first load. The rest pins the order: creates, then updates,
      // then deletes.
      assertEquals("[retrieveList, create Zoé, update Jay, delete Bob]", panel.crud.calls.toString());
      assertEquals("Personnes", panel.getMasterTitle());

      editName(table, 1, "Annie");
      panel.getButton("add").doClick();
      // The new row's editor is cancelled, so the added row stays pending for the cancel button.
      table.getCellEditor().cancelCellEditing();
      assertEquals(4, table.getRowCount());
      // Cancel restores Anne and drops the added row without any CRUD call, not even a reload, as
      // the unchanged count of 4 shows.
      panel.getButton("cancel").doClick();
      assertEquals("Anne", ((Person) table.getList().get(1)).getName());
      assertEquals(3, table.getRowCount());
      assertEquals("Personnes", panel.getMasterTitle());
      assertEquals(4, panel.crud.calls.size());

      // A row added then deleted before the save is never sent.
      panel.getButton("add").doClick();
      table.getCellEditor().stopCellEditing();
      delete.getActionListeners()[0].actionPerformed(new ActionEvent(delete, ActionEvent.ACTION_PERFORMED, "delete", InputEvent.SHIFT_MASK));
      panel.getButton("save").doClick();
      assertEquals(3, table.getRowCount());
      // A row added and then deleted cancels out, so save sends neither a create nor a delete.
      assertEquals(4, panel.crud.calls.size());
      javax.swing.SwingUtilities.getWindowAncestor(panel).dispose();
    }});
  }

  @Test
  public void inItsDesktopFrameASaveOrACancelClearsTheDirtyRowsAndTheFrameTitleCarriesTheMarker() throws Exception {
    edt(new Action() { public void run() {
      // The desktop pane has to be showing before showMasterFrame adds the internal frame to it.
      showInFrame(MNavController.getDesktopPane()).setSize(600, 400);
      MNavController.showMasterFrame(FramedMasterTable.class);
      JInternalFrame frame = MNavController.getDesktopPane().getInternalFrame(FramedMasterTable.class.getName());
      FramedMasterTable panel = (FramedMasterTable) ((MMasterInternalFrame) frame).getMasterPanel();
      MTable table = panel.getTable();
      editName(table, 0, "Jay");
      assertEquals("Personnes *", frame.getTitle());
      panel.getButton("save").doClick();
      assertEquals("Personnes", frame.getTitle());
      editName(table, 1, "Annie");
      panel.getButton("save").doClick();
      // Each save sends only the rows edited since the last one, so Jay is not sent twice.
      assertEquals("[retrieveList, update Jay, update Annie]", panel.crud.calls.toString());
      // After a save nothing is pending, so cancel leaves both saved names in place.
      panel.getButton("cancel").doClick();
      assertEquals("Jay", ((Person) table.getList().get(0)).getName());
      assertEquals("Annie", ((Person) table.getList().get(1)).getName());
      javax.swing.SwingUtilities.getWindowAncestor(frame).dispose();
    }});
  }
}

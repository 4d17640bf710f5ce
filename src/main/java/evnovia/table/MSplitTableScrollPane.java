package evnovia.table;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * Scroll pane for a table split into a fixed part, shown as row header, and a
 * scrollable part. The selection and the sort of both tables are kept
 * synchronised.
 */
public class MSplitTableScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

  /**
   * Component handler to allow resizing of row header.
   */
  private class ComponentHandler extends ComponentAdapter {
    @Override
    public void componentResized(final ComponentEvent event) {
      MSplitTableScrollPane.this.resizeRowHeader();
    }
  }

  /**
   * Event handler for mouse clicks on the table headers.
   */
  private class MouseHandler extends MouseAdapter {
    @Override
    public void mouseClicked(final MouseEvent event) {
      MSplitTableScrollPane.this.mouseClicked(event);
    }
  }

  /**
   * Event handler for the "list" property of the fixed part, used to resize
   * the row header.
   */
  private class PropertyChangeHandler implements PropertyChangeListener {
    public void propertyChange(final PropertyChangeEvent event) {
      MSplitTableScrollPane.this.resizeRowHeader();
    }
  }

  /**
   * Event handler for the selection-specific events.
   */
  private class SelectionHandler implements ListSelectionListener {
    public void valueChanged(final ListSelectionEvent event) {
      MSplitTableScrollPane.this.valueChanged(event);
    }
  }

  /**
   * Fixed table added to this scroll pane. 
   */
  private JTable fixedTable;

  /**
   * Scrollable view of the table for the viewport
   */
  private JTable scrollableTable;

  /**
   * {@linkplain SelectionHandler Selection handler} of any table selection
   * hence fixed or scrollable.
   */
  private final SelectionHandler selectionHandler = new SelectionHandler();

  /**
   * {@linkplain MouseHandler Mouse handler} of any table header
   * hence fixed or scrollable.
   */
  private final MouseHandler mouseHandler = new MouseHandler();

  /**
   * {@linkplain ComponentHandler Component handler} of the fixed part.
   */
  private final ComponentHandler componentHandler = new ComponentHandler();

  /**
   * {@linkplain PropertyChangeHandler Property change handler} of the fixed
   * part.
   */
  private final PropertyChangeHandler propertyChangeHandler = new PropertyChangeHandler();

  /**
   * Default constructor. Both scrollbars are always shown.
   */
  public MSplitTableScrollPane() {
    super(VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_ALWAYS);
  }

  /**
   * Resizes the row header according to the size of the fixed part and
   * revalidates the scroll pane.
   */
  protected void resizeRowHeader() {
    // The row header takes the fixed table's preferred size, so its width follows the fixed
    // columns. This runs when the fixed table resizes or its "list" property changes.
    getRowHeader().setPreferredSize(fixedTable.getPreferredSize());
    revalidate();
  }

  /**
   * Returns the fixed table of this scroll pane.
   * 
   * @return JTable the fixed table
   */
  public JTable getFixedTable() {
    return fixedTable;
  }

  /**
   * Returns the scrollable table of this scroll pane.
   * 
   * @return JTable the scrollable table
   */
  public JTable getScrollableTable() {
    return scrollableTable;
  }

  /**
   * Called on a click on the header of the fixed or scrollable table. Copies
   * the sorted indexes of the clicked table to the other one, clears the sort
   * columns of the other one and synchronises the selection.
   * 
   * @param event MouseEvent click on the fixed or scrollable table header
   * @see MSortTableModel
   */
  protected void mouseClicked(final MouseEvent event) {
    // Nothing happens until both tables are set.
    if (getScrollableTable() == null || getFixedTable() == null) { return; }
    if (event.getSource() != getScrollableTable().getTableHeader() &&
        event.getSource() != getFixedTable().getTableHeader()) { return; }
    // Only header events get past the check above, so the source is a JTableHeader.
    JTable sourceTable = ((JTableHeader)event.getSource()).getTable();
    JTable targetTable =
     (sourceTable == getScrollableTable()) ? getFixedTable() : getScrollableTable();
    MSortTableModel sourceSortModel =
      (MSortTableModel)MIndexedTableMap.getModelOfClass(
                        sourceTable,
                        MSortTableModel.class);
    MSortTableModel targetSortModel = 
      (MSortTableModel) MIndexedTableMap.getModelOfClass(
                            targetTable,
                            MSortTableModel.class);
    if (sourceSortModel != null && targetSortModel != null) {
      // The target gets the clicked table's row order without re-sorting. Its sort columns are
      // cleared, so only the clicked header carries a sort state, and it keeps following that
      // order when its rows change.
      targetSortModel.setIndexes(sourceSortModel.getIndexes());
      targetSortModel.getFilterColumns().clear();
      targetSortModel.getFilterValues().clear();
      sourceSortModel.setFollowedModel(null);
      targetSortModel.setFollowedModel(sourceSortModel);
      // Both the rows and the header are repainted to show the new order and the cleared sort
      // state. The selection is then copied, as a final (not adjusting) change of the source.
      targetTable.repaint();
      targetTable.getTableHeader().repaint();
      valueChanged(new ListSelectionEvent(
                          sourceTable.getSelectionModel(), -1, -1, false));
    }
  }

  /**
   * Sets the fixed table of this scroll pane.
   * 
   * @param newFixedTable JTable new table will be the fixed one
   */
  public void setFixedTable(final JTable newFixedTable) {
    // Remove listeners ever linked to old fixed table
    if (fixedTable != null) {
      // The old table is detached first, so it no longer drives this pane's selection, sort or row
      // header.
      fixedTable.getSelectionModel().removeListSelectionListener(selectionHandler);
      fixedTable.getTableHeader().removeMouseListener(mouseHandler);
      fixedTable.removeComponentListener(componentHandler);
      fixedTable.removePropertyChangeListener("list", propertyChangeHandler);
    }
    // Set new fixed table
    fixedTable = newFixedTable;
    // With autoresize off the fixed table keeps its preferred width, which sizes the row header.
    // The scrollable table needs it off to scroll horizontally.
    fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Set listeners for new fixed table
    fixedTable.getSelectionModel().addListSelectionListener(selectionHandler);
    fixedTable.getTableHeader().addMouseListener(mouseHandler);
    fixedTable.addComponentListener(componentHandler);
    fixedTable.addPropertyChangeListener("list", propertyChangeHandler);
    // Create correct row header viewport
    JViewport viewport = createViewport();
    viewport.setView(fixedTable);
    viewport.setPreferredSize(fixedTable.getPreferredSize());
    setRowHeader(viewport);
    // Fix header of fixed table
    setCorner(UPPER_LEFT_CORNER, fixedTable.getTableHeader());
  }

  /**
   * Sets the scrollable table of this scroll pane.
   * 
   * @param newScrollableTable JTable new table will be the scrollable table
   */
  public void setScrollableTable(final JTable newScrollableTable) {
    // Remove listeners ever linked to old scrollable table
    if (scrollableTable != null) {
      scrollableTable.getSelectionModel().removeListSelectionListener(selectionHandler);
      scrollableTable.getTableHeader().removeMouseListener(mouseHandler);
    }
    // Set new scrollable table
    scrollableTable = newScrollableTable;
    scrollableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Set listeners for new scrollable table
    scrollableTable.getSelectionModel().addListSelectionListener(selectionHandler);
    scrollableTable.getTableHeader().addMouseListener(mouseHandler);
    // Set new viewport
    setViewportView(scrollableTable);
  }

  /**
   * Copies the selection of the table whose selection changed to the other
   * table, when the selected rows of both tables differ, and scrolls the
   * other table to its first selected row.
   * 
   * @param event ListSelectionEvent selection event of the fixed or
   *          scrollable table selection model
   */
  protected void valueChanged(final ListSelectionEvent event) {
    // Adjusting events, events from other selection models, and states where both tables already
    // select the same rows are ignored. The last check ends the echo when the target's own change
    // event comes back.
    if (event.getValueIsAdjusting()
        || getScrollableTable() == null
        || getFixedTable() == null
        || (event.getSource() != getScrollableTable().getSelectionModel())
        && (event.getSource() != getFixedTable().getSelectionModel())
        || Arrays.equals(
                getScrollableTable().getSelectedRows(),
                getFixedTable().getSelectedRows())) { return; }
    ListSelectionModel sourceSelectionModel =
      (ListSelectionModel)event.getSource();
    JTable targetTable;
    if (sourceSelectionModel == getScrollableTable().getSelectionModel()) {
      targetTable = getFixedTable();
    } else {
      targetTable = getScrollableTable();
    }
    ListSelectionModel targetSelectionModel =
      targetTable.getSelectionModel();
    // Adjusting mode groups the clear and the adds. Events fired meanwhile are adjusting and
    // ignored above, and the final one finds both selections equal.
    targetSelectionModel.setValueIsAdjusting(true);
    targetSelectionModel.clearSelection();
    int min = sourceSelectionModel.getMinSelectionIndex();
    int max = sourceSelectionModel.getMaxSelectionIndex();
    // An empty source selection leaves the target cleared.
    if (min == -1 || max == -1) {
      targetSelectionModel.setValueIsAdjusting(false);
      return;
    }
    // Only the indexes actually selected are copied, so gaps survive: rows 2 and 5 selected give
    // intervals 2 and 5, not 2 to 5.
    for (int i = min; i <= max; i++) {
      if (sourceSelectionModel.isSelectedIndex(i)) {
        targetSelectionModel.addSelectionInterval(i, i);
      }
    }
    targetSelectionModel.setValueIsAdjusting(false);
    // Row indexes match in both tables because both show the same rows in the same order. The
    // first selected row is scrolled into view at column 0.
    int firstIndex = targetSelectionModel.getMinSelectionIndex();
    Rectangle cellRect = targetTable.getCellRect(firstIndex, 0, true);
    targetTable.scrollRectToVisible(cellRect);
  }

}

package evnovia.table;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Panel holding two {@link MFiltersScrollPane MFiltersScrollPane}, one for
 * the {@linkplain #fixedFilters fixed part} and one for the
 * {@linkplain #scrollableFilters scrollable part} of a split table. The
 * indexes of a filtered part are copied to the other part through an
 * {@link InactiveFilterTableModel InactiveFilterTableModel}.
 * 
 * @see MSortTableModel
 * @see MIndexedTableMap
 */
public class MSplitFiltersPanel extends JPanel {
	private static final long serialVersionUID = 1L;

  /**
   * Event handling class for table model events.
   */
  private class TableModelHandler implements TableModelListener {
    public void tableChanged(final TableModelEvent event) {
      MSplitFiltersPanel.this.tableChanged(event);
    }
  }

  /**
   * Model that does not filter by itself but receives the indexes of the
   * {@link MFilterTableModel MFilterTableModel} of the other part.
   * 
   * @see MSortTableModel
   * @see MIndexedTableMap
   */
  private static class InactiveFilterTableModel extends MIndexedTableMap {
		private static final long serialVersionUID = 1L;

	  /**
		 * Constructor.
		 * 
		 * @param model TableModel
		 */
    InactiveFilterTableModel(final TableModel model) {
      super(model);
    }

    /*
     * The row count is the number of indexes received.
     */
    public int getRowCount() {
      // The row count follows the indexes received from the other part, not the wrapped model.
      // This part shows only the rows the other part kept.
      return getIndexes().length;
    }
  }

  /**
   * {@linkplain MFiltersScrollPane The left scroll panel filters} containing
   * the fixed part.
   */
  protected MFiltersScrollPane fixedFilters = new MFiltersScrollPane();

  /**
   * {@linkplain MFiltersScrollPane The right scroll panel filters} containing
   * the scrollable part.
   */
  protected MFiltersScrollPane scrollableFilters = new MFiltersScrollPane();

  /**
   * {@linkplain #tableChanged(TableModelEvent) Handler} of
   * {@linkplain TableModelEvent table model events}.
   */
  private final TableModelHandler tableModelHandler = new TableModelHandler();

  /**
   * Default constructor. 
   */
  public MSplitFiltersPanel() {
    super(new BorderLayout());
    // The fixed filters sit on the left at their preferred width; the scrollable filters take the
    // remaining space.
    add(fixedFilters, BorderLayout.WEST);
    add(scrollableFilters, BorderLayout.CENTER);
  }

  /**
   * Forwards a clear to the {@linkplain #fixedFilters fixed} and
   * {@linkplain #scrollableFilters scrollable} scroll panel filters.
   * 
   * @see MFiltersScrollPane#clearFilters()
   */
  public void clearFilters() {
    fixedFilters.clearFilters();
    scrollableFilters.clearFilters();
  }

  /**
   * When both the fixed filter model and the scrollable sort model exist,
   * inserts an {@link InactiveFilterTableModel InactiveFilterTableModel}
   * below each of them if not done yet.
   */
  protected void createDistantModels() {
    MFilterTableModel fixedFilterModel = getFixedFilterTableModel();
    MSortTableModel scrollableSortModel =
      (MSortTableModel) MIndexedTableMap.getModelOfClass(
                                                    getScrollableTable(),
                                                    MSortTableModel.class);
    // This runs from both table setters and does nothing until both models exist, so whichever
    // table is set last triggers the wiring.
    if (fixedFilterModel != null && scrollableSortModel != null) {
      // The instanceof checks make repeated calls leave the chain as it is instead of stacking
      // another inactive layer.
      if (!(scrollableSortModel.getModel() instanceof InactiveFilterTableModel)) {
        // The inactive model goes directly under the scrollable sort model here, and under the
        // fixed filter model below.
        scrollableSortModel.setModel(new InactiveFilterTableModel(scrollableSortModel.getModel()));
      }
      if (!(fixedFilterModel.getModel() instanceof InactiveFilterTableModel)) {
        fixedFilterModel.setModel(new InactiveFilterTableModel(fixedFilterModel.getModel()));
      }
    }
  }

  /**
   * Combines the fields of the {@linkplain #fixedFilters fixed} and
   * {@linkplain #scrollableFilters scrollable} scroll panel filters into one
   * map.
   * 
   * @see MFiltersScrollPane#getFields()
   * @see #getFilter(Object)
   * @see #setFilter(Object, String)
   */
  public Map getFields() {
    Map fixedFields = fixedFilters.getFields();
    Map scrollableFields = scrollableFilters.getFields();
    // The map is sized for both maps. On a shared identifier the scrollable field wins, since it
    // is put last.
    Map fields = new HashMap(fixedFields.size() + scrollableFields.size());
    fields.putAll(fixedFields);
    fields.putAll(scrollableFields);
    return fields;
  }

  /**
   * Gets the filter from the {@linkplain #fixedFilters fixed} scroll panel
   * filters if it has a field for the identifier, otherwise from the
   * {@linkplain #scrollableFilters scrollable} one.
   * 
   * @see MFiltersScrollPane#getFilter(Object)
   * @see #getFields()
   * @see #setFilter(Object, String)
   */
  public String getFilter(final Object identifier) {
    // The fixed part takes precedence; an identifier mapped to null there counts as absent.
    if (fixedFilters.getFields().get(identifier) != null) {
      return fixedFilters.getFilter(identifier);
    }
    return scrollableFilters.getFilter(identifier);
  }

  /**
   * Gets the MFilterTableModel of the fixed table.
   * 
   * @return MFilterTableModel The fixed table filter model
   * @see MFilterTableModel
   */
  protected MFilterTableModel getFixedFilterTableModel() {
    return (MFilterTableModel) MIndexedTableMap.getModelOfClass(getFixedTable(),
              MFilterTableModel.class);
  }

  /**
   * Gets the fixed table the scroll panel filter handles.
   * 
   * @return JTable reference on fixed table by the scroll panel filter
   */
  public JTable getFixedTable() {
    return fixedFilters.getTable();
  }

  /**
   * Gets the MFilterTableModel of the scrollable table.
   * 
   * @return MFilterTableModel The scrollable table filter model
   * @see MFilterTableModel
   */
  protected MFilterTableModel getScrollableFilterTableModel() {
    return (MFilterTableModel)MIndexedTableMap.getModelOfClass(getScrollableTable(),
                MFilterTableModel.class);
  }

  /**
   * Gets the scrollable table the scroll panel filter handles.
   * 
   * @return JTable reference on scrollable table by the scroll panel filter
   */
  public JTable getScrollableTable() {
    return scrollableFilters.getTable();
  }

  /**
   * Sets the filter on the {@linkplain #fixedFilters fixed} scroll panel
   * filters if it has a field for the identifier, otherwise on the
   * {@linkplain #scrollableFilters scrollable} one.
   * 
   * @see MFiltersScrollPane#setFilter(Object, String)
   * @see #getFields()
   * @see #getFilter(Object)
   */
  public void setFilter(final Object identifier, final String newFilter) {
    // This uses the same precedence as getFilter, so a filter set here is read back from the same
    // part.
    if (fixedFilters.getFields().get(identifier) != null) {
      fixedFilters.setFilter(identifier, newFilter);
    } else {
      scrollableFilters.setFilter(identifier, newFilter);
    }
  }

  /**
   * Sets the fixed table of the scroll panel filter to a new table.
   * 
   * @param table JTable the new fixed table
   */
  public void setFixedTable(final JTable table) {
    fixedFilters.setTable(table);
    // The table must be set first, since createDistantModels and the lookup below read it from
    // fixedFilters.
    createDistantModels();
    MFilterTableModel fixedFilterModel = getFixedFilterTableModel();
    if (fixedFilterModel != null) {
      // Changes of the fixed filter model are copied to the scrollable part in tableChanged.
      fixedFilterModel.addTableModelListener(tableModelHandler);
    }
  }

  /**
   * Sets the scrollable table of the scroll panel filter to a new table.
   * 
   * @param table JTable the new scrollable table
   */
  public void setScrollableTable(final JTable table) {
    scrollableFilters.setTable(table);
    createDistantModels();
    MFilterTableModel scrollableFilterModel = getScrollableFilterTableModel();
    if (scrollableFilterModel != null) {
      // Changes of the scrollable filter model are copied to the fixed part in tableChanged.
      scrollableFilterModel.addTableModelListener(tableModelHandler);
    }
  }

  /**
   * Called when the fixed or scrollable filter model changed. Copies its
   * indexes to the inactive filter model of the other table when they differ.
   * 
   * @param event TableModelEvent table model event received
   */
  protected void tableChanged(final TableModelEvent event) {
    if (event.getSource() instanceof MFilterTableModel) {
      MFilterTableModel sourceFilterModel =
        (MFilterTableModel)event.getSource();
      // Any source other than the fixed filter model is taken as the scrollable one.
      JTable targetTable =
       (sourceFilterModel == getFixedFilterTableModel() ? getScrollableTable() : getFixedTable());
      InactiveFilterTableModel distantFilterModel =
        (InactiveFilterTableModel)MIndexedTableMap.getModelOfClass(targetTable, 
              InactiveFilterTableModel.class);
      // Indexes that already equal the source's are neither copied nor fired, which avoids a
      // redundant change event on the other table. Until the other part is wired (no table yet, or
      // no sort model), there is no inactive model to copy to.
      if (distantFilterModel != null
          && !Arrays.equals(distantFilterModel.getIndexes(), sourceFilterModel.getIndexes())) {
        // The other part's selection is cleared first, so its refiltering does not translate it
        // through indexes already replaced. The source part selects its rows again afterwards,
        // and MSplitTableScrollPane copies that selection to this part.
        targetTable.clearSelection();
        distantFilterModel.setIndexes(sourceFilterModel.getIndexes());
        distantFilterModel.fireTableChanged(new TableModelEvent(distantFilterModel));
      }
    }
  }

}

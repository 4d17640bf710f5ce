package evnovia.table;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import evnovia.patterns.MUtilitiesPatterns;

/**
 * Class MIndexedTableMap.
 */
class MIndexedTableMap extends MTableMap {
	
	/**
	 * Shared by every instance and never used with per-table settings.
	 */
	static final Collator COLLATOR = Collator.getInstance();
	
	static {
		// PRIMARY strength makes comparisons ignore case and accent differences, so "a" and "A"
		// compare equal.
		COLLATOR.setStrength(Collator.PRIMARY);
	}
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * indexes[row] is the row in the wrapped model that this map shows at that row. Calls that
	 * read it fail until it is set.
	 */
	private int[] indexes;
	
	private final List filterColumns = new ArrayList(0);
	
	private final Map filterValues = new HashMap(0);
	
	private JTable table;
	
	/**
	 * Creates a new MIndexedTableMap object.
	 */
	public MIndexedTableMap() {
	}
	
	/**
	 * Creates a new MIndexedTableMap object.
	 */
	public MIndexedTableMap(TableModel model) {
		super(model);
	}
	
	/**
	 * Hook called before the model is accessed.
	 */
	protected void checkModel() {
	}
	
	/**
	 * Rechecks the model and applies the filters in the model.
	 */
	protected void doFilter() {
		
		checkModel();
		
		final JTable table = getTable();
		
		if (table != null) {
			// The edited row may move or disappear once the indexes change, so the pending edit is
			// dropped.
			if (table.isEditing()) {
				table.getCellEditor().cancelCellEditing();
			}

// Set cursor
			final Container parent = table.getTopLevelAncestor();
			Cursor cursor = null;
			
			if (parent != null) {
				
				cursor = parent.getCursor();
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			
			// The selection is saved as innermost-model indexes, because view row numbers change
			// meaning after refiltering. Rows outside the current count are saved as -1.
			final int[] selectedRows = table.getSelectedRows();
			final int rowCount = getRowCount();
			final int selectedRowsLength = selectedRows.length;
			
			int selectedRow;
			
			for (int i = 0; i < selectedRowsLength; i++) {
				
				selectedRow = selectedRows[i];
				
				if (selectedRow >= 0 && selectedRow < rowCount) {
					selectedRows[i] = MIndexedTableMap.getIndex(table, selectedRow);
				} else {
					selectedRows[i] = -1;
				}
			}

// Check if clean filter is requested.
			final Map filterValues = getFilterValues();

// Allocate new indexes and notify the new rows.
			if (filterValues.isEmpty()) {
				// An empty filter map means every model row is shown, in model order.
				reallocateIndexes();
			} else {
				// With filters present, the indexes are left to doFilterCallBack. The default does
				// nothing, so they stay as they were.
				doFilterCallBack();
			}
			
			fireTableDataChanged();

// Set the previous selection.
			final ListSelectionModel selectionModel = table.getSelectionModel();
			
			// Disabled so that clearing and rebuilding the selection does not trigger master-table
			// reactions at each step. The finally block always re-enables it.
			MUtilitiesPatterns.setMasterTableSelectionListenerEnabled(table, false);
			
			try {
				// The adjusting flag lets listeners treat the clear and re-add steps as one
				// change.
				selectionModel.setValueIsAdjusting(true);
				selectionModel.clearSelection();
				
				int index;
				
				for (int i = 0; i < selectedRowsLength; i++) {
					
					// -1 means the row is filtered out now, so it is not reselected.
					index = getModelIndex(table, selectedRows[i]);
					
					if (index != -1) {
						selectionModel.addSelectionInterval(index, index);
					}
				}
				
				selectionModel.setValueIsAdjusting(false);
			} finally {
				MUtilitiesPatterns.setMasterTableSelectionListenerEnabled(table, true);
			}

// Scroll to first selected position.
			final int minSelectionIndex = selectionModel.getMinSelectionIndex();

// In a table without rows selection is minSelectionIndex == -1
			if (minSelectionIndex != -1) {
				
				// getSelectedColumn returns -1 when no column is selected, so 0 is used instead.
				final int selectedColumn = Math.max(0, table.getSelectedColumn());
				final Rectangle cellRect = table.getCellRect(minSelectionIndex, selectedColumn,
				    true);
				
				table.scrollRectToVisible(cellRect);
			}

// Remove cursor
			if (parent != null) {
				parent.setCursor(cursor);
			}
		}
	}
	
/**
 * Configures the model filters. This method is called after the filters
 * have changed and before the model is notified.
 * It can be used for changing the filter values or advanced filter configuration.
 * An example could be to configure a row in the model
 * to allow a range filter.
 */
	protected void doFilterCallBack() {
	}
	
	/**
	 * Returns the filterColumns.
	 *
	 * @return The filterColumns
	 */
	public List getFilterColumns() {
		return filterColumns;
	}
	
	/**
	 * Returns the filterValues.
	 *
	 * @return The filterValues
	 */
	public Map getFilterValues() {
		return filterValues;
	}
	
	/**
	 * Returns the index in the inherited model for a row.
	 *
	 * @param row int
	 *
	 * @return int
	 */
	public int getIndex(int row) {
		// Fails when the indexes are unset or when row is outside 0..length-1.
		return indexes[row];
	}
	
	/**
	 * Returns the index in the innermost model for a row of the table.
	 *
	 * @param table JTable
	 * @param row int
	 *
	 * @return int
	 */
	protected static int getIndex(JTable table, int row) {
		
		// Walks the nested maps from the outside in. For example, outer indexes {4,0,3} and inner
		// indexes {2,1,0,5,6} map view row 2 to 3, then 3 to 5.
		int finalIndex = row;
		MIndexedTableMap indexedTableMap;
		
		for (TableModel model = table.getModel(); model instanceof MIndexedTableMap;
		    model = indexedTableMap.getModel()) {
			
			indexedTableMap = (MIndexedTableMap) model;
			finalIndex = indexedTableMap.getIndex(finalIndex);
		}
		
		return finalIndex;
	}
	
	/**
	 * Returns the indexes.
	 *
	 * @return The indexes
	 */
	public int[] getIndexes() {
		return indexes;
	}
	
	/**
	 * Returns the index on the model of the MIndexedTableMap.
	 *
	 * @param index int
	 *
	 * @return int
	 */
	public int getModelIndex(int index) {
		
		// Linear search, so each call is O(rows). For example, with indexes {4,0,3}, model index 3
		// returns 2. Returns -1 when the model row is not shown.
		final int length = indexes.length;
		
		for (int i = 0; i < length; i++) {
			if (indexes[i] == index) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Returns the table row for an index of the innermost model.
	 *
	 * @param table JTable
	 * @param index int
	 *
	 * @return int
	 */
	protected static int getModelIndex(JTable table, int index) {
		
		int finalIndex = index;
		
		TableModel model = table.getModel();
		final List models = new ArrayList(3);
		
		while (model instanceof MIndexedTableMap) {
			
			models.add(model);
			model = ((MIndexedTableMap) model).getModel();
		}
		
		// Reversed so the innermost map is applied first. This is the inverse of getIndex(JTable,
		// int).
		Collections.reverse(models);
		
		MIndexedTableMap indexedTableMap;
		final Iterator iterator = models.iterator();
		
		while (iterator.hasNext()) {
			
			indexedTableMap = (MIndexedTableMap) iterator.next();
			finalIndex = indexedTableMap.getModelIndex(finalIndex);
		}
		
		return finalIndex;
	}
	
	/**
	 * getModelOfClass
	 *
	 * @param table JTable
	 * @param modelClass Class
	 *
	 * @return TableModel TableModel
	 */
	protected static TableModel getModelOfClass(JTable table, Class modelClass) {
		
		if (table == null) {
			return null;
		}
		
		TableModel model = table.getModel();
		
		// Stops at the first model of the requested class or at the first model that is not an
		// MTableMap. Returns null if no match is found.
		while (model instanceof MTableMap && !modelClass.isInstance(model)) {
			model = ((MTableMap) model).getModel();
		}
		
		if (modelClass.isInstance(model)) {
			return model;
		}
		
		return null;
	}
	
	/**
	 * Returns the table.
	 *
	 * @return The table
	 */
	public JTable getTable() {
		return table;
	}
	
	/**
	 * Returns the value at the index position.
	 *
	 * @param row int
	 * @param column int
	 *
	 * @return Invoked method getValueAt in the inherited model.
	 */
	public Object getValueAt(int row, int column) {
		
		checkModel();
		
		return getModel().getValueAt(getIndex(row), column);
	}
	
	/**
	 * isCellEditable
	 *
	 * @param rowIndex int
	 * @param columnIndex int
	 *
	 * @return boolean
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		// Rows outside the table, past the end or -1, return false instead of failing in getIndex.
		if (rowIndex >= 0 && getRowCount() > rowIndex) {
			
			checkModel();
			
			return getModel().isCellEditable(getIndex(rowIndex), columnIndex);
		}
		
		return false;
	}
	
	/**
	 * Allocate indexes and notify to the inherited model.
	 */
	protected void reallocateIndexes() {
		
		final int rowCount = getModel().getRowCount();
		final int[] indexes = new int[rowCount];
		
		for (int i = 0; i < rowCount; i++) {
			indexes[i] = i;
		}
		
		setIndexes(indexes);
	}
	
	/**
	 * Set the indexes.
	 *
	 * @param newIndexes The indexes to set
	 */
	public void setIndexes(int[] newIndexes) {
		indexes = newIndexes;
	}
	
	/**
	 * setModel
	 * method override
	 *
	 * @param model TableModel
	 */
	public void setModel(TableModel model) {
		super.setModel(model);
		// A new model always starts with identity indexes, so any earlier filtering or ordering is
		// dropped.
		reallocateIndexes();
	}
	
	/**
	 * Set the table.
	 *
	 * @param table The table.
	 */
	public void setTable(JTable table) {
		this.table = table;
	}
	
	/**
	 * Invokes the method setValueAt in the inherited model.
	 *
	 * @param aValue Object
	 * @param row int
	 * @param column int
	 */
	public void setValueAt(Object aValue, int row, int column) {
		
		checkModel();
		getModel().setValueAt(aValue, getIndex(row), column);
	}
	
	/**
	 * If the event comes from the model, reallocates indexes and notifies the row change.
	 * If the event comes from the inherited model, checks the changed row is in the
	 * view and filters if required notifing later in a indexed event.
	 *
	 * @param e TableModelEvent
	 */
	public void tableChanged(TableModelEvent e) {
		
		// Events from an instance of this class, such as a nested map, only reset the indexes.
		// Every other event refilters.
		if (getClass().isInstance(e.getSource())) {
			
			reallocateIndexes();
		} else {
			
			doFilter();
		}

		int indStart = e.getFirstRow();
		int indEnd = e.getLastRow();
		
		// The event rows are translated into this map's rows. Rows that are not shown become -1.
		// An event up to the last row (Integer.MAX_VALUE) keeps its bounds, so an all-rows change
		// stays one and does not turn into a header change.
		final boolean allRows = indEnd == Integer.MAX_VALUE;
		final int indS = allRows ? indStart : getModelIndex(indStart);
		final int indE = allRows ? indEnd : getModelIndex(indEnd);
		
		// Swapped because the translated bounds can come out reversed. For example, first 3 → 5
		// and last 4 → 1 becomes 1..5.
		if (indS > indE) {
			indStart = indE;
			indEnd = indS;
		} else {
			indStart = indS;
			indEnd = indE;
		}

		super.tableChanged(new TableModelEvent((TableModel) e.getSource(), indStart, indEnd,
		    e.getColumn(), e.getType()));
	}
}

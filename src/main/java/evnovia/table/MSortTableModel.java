package evnovia.table;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import evnovia.MAssertion;

/**
 * Table model that sorts the rows of the underlying model on one or more
 * columns, driven by clicks on the table header or by the sort methods.
 * 
 * @see MIndexedTableMap
 * @see MFilterTableModel
 * @see MSplitFiltersPanel
 * @see MSplitTableScrollPane
 */
class MSortTableModel extends MIndexedTableMap {
	private static final long serialVersionUID = 1L;

  /**
	 * Local mouseListener to header of table to sort.
	 */
	private MouseListener mouseListener;

  /**
   * Sort model of the other part of a split table, whose order this model takes while it has no
   * sort column of its own (see MSplitTableScrollPane), or null.
   */
  private MSortTableModel followedModel;

  /**
   * Event handler of the table header.
   */
	private class MouseHandler extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
      // Header clicks go to the enclosing model's protected mouseClicked, so a subclass can change
      // how clicks sort.
      MSortTableModel.this.mouseClicked(e);
    }
	}

	/**
	 * Constructor.
	 * 
	 * @param model TableModel The data source used by this class
	 */
	public MSortTableModel(TableModel model) {
		super(model);
	}

  /**
   * Add a mouseListener to header of table to allow sort. If the table must
   * not be sorted by clicks, one simply doesn't have to invoke this method.
   * 
   * @param table MTable table whose header clicks sort this model
   * @see MTable
   */
  public void addMouseListenerToHeaderInTable(MTable table) {
    setTable(table);
    table.setColumnSelectionAllowed(false);
    JTableHeader th = table.getTableHeader();
    // Each call creates a new handler and keeps only the latest, so
    // removeMouseListenerFromHeaderInTable detaches only the handler from the last call.
    mouseListener = new MouseHandler();
    th.addMouseListener(mouseListener);
	}

  /**
   * Sets the sort model whose order this model takes while it has no sort column of its own.
   * 
   * @param model MSortTableModel the other part's sort model, or null
   */
  void setFollowedModel(MSortTableModel model) {
    followedModel = model;
  }

  /**
   * Tells whether this model takes the order of the followed model: it has no sort column, and
   * the followed model has.
   */
  private boolean isFollowing() {
    return followedModel != null && getFilterColumns().isEmpty()
      && !followedModel.getFilterColumns().isEmpty();
  }

  /*
   * While it follows the other part, the new indexes start from that part's order when it has as
   * many rows, as that part's own sort does, and are sorted in that part's order.
   */
  protected void reallocateIndexes() {
    super.reallocateIndexes();
    if (isFollowing()) {
      if (followedModel.getIndexes().length == getIndexes().length) {
        setIndexes(followedModel.getIndexes().clone());
      }
      doFilterCallBack();
    }
  }

  /*
   * Reallocates the indexes when the row count has changed.
   */
  protected void checkModel() {
    // Only the length is compared: if the rows change but the row count stays the same, the
    // current indexes are kept.
    if (getIndexes().length != getRowCount()) {
      reallocateIndexes();
    }
  }

  /**
	 * Comparator used by the sort methods. Compares the two rows column by
	 * column in the order of the sorted columns, using
	 * {@link #compareRowsByColumn(int, int, int) compareRowsByColumn}, and
	 * inverts the result for descending columns.
	 * 
	 * @param row1 int first row to compare
	 * @param row2 int second row to compare
	 * @return int &lt; 0 if the first row is before the second, 0 in the case
	 * of equality and &gt; 0 if the first row is after the second
	 * @see #compareRowsByColumn(int, int, int)
	 */
  protected int compare(int row1, int row2) {
    if (isFollowing()) { return followedModel.compare(row1, row2); }
    // Every column in the list needs a Boolean in the map, or the unboxing below throws. With no
    // sort columns every pair compares equal, and the stable merge sort keeps the current order.
    List filterColumns = getFilterColumns();
    Map filterValues = getFilterValues();
    for (int level = 0, size = filterColumns.size(); level < size; level++) {
      Integer column = (Integer) filterColumns.get(level);
      boolean ascending = ((Boolean) filterValues.get(column)).booleanValue();
      int result = compareRowsByColumn(row1, row2, column.intValue());
      // The first column that tells the rows apart decides the order; later columns only break
      // ties.
      if (result != 0) { return ascending ? result : -result; }
    }
    return 0;
  }

  /**
   * Specific comparator used to compare two rows on a column.
   * 
   * @param a int first row
   * @param b int second row
   * @param column int column on which both rows are compared
   * @return int 0 if equality or the sign of the difference
   * @see #compare(int, int)
   */
  protected int compareRowsByColumn(int a, int b, int column) {
    TableModel data = getModel();
    // Check for nulls
    Object o1 = data.getValueAt(a, column);
    Object o2 = data.getValueAt(b, column);
    // The same reference, including two nulls, is equal. A single null goes first or last
    // according to SORT_NULL_FIRST.
    if (o1 == o2) return 0;
      if (o1 == null) {
        return MParametersTable.SORT_NULL_FIRST ? -1 : 1;
      } 
      if (o2 == null) {
        return MParametersTable.SORT_NULL_FIRST ? 1 : -1;
      }
    // Test strings, comparables, dates, calendars and others by order
    if (o1 instanceof String) {
        if (MParametersTable.SORT_IGNORE_CASE) {
          return COLLATOR.compare((String)o1, o2.toString());
        } else {
          return ((String)o1).compareTo(o2.toString());
        }
    } else if (o1 instanceof Comparable && (o1.getClass() == o2.getClass())) {
        return ((Comparable)o1).compareTo(o2);
    } else if (o1 instanceof Date && o2 instanceof Date) {
        long d1 = ((Date)o1).getTime();
        long d2 = ((Date)o2).getTime();
        // The longs are compared directly. Casting d1 - d2 to int would drop the high bits and
        // could give the wrong sign.
        return d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
    } else if (o1 instanceof Calendar && o2 instanceof Calendar) {
        Calendar calendar1 = (Calendar)o1;
        Calendar calendar2 = (Calendar)o2;
        return calendar1.getTime().compareTo(calendar2.getTime());
    } else if (MParametersTable.SORT_IGNORE_CASE) {
      return COLLATOR.compare(o1.toString(), o2.toString());
    } else {
      return o1.toString().compareTo(o2.toString());
    }
  }

  /**
	 * Sorts the indexes with a merge sort that uses the comparator.
	 */
  protected void doFilterCallBack() {
    int[] indexes = getIndexes();
    // The clone is the scratch array. mergeSort swaps the roles of src and dest at each level, so
    // both must start with the same contents.
    mergeSort(indexes.clone(), indexes, 0, indexes.length);
    setIndexes(indexes);
  }

	/**
	 * Merge sort of the indexes. Ranges of fewer than 7 elements are sorted
	 * by insertion sort.
	 * 
	 * @param src int[] source array
	 * @param dest int[] destination array
	 * @param low int smallest point to consider in dest
	 * @param high int highest point to consider in dest
	 */
  protected void mergeSort(int[] src, int[] dest, int low, int high) {
    int length = high - low;
    // Insertion sort on smallest arrays
    if (length < 7) {
      // Insertion swaps only on a strictly greater result, so equal rows keep their relative
      // order.
      for (int i = low; i < high; i++) {
        for (int j = i; j > low && compare(dest[j-1], dest[j]) > 0; j--) {
          swap(dest, j, j - 1);
        }
      }
      return;
    }
    // Recursively sort halves of dest into src
    int mid = (low + high) >>> 1;
    // The roles swap here: each half is sorted into src with dest as scratch, then merged back
    // into dest.
    mergeSort(dest, src, low, mid);
    mergeSort(dest, src, mid, high);
    // If list is already sorted, just copy from src to dest. This is an
    // optimization that results in faster sorts for nearly ordered lists.
    if (compare(src[mid - 1], src[mid]) <= 0) {
        System.arraycopy(src, low, dest, low, length);
        return;
    }
    // Merge sorted halves (now in src) into dest
    for (int i = low, p = low, q = mid; i < high; i++) {
        // Ties take the left element (<=), which keeps the sort stable. After sorting by one
        // column and then another, rows that are equal in the second keep their first order.
        if (q >= high || p < mid && compare(src[p], src[q]) <= 0) {
            dest[i] = src[p++];
        } else {
            dest[i] = src[q++];
        }
    }
  }

	/**
	 * Called when clicked on table header. Used to sort the table data.
	 * 
	 * @param e MouseEvent Clicking event on header
	 */
  protected void mouseClicked(MouseEvent e) {
    JTable table = getTable();
    TableColumnModel columnModel = table.getColumnModel();
    // getColumnIndexAtX returns -1 to the right of the last column; that -1 carries into column
    // and blocks the sort.
    int viewColumn = columnModel.getColumnIndexAtX(e.getX());
    int column = table.convertColumnIndexToModel(viewColumn);
    Rectangle headerRect = table.getTableHeader().getHeaderRect(viewColumn); 
    // The accepted area shrinks by 3 pixels on each side, so clicks at a column edge, where the
    // header resizes columns, don't sort. A header cell from x 100 to 200 accepts 103 up to 197.
    headerRect.grow(-3, 0);
    // Only single clicks sort; the second click of a double click has a count of 2 and is ignored.
    if ((e.getClickCount() == 1) && (column != -1) &&
        headerRect.contains(e.getPoint())) {
      // Only a sortable MTable reacts to header clicks
      if (!(table instanceof MTable) || !((MTable)table).isSortable()) return;
      // Current sort state of the model
      Integer hashColumn = new Integer(column);
      Map filterValues = getFilterValues();
      List filterColumns = getFilterColumns();
      boolean ascending = true;
      boolean isControlDown = (MParametersTable.SORT_MULTI_ENABLED
                               && ((e.getModifiers() & InputEvent.CTRL_MASK) != 0));
      boolean isShiftDown = (MParametersTable.SORT_MULTI_ENABLED
                             && ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0));
      // Shift removes the column from the sort. Ctrl adds the column or flips it while keeping the
      // other levels. A plain click makes it the only sort column. Both modifiers need
      // SORT_MULTI_ENABLED.
      if (isShiftDown) {
        // Remove sort of the column
        filterColumns.remove(hashColumn);
        filterValues.remove(hashColumn);
      } else {
        // Set ascending of the column
        if (filterValues.containsKey(hashColumn)) {
          // The previous direction is read before the clear below. Clicking the single sorted
          // column again flips it; any other column starts ascending.
          ascending = !((Boolean)filterValues.get(hashColumn)).booleanValue();
        }
        // Remove other sorted columns if not control key
        if (!isControlDown) {
          filterColumns.clear();
          filterValues.clear();
        }
        // A Ctrl-click on a column already in the sort flips its direction without moving its
        // level or adding a duplicate.
        if (!filterColumns.contains(hashColumn))
          filterColumns.add(hashColumn);
        // Set correct asc value
        filterValues.put(hashColumn, ascending ? Boolean.TRUE : Boolean.FALSE);
      }
      // Do filter and update header
      doFilter();
      table.getTableHeader().repaint();
    }
  }

	/**
	 * Simple n<sup>2</sup> sort of the indexes.
	 * 
	 * @param indexes int[] indexes to sort
	 */
  protected void n2sort(int[] indexes) {
    // This uses the row count, not the array length, so indexes needs at least getRowCount
    // entries. Swapping non-adjacent elements makes this sort unstable.
    int rowCount = getRowCount();
    for(int i = 0; i < rowCount; i++) {
      for(int j = i+1; j < rowCount; j++) {
        if (compare(indexes[i],indexes[j]) > 0) {
          swap(indexes, i, j);
        }
      }
    }
  }

	/**
	 * Remove the local mouselistener on the given table.
	 * 
	 * @param table MTable this table helper will be removed
	 */
  public void removeMouseListenerFromHeaderInTable(MTable table) {
    table.getTableHeader().removeMouseListener(mouseListener);
  }

	/**
	 * Another merge sort algorithm.
	 * 
	 * @param from int[] source array
	 * @param to int[] destination array
	 * @param low int smallest point to consider in to
	 * @param high int highest point to consider in to
	 */
  protected void shuttlesort(int[] from, int[] to, int low, int high) {
    // Ranges of 0 or 1 element are already sorted. As in mergeSort, from and to must start with
    // the same contents.
    if (high - low < 2) return;
    int middle = (low + high) >>> 1;
    shuttlesort(to, from, low, middle);
    shuttlesort(to, from, middle, high);
    int p = low;
    int q = middle;
   /* This is an optional short-cut; at each recursive call,
   check to see if the elements in this subset are already
   ordered.  If so, no further comparisons are needed; the
   sub-array can just be copied.  The array must be copied rather
   than assigned otherwise sister calls in the recursion might
   get out of sinc.  When the number of elements is three they
   are partitioned so that the first set, [low, mid), has one
   element and and the second, [mid, high), has two. We skip the
   optimisation when the number of elements is three or less as
   the first compare in the normal merge will produce the same
   sequence of steps.
   */
    if (((high - low) >= 4) && (compare(from[middle - 1], from[middle]) <= 0)) {
      for (int i = low; i < high; i++) {
        to[i] = from[i];
      }
      return;
    }
    // A normal merge.
    for (int i = low; i < high; i++) {
      if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
        to[i] = from[p++];
      } else {
        to[i] = from[q++];
      }
    }
  }

  /**
   * Sort the table using a list of column identifiers and ascending booleans.
   * 
   * @param identifiers String[]
   * @param ascendings boolean[]
   */
  public void sort(String[] identifiers, boolean[] ascendings) {
    MAssertion.preCondition(identifiers != null, "identifiers null");
    MAssertion.preCondition(ascendings != null, "ascendings null");
    MAssertion.preCondition(identifiers.length == ascendings.length,
                    "identifiers et ascendings sont de tailles diff\u00e9rentes");
    JTable table = getTable();
    MAssertion.assertion(table != null, "table null dans sortModel");
    List sortColumns = new ArrayList(identifiers.length);
    Map sortOrders = new HashMap(identifiers.length);
    for (int i = 0, length = identifiers.length; i < length; i++) {
      MAssertion.assertion(identifiers[i] != null, "un identifier est null");
      TableColumn column = table.getColumn(identifiers[i]);
      MAssertion.assertion(column != null, "identifier inexistant: " + identifiers[i]);
      // Identifiers resolve to model indexes, so the sort keeps working after the user reorders
      // the view columns.
      Integer columnIndex = new Integer(column.getModelIndex());
      Boolean order = ascendings[i] ? Boolean.TRUE: Boolean.FALSE;
      sortColumns.add(columnIndex);
      sortOrders.put(columnIndex, order);
    }
    sort(sortColumns, sortOrders);
  }

  /**
	 * Sort the table using only one column on the model
	 * 
	 * @param column int column to be sorted mapping the model
	 * @param ascending boolean order of the sort between false and true
	 */
  public void sort(int column, boolean ascending) {
    // This replaces any multi-column sort with this one column.
    getFilterColumns().clear();
    getFilterValues().clear();
    getFilterColumns().add(new Integer(column));
    getFilterValues().put(new Integer(column), ascending ? Boolean.TRUE: Boolean.FALSE);
    doFilter();
  }

  /**
   * Sort the table using columns and orders.
   * 
   * @param filterColumns List columns to sort on, in order
   * @param filterValues Map This map maps for each indice (column)
   *        within filterColumns a Boolean. When false, the sort is
   *        inverted.
   */
  public void sort(List filterColumns, Map filterValues) {
    getFilterColumns().clear();
    getFilterValues().clear();
    // The contents are copied into this model's own list and map. The map needs a Boolean for
    // every listed column.
    getFilterColumns().addAll(filterColumns);
    getFilterValues().putAll(filterValues);
	  doFilter();
	}

	/**
	 * Swap two elements of a int array.
	 * 
	 * @param x int[] array
	 * @param i int index of element 1
	 * @param j int index of element 2
	 */
	protected void swap(int[] x, int i, int j) {
		int t = x[i];
		x[i] = x[j];
		x[j] = t;
	}

}

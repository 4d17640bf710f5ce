package evnovia.table;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import evnovia.MBeanUtils;
import evnovia.MUtilities;

/**
 * Table model backed by a list of objects.
 */
class MListTableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = -1L;
	
	private static final int MAX_COLUMNS = 25;
	
	/**
	 * A per-column cache filled on first use. Columns at index 25 or higher are never cached and
	 * are resolved by name on every call.
	 */
	private final transient PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[MAX_COLUMNS];
	
	private List list;
	
	private JTable table;
	
	private Object prototypeObject;
	
	/**
	 * Creates a new MListTableModel object.
	 */
	public MListTableModel(JTable table) {
		
		list = new ArrayList(0);
		setTable(table);
	}
	
	/**
	 * addObject
	 *
	 * @param object Object
	 */
	public void addObject(Object object) {
		
		getList().add(object);
		fireTableDataChanged();
	}
	
	/**
	 * getColumnClass
	 *
	 * @param columnIndex int
	 *
	 * @return Class
	 */
	public Class getColumnClass(int columnIndex) {
		
		// The column class comes from the first non-null value in the column, then from the
		// prototype object, and otherwise is Object. A failed read yields the String "??", so it
		// counts as a String value.
		final int maxRowCount = getRowCount();
		
		Object value;
		
		for (int i = 0; i < maxRowCount; i++) {
			
			value = getValueAt(i, columnIndex);
			
			if (value != null) {
				return value.getClass();
			}
		}
		
		if (getPrototypeObject() != null) {
			
			value = getValueFromObject(getPrototypeObject(), columnIndex);
			
			if (value != null) {
				return value.getClass();
			}
		}
		
		return Object.class;
	}
	
	/**
	 * getColumnCount
	 *
	 * @return int
	 */
	public int getColumnCount() {
		// The column count follows the table's column model, not the properties of the objects.
		return getTable().getColumnCount();
	}
	
	/**
	 * Returns the list.
	 *
	 * @return List The list
	 */
	public List getList() {
		return list;
	}
	
	/**
	 * getObjectAt
	 *
	 * @param rowIndex int
	 *
	 * @return Object
	 */
	public Object getObjectAt(int rowIndex) {
		return getList().get(rowIndex);
	}
	
	/**
	 * Returns the prototypeObject.
	 *
	 * @return The prototypeObject
	 */
	public Object getPrototypeObject() {
		return prototypeObject;
	}
	
	/**
	 * getRowCount
	 *
	 * @return int
	 */
	public int getRowCount() {
		return getList().size();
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
	 * getValueAt
	 *
	 * @param rowIndex int
	 * @param columnIndex int
	 *
	 * @return Object
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		try {
			// Any failure, including a row out of range, is logged and shown as "??".
			return getValueFromObject(getList().get(rowIndex), columnIndex);
		} catch (Exception e) {
			
			logCriticalException(e);
			
			return "??";
		}
	}
	
	/**
	 * getValueFromObject
	 *
	 * @param object Object
	 * @param columnIndex int
	 *
	 * @return Object
	 */
	protected Object getValueFromObject(Object object, int columnIndex) {
		
		try {
			
			PropertyDescriptor propertyDescriptor;
			if (columnIndex < MAX_COLUMNS) {
				propertyDescriptor = propertyDescriptors[columnIndex];
			} else {
				propertyDescriptor = null;
			}
			
			if (propertyDescriptor == null) {
				
				// The column identifier is the property name. It is looked up through the view
				// index, so a column missing from the view fails and shows "??".
				final int columnIndexView = table.convertColumnIndexToView(columnIndex);
				final Object identifier = table.getColumnModel().getColumn(columnIndexView)
				    .getIdentifier();
				
				// A null identifier, or the identifier "this", shows the row object itself.
				if (identifier == null) {
					return object;
				}
				
				String propertyName = identifier.toString();
				
				if ("this".equals(propertyName)) {
					return object;
				}
				
				// Dotted paths, and columns past the cache, go to MBeanUtils.getValue on every
				// call. A leading "this." is stripped first.
				if (propertyName.indexOf('.') != -1 || columnIndex >= MAX_COLUMNS) {
					
					if (propertyName.startsWith("this.")) {
						propertyName = propertyName.substring("this.".length());
					}
					
					return MBeanUtils.getValue(object, propertyName);
				}
				
				propertyDescriptor = MBeanUtils
				    .getPropertyDescriptor(propertyName, object.getClass(), false);
				
				// The descriptor found for this object's class is reused for every row of the
				// column.
				propertyDescriptors[columnIndex] = propertyDescriptor;
			}
			
			return MBeanUtils.invokeMethod(propertyDescriptor.getReadMethod(), object, null);
		} catch (Exception e) {
			
			logCriticalException(e);
			
			return "??";
		}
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
		
		final int columnIndexView = table.convertColumnIndexToView(columnIndex);
		
		// A cell is editable exactly when its column has its own cell editor.
		return table.getColumnModel().getColumn(columnIndexView).getCellEditor() != null;
	}
	
	/**
	 * Forgets the per-column properties, for columns replaced by others.
	 */
	public void clearPropertyDescriptors() {
		Arrays.fill(propertyDescriptors, null);
	}
	
	/**
	 * logCriticalException
	 *
	 * @param e Exception
	 */
	protected void logCriticalException(Exception e) {
		System.err.println(e);
	}
	
	/**
	 * removeObject
	 *
	 * @param object Object
	 */
	public void removeObject(Object object) {
		
		getList().remove(object);
		fireTableDataChanged();
	}
	
	/**
	 * Set the list.
	 *
	 * @param list The list to set
	 */
	public void setList(List list) {
		this.list = list != null ? list : new ArrayList(0);
		fireTableDataChanged();
	}
	
	/**
	 * Set the prototypeObject.
	 *
	 * @param prototypeObject The prototypeObject to set
	 */
	public void setPrototypeObject(Object prototypeObject) {
		this.prototypeObject = prototypeObject;
	}
	
	/**
	 * Set the table.
	 *
	 * @param table The table to set
	 */
	public void setTable(JTable table) {
		this.table = table;
	}
	
	/**
	 * setValueAt
	 *
	 * @param aValue Object
	 * @param rowIndex int
	 * @param columnIndex int
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		try {
			
			final Object previous = getValueAt(rowIndex, columnIndex);
			
			// If the new value equals the current one, the write and the update event are skipped.
			if (previous == null && aValue == null || previous != null && previous.equals(aValue)) {
				return;
			}
			
			final Object object = getList().get(rowIndex);
			
			PropertyDescriptor propertyDescriptor;
			if (columnIndex < MAX_COLUMNS) {
				propertyDescriptor = propertyDescriptors[columnIndex];
			} else {
				propertyDescriptor = null;
			}
			
			if (propertyDescriptor == null) {
				
				final int columnIndexView = table.convertColumnIndexToView(columnIndex);
				final Object identifier = table.getColumnModel().getColumn(columnIndexView)
				    .getIdentifier();
				
				if (identifier == null) {
					// Replaces the row object in the list itself. No event is fired on this path.
					getList().set(rowIndex, aValue);
					return;
				}
				
				String propertyName = identifier.toString();
				
				if ("this".equals(identifier)) {
					getList().set(rowIndex, aValue);
					return;
				}
				
				if (object == null) {
					return;
				}
				
				// Dotted paths and columns past the cache are written by name and never cached. A
				// leading "this." is stripped first, as for reading.
				if (propertyName.indexOf('.') != -1 || columnIndex >= MAX_COLUMNS) {
					
					if (propertyName.startsWith("this.")) {
						propertyName = propertyName.substring("this.".length());
					}
					
					MBeanUtils.setValue(object, propertyName, aValue);
					fireTableCellUpdated(rowIndex, columnIndex);
					return;
				}
				
				propertyDescriptor = MBeanUtils.getPropertyDescriptor(propertyName, object
				    .getClass(), true);
				
				propertyDescriptors[columnIndex] = propertyDescriptor;
			}
			
			MBeanUtils.invokeMethod(propertyDescriptor.getWriteMethod(), object,
			    new Object[] { aValue });
			fireTableCellUpdated(rowIndex, columnIndex);
		} catch (Exception e) {
			// Write failures go to the shared handler instead of only being logged.
			MUtilities.handleException(e);
		}
	}
}

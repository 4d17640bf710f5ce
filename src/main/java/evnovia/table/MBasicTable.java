/*
 * Swing table whose rows come from a list held by an MListTableModel, which may be wrapped in
 * MTableMap layers that getListModel strips off. setList swaps the list, sizes columns from
 * sampled cell content, resets row heights, fires a "list" property change and fills in
 * class-based renderers. TableAdapter exposes the same list to the MView layer. One shared key
 * listener routes key presses back to keyPressed, which handles copying, column resizing,
 * arrow-key throttling and a type-to-jump row search.
 */
package evnovia.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import evnovia.MAssertion;
import evnovia.MParameters;
import evnovia.MUtilities;
import evnovia.MView;
import evnovia.MViewAdaptee;
import evnovia.print.MParametersPrint;

public class MBasicTable extends JTable implements MViewAdaptee {
	
	private static final long serialVersionUID = 1L;
	
	public MBasicTable() {
		super();
		
		setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		// Columns come from setHeaders; with auto-creation on, a structure change in the model
		// would replace them with columns built from the model.
		setAutoCreateColumnsFromModel(false);

		// KEY_HANDLER and the header resizer are static, so every table shares one instance of
		// each.
		addKeyListener(KEY_HANDLER);
		if (getTableHeader() != null) {
			getTableHeader().addMouseListener(TABLE_COLUMN_AUTO_RESIZER);
		}
		
		if (MParameters.IS_JAVA14_MIN) {
			if (MParameters.ENABLE_DRAG_AND_DROP) {
				setDragEnabled(true);
			}
		}
	}
	
	public void adjustColumnWidths() {
		// A limit of zero or less turns automatic column sizing off entirely.
		if (MParametersTable.ADJUST_COLUMN_WIDTHS_MAX_ROWS <= 0) {
			return;
		}
		
		final int maxColumnWidth = 250;
		TableColumnModel columnModel = getColumnModel();
		
		int columnCount = getColumnCount();
		int width;
		TableColumn column;
		for (int i = 0; i < columnCount; i++) {
			column = columnModel.getColumn(i);
			// Columns with a maximum width of zero are left as they are.
			if (column.getMaxWidth() > 0) {
				// Width is capped at 250 pixels before the intercell spacing is added, so content
				// measuring 320 with a spacing of 1 gives a preferred width of 251.
				width = Math.min(maxColumnWidth, getContentWidth(i));
				column.setPreferredWidth(width + getIntercellSpacing().width);
			}
		}
	}

	/**
	 * Width of the view column's content: the header width plus 10, or the widest of the first
	 * ADJUST_COLUMN_WIDTHS_MAX_ROWS cells if wider.
	 */
	int getContentWidth(int i) {
		int rowCount = Math.min(getRowCount(), MParametersTable.ADJUST_COLUMN_WIDTHS_MAX_ROWS);
		TableColumn column = getColumnModel().getColumn(i);
		TableCellRenderer renderer = getHeaderRenderer(column);
		Object value = column.getHeaderValue();
		// Row -1 marks the header cell for the renderer.
		Component component = renderer.getTableCellRendererComponent(this, value, false, false, -1, i);
		int width = component.getPreferredSize().width + 10;
		// One renderer is looked up for the column and reused for every sampled row.
		renderer = getCellRenderer(-1, i);
		for (int j = 0; j < rowCount; j++) {
			value = getValueAt(j, i);
			component = renderer.getTableCellRendererComponent(this, value, false, false, j, i);
			width = Math.max(width, component.getPreferredSize().width);
		}
		return width;
	}

	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
		
		Container parent = getParent();
		if (parent instanceof JViewport) {
			Container grandparent = parent.getParent();
			JScrollPane scrollPane;
			if (grandparent instanceof JScrollPane) {
				scrollPane = (JScrollPane) grandparent;
				if (scrollPane.getVerticalScrollBar() != null) {
					// Scroll bars are made non-focusable, so keyboard focus traversal does not
					// stop on them.
					scrollPane.getVerticalScrollBar().setFocusable(false);
				}
				if (scrollPane.getHorizontalScrollBar() != null) {
					scrollPane.getHorizontalScrollBar().setFocusable(false);
				}
				JViewport viewport = scrollPane.getViewport();
				// The always-visible vertical bar is applied only when this table is the
				// viewport's view.
				if (viewport == null || viewport.getView() != this) {
					return;
				}
				
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			}
		}
	}
	
	public int convertColumnIndexToView(int modelColumnIndex) {
		// Without reordering, view and model column orders are taken to be the same, so the index
		// is returned unchanged.
		if (modelColumnIndex < 0 || getTableHeader() == null || !getTableHeader().getReorderingAllowed()) {
			return modelColumnIndex;
		}
		// If the view column at the same position still maps to this model index, the answer needs
		// no search; otherwise the superclass scans the column model. For example, model column 2,
		// where view column 2 holds model index 0, falls through to the scan.
		if (getColumnCount() <= modelColumnIndex ||
			getColumnModel().getColumn(modelColumnIndex).getModelIndex() != modelColumnIndex) {
			return super.convertColumnIndexToView(modelColumnIndex);
		}
		return modelColumnIndex;
	}
	
	protected TableColumnModel createDefaultColumnModel() {
		return new MDefaultTableColumnModel();
	}
	
	protected TableModel createDefaultDataModel() {
		return new MListTableModel(this);
	}
	
	/**
	 * Like the other create hooks, this runs from JTable's constructor before this class's fields
	 * are set, so it reads only static parameters; the map is copied into a new Hashtable, so
	 * later registrations on this table leave it unchanged.
	 */
	protected void createDefaultEditors() {
		Map map = MParametersTable.getDefaultTableCellEditors();
		defaultEditorsByColumnClass = new Hashtable(map.size());
		defaultEditorsByColumnClass.putAll(map);
	}
	
	protected void createDefaultRenderers() {
		Map map = MParametersTable.getDefaultTableCellRenderers();
		defaultRenderersByColumnClass = new Hashtable(map.size());
		defaultRenderersByColumnClass.putAll(map);
	}
	
	protected JTableHeader createDefaultTableHeader() {
		return new MTableHeader(columnModel);
	}

	public JToolTip createToolTip() {
		MUtilitiesTable.MultiLineToolTip tip = new MUtilitiesTable.MultiLineToolTip();
		tip.setComponent(this);
		return tip;
	}
	
	public TableCellRenderer getDefaultRenderer(Class columnClass) {
		// Any Collection type, such as a LinkedList column, uses the renderer registered for
		// ArrayList.
		if (columnClass != null && Collection.class.isAssignableFrom(columnClass)) {
			return super.getDefaultRenderer(ArrayList.class);
		}
		return super.getDefaultRenderer(columnClass);
	}
	
	protected TableCellRenderer getHeaderRenderer(TableColumn column) {
		// On Java 1.3 or later, the header's default renderer is used whenever a header exists;
		// otherwise the column's own header renderer is returned.
		if (MParameters.IS_JAVA13_MIN) {
			if (getTableHeader() != null) {
				return getTableHeader().getDefaultRenderer();
			}
		}
		return column.getHeaderRenderer();
	}
	
	public List getList() {
		return getListModel().getList();
	}
	
	protected MListTableModel getListModel() {
		TableModel tableModel = getModel();
		
		// Wrappers are unwrapped one at a time until the innermost model is reached, and that
		// model must be an MListTableModel.
		while (tableModel instanceof MTableMap) {
		    tableModel = ((MTableMap) tableModel).getModel();
		}

		MAssertion.assertion(tableModel instanceof MListTableModel,
			"Aucun listTableModel disponible dans la table");

		return (MListTableModel) tableModel;
	}
	
	public Object getPrototypeObject() {
		return getListModel().getPrototypeObject();
	}
	
	public String getToolTipText(MouseEvent event) {
		Point point = event.getPoint();
		int rowIndex = rowAtPoint(point);
		int columnIndex = columnAtPoint(point);
		// Outside any cell, the table's own tooltip is shown.
		if (rowIndex == -1 || columnIndex == -1) {
			return super.getToolTipText();
		}
		
		String text = super.getToolTipText(event);
		// When the cell's renderer gives no tooltip, the cell's text in the model column is shown,
		// falling back to the table's tooltip when that text is null or empty.
		if (text == null) {
			columnIndex = convertColumnIndexToModel(columnIndex);
			text = MUtilitiesTable.getTextAt(this, rowIndex, columnIndex);
			if (text == null || text.length() == 0) {
				text = super.getToolTipText();
			}
		}
		return text;
	}

	public MView getView() {
		if (view == null) {
			view = new TableAdapter();
		}
		return view;
	}
	
	public boolean isCellEditable(int row, int column) {
		// A disabled table never allows editing, whatever the model says.
		return isEnabled() && super.isCellEditable(row, column);
	}
	
	/**
	 * Presents the row list to the MView layer under the model name "list"; setModel accepts only
	 * null or a List.
	 */
	private class TableAdapter implements MView {
		public String getModelName() {
			return "list";
		}

		public MViewAdaptee getAdaptee() {
			return MBasicTable.this;
		}
		
		public Object getModel() {
			return getList();
		}

		public void setModel(Object model) {
			MAssertion.preCondition(
				(model == null) || (model instanceof List),
				"Dans MTable.TableAdapter.setModel, le model n'est pas null ou une instance de java.util.List");
			setList((List) model);
		}
	}
	
	protected void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int modifiers = event.getModifiers();
		if ((modifiers & KeyEvent.CTRL_MASK) != 0 && keyCode == KeyEvent.VK_C) {
			// Consuming the event keeps the table's own key binding for Ctrl+C from also running.
			event.consume();
			try {
				MParametersPrint.PRINTER_CLIPBOARD.print(this, null);
			} catch (IOException e) {
				MUtilities.handleError(e);
			}
		} else if ((modifiers & KeyEvent.CTRL_MASK) != 0 && keyCode == KeyEvent.VK_ADD) {
			adjustColumnWidths();
		} else if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
			// The first arrow press sets working and queues its reset on the event thread. Presses
			// that arrive before that reset runs are consumed, so a held arrow key moves the
			// selection at most once per pass of the event queue.
			if (working) {
				event.consume();
			} else {
				working = true;
				SwingUtilities.invokeLater(workEndNotifier);
			}
		} else {
			
			// Any modifier, Shift included, disables the type-to-jump search below.
			if (modifiers != 0) {
				return;
			}
			
			// Without a selection, the search starts from row 0 in column 0.
			int columnIndex = getSelectedColumn() != -1 ? getSelectedColumn() : 0;
			int rowIndex = getSelectedRow() != -1 ? getSelectedRow() : 0;
			int rowCount = getRowCount();
			// An editable current cell keeps the keystroke for editing, and an empty table has
			// nothing to search.
			if (isCellEditable(rowIndex, columnIndex) || rowCount == 0) {
				return;
			}
			
			// sélection de la prochaine ligne dont le texte commence par le caractère tapé
			String car = String.valueOf(event.getKeyChar());
			String text;
			// The search runs from the row after the current one to the end, then wraps from the
			// top through the current row, matching the first character without regard to case.
			// With rows "Alpha", "beta", "Bravo" and row 1 selected, typing b selects row 2, and
			// typing b again wraps to row 1.
			for (int i = rowIndex+1; i < rowCount; i++) {
				text = MUtilitiesTable.getTextAt(this, i, convertColumnIndexToModel(columnIndex));
				if (text != null && text.regionMatches(true, 0, car, 0, 1)) {
					setRowSelectionInterval(i, i);
					setColumnSelectionInterval(columnIndex, columnIndex);
					scrollRectToVisible(getCellRect(i, columnIndex, true));
					return;
				}
			}
			for (int i = 0; i <= rowIndex; i++) {
				text = MUtilitiesTable.getTextAt(this, i, convertColumnIndexToModel(columnIndex));
				if (text != null && text.regionMatches(true, 0, car, 0, 1)) {
					setRowSelectionInterval(i, i);
					setColumnSelectionInterval(columnIndex, columnIndex);
					scrollRectToVisible(getCellRect(i, columnIndex, true));
					return;
				}
			}
		}
	}
	
	/**
	 * Making a column editable requires a prototype object and a default editor for the model
	 * column's class, and that editor is installed on the column; passing false removes the
	 * column's own editor.
	 */
	public void setColumnEditable(String columnIdentifier, boolean editable) {
		TableColumn column = getColumn(columnIdentifier);
		MAssertion.preCondition(
			column != null,
			"Aucune colonne n'a l'identifier " + columnIdentifier);
		
		if (editable) {
			MAssertion.preCondition(
				getPrototypeObject() != null,
				"Le prototypeObject ne doit pas être null pour une colonne éditable");
			
			int indexColumn = column.getModelIndex();
			Class columnClass = getListModel().getColumnClass(indexColumn);
			TableCellEditor editor = getDefaultEditor(columnClass);
			MAssertion.preCondition(
				editor != null,
				"Aucun editor par défaut défini pour le type " + columnClass);
			column.setCellEditor(editor);
		} else {
			column.setCellEditor(null);
		}
	}
	
	public void setHeaders(String[][] headers) {
		((MDefaultTableColumnModel) getColumnModel()).setHeaders(headers);
		// The new columns are read through their own properties, not those of the old columns.
		getListModel().clearPropertyDescriptors();
		setAutoCreateColumnsFromModel(false);
	}
	
	public void setList(List newList) {
		MView view = getView();
		String propertyName = view.getModelName();
		// The old value is read before the list is replaced, so the property change carries both
		// lists.
		Object oldValue = view.getModel();
		getListModel().setList(newList);
		adjustColumnWidths();
		// Setting the uniform row height again discards per-row heights, such as those raised by
		// MDefaultTableCellRenderer.adjustRowHeight for the previous list.
		setRowHeight(getRowHeight());

		Object newValue = view.getModel();

		firePropertyChange(propertyName, oldValue, newValue);
		
		TableColumnModel columnModel = getColumnModel();
		int i = 0;
		int n = getColumnCount();
		TableColumn column;
		Class columnClass;
		while (i < n) {
			column = columnModel.getColumn(i);
			// Columns without their own renderer get the default renderer for their class; columns
			// of class Object, or with no class, are left to the table's normal lookup.
			if (column.getCellRenderer() == null) {
				columnClass = getColumnClass(i);
				if (columnClass != null && columnClass != Object.class) {
					column.setCellRenderer(getDefaultRenderer(columnClass));
				}
			}
			i++;
		}
	}
	
	public void setPrototypeObject(Object newPrototypeObject) {
		getListModel().setPrototypeObject(newPrototypeObject);
	}
	
	private static class KeyHandler extends KeyAdapter {
		/**
		 * Forwards to the table that raised the event, so one instance serves every table.
		 */
		public void keyPressed(KeyEvent event) {
			if (event.getSource() instanceof MBasicTable) {
				((MBasicTable) event.getSource()).keyPressed(event);
			}
		}
	}

	private MView view;
	/**
	 * Set while an arrow-key move is pending, and cleared by workEndNotifier on the event thread.
	 */
	private boolean working;
	private final Runnable workEndNotifier = new Runnable() {
		public void run() {
			working = false;
		}
	};
	private static final KeyHandler KEY_HANDLER = new KeyHandler();
	private static final MouseListener TABLE_COLUMN_AUTO_RESIZER = new MTableColumnAutoResizer();
	
	static {
		// Loading this class creates the MScrollGestureRecognizer singleton.
		MScrollGestureRecognizer.getInstance();
	}
}

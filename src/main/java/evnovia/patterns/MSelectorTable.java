/*
 * Adds a check-box column in front of the columns passed to setHeaders, and keeps the checked
 * objects in its own list, separate from the row selection. getValueAt and setValueAt intercept
 * that column: they read the row object through the superclass and test or change its membership
 * in selectionList. Every change stores a fresh copy and fires a property change named after the
 * selection view's model name, carrying the old and new lists. No column counts as the selection
 * column until setHeaders has run.
 */
package evnovia.patterns;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import evnovia.MView;
import evnovia.MViewAdaptee;
import evnovia.table.MTable;

/**
 * Table avec une sélection par cases à cocher sur ses lignes : la première
 * colonne (SELECTION_COLUMN_TITLE) coche ou décoche l'objet de la ligne. La
 * sélection est indépendante de la sélection des lignes de la table ; chaque
 * changement lance la propriété de getSelectionView().
 */
public class MSelectorTable extends MTable {

	private static final long serialVersionUID = 1L;

	/** identifiant de la colonne de sélection : l'objet de la ligne lui-même */
	private static final String SELECTION_IDENTIFIER = "this";

	/**
	 * Case à cocher qui affiche l'état de sélection d'une ligne.
	 */
	private static class SelectionRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		SelectionRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorderPainted(false);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// The value comes from getValueAt; anything other than Boolean.TRUE is drawn
			// unchecked.
			setSelected(Boolean.TRUE.equals(value));
			// The background follows the row selection so the check cell matches the rest of its
			// row.
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setEnabled(table.isEnabled());
			return this;
		}
	}

	private class SelectionView implements MView {
		public MViewAdaptee getAdaptee() {
			return MSelectorTable.this;
		}

		/**
		 * @return une copie de la sélection, null si aucun objet n'est coché
		 */
		public Object getModel() {
			// Emptiness is tested on the field itself without copying; a non-empty selection is
			// returned as a copy.
			return selectionList.isEmpty() ? null : getSelectionList();
		}

		public String getModelName() {
			return "selectionList";
		}

		public void setModel(Object model) {
			setSelectionList((List) model);
		}
	}

	/** objets cochés */
	private List selectionList = new ArrayList();

	private MView selectionView;

	public MSelectorTable() {
		super();
	}

	/**
	 * @return une copie de la sélection
	 */
	public List getSelectionList() {
		return new ArrayList(selectionList);
	}

	/**
	 * @param newSelectionList les objets cochés (copiés), null pour aucun
	 */
	public void setSelectionList(List newSelectionList) {
		List oldSelectionList = getSelectionList();
		// A copy is stored so later changes to the caller's list do not alter the selection.
		selectionList = (newSelectionList != null) ? new ArrayList(newSelectionList) : new ArrayList();
		repaint();
		// Old and new values are separate copies. The property change is not fired when they are
		// equal, so setting an equal list notifies no one.
		firePropertyChange(getSelectionView().getModelName(), oldSelectionList, getSelectionList());
	}

	public MView getSelectionView() {
		if (selectionView == null) {
			selectionView = new SelectionView();
		}
		return selectionView;
	}

	/**
	 * Ajoute la colonne de sélection en tête.
	 */
	public void setHeaders(String[][] headers) {
		// For example, headers {{"name","Name"}} become {{"this", SELECTION_COLUMN_TITLE},
		// {"name","Name"}}. The caller's array is left as it was.
		String[][] newHeaders = new String[headers.length + 1][];
		newHeaders[0] = new String[] { SELECTION_IDENTIFIER, MParametersPatterns.SELECTION_COLUMN_TITLE };
		System.arraycopy(headers, 0, newHeaders, 1, headers.length);
		super.setHeaders(newHeaders);
		TableColumn column = getColumnModel().getColumn(0);
		column.setCellRenderer(new SelectionRenderer());
		// The editor's check box yields a Boolean, which setValueAt turns into adding or removing
		// the row object.
		column.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		column.setMaxWidth(40);
	}

	private boolean isSelectionColumn(int column) {
		// Both model index 0 and the "this" identifier must match, so a moved column is still
		// found, and a first column that is not the selection column is not mistaken for it.
		return column >= 0 && column < getColumnCount() && convertColumnIndexToModel(column) == 0
			&& SELECTION_IDENTIFIER.equals(getColumnModel().getColumn(column).getIdentifier());
	}

	public Object getValueAt(int row, int column) {
		if (isSelectionColumn(column)) {
			// contains uses equals, so a row holding an object equal to a checked one also shows
			// as checked.
			return Boolean.valueOf(selectionList.contains(super.getValueAt(row, column)));
		}
		return super.getValueAt(row, column);
	}

	/**
	 * Dans la colonne de sélection, coche ou décoche l'objet de la ligne.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (isSelectionColumn(column)) {
			Object object = super.getValueAt(row, column);
			List newSelectionList = getSelectionList();
			// The object is removed first so checking it again never adds a duplicate; it is added
			// back only for TRUE.
			newSelectionList.remove(object);
			if (Boolean.TRUE.equals(value)) {
				newSelectionList.add(object);
			}
			setSelectionList(newSelectionList);
		} else {
			super.setValueAt(value, row, column);
		}
	}

	public boolean isCellEditable(int row, int column) {
		if (isSelectionColumn(column)) {
			// The check column is editable whenever the table is enabled, regardless of what the
			// superclass says about that cell.
			return isEnabled();
		}
		return super.isCellEditable(row, column);
	}
}

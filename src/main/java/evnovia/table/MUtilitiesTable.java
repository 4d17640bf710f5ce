/*
 * Helpers for EvnoVia tables: the text a cell shows, the list object behind a row, the list model,
 * and a tooltip that uses the multi-line tooltip UI. The row and list helpers cast to MBasicTable,
 * so any other JTable makes them throw ClassCastException.
 */
package evnovia.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Méthodes utilitaires des tables EvnoVia.
 */
public final class MUtilitiesTable {

	/**
	 * Constructeur privé, classe utilitaire.
	 */
	private MUtilitiesTable() {}

	/**
	 * Info-bulle multi-lignes.
	 */
	public static class MultiLineToolTip extends JToolTip {
		private static final long serialVersionUID = 1L;

		public MultiLineToolTip() {
			super();
		}

		public void updateUI() {
			// JToolTip calls updateUI from its constructor and on every look and feel change, so
			// this tooltip always keeps the multi-line UI.
			setUI(new MMultiLineToolTipUI());
		}
	}

	/**
	 * Texte affiché dans une cellule, jamais null.
	 * @param table table
	 * @param row ligne de la table
	 * @param column indice modèle de la colonne
	 * @return le texte affiché
	 */
	public static String getTextAt(JTable table, int row, int column) {
		return getTextAt(table, table.getModel(), row, column);
	}

	/**
	 * Texte affiché pour une valeur du modèle donné, jamais null.
	 * @param table table qui affiche le modèle
	 * @param model modèle
	 * @param row ligne du modèle
	 * @param column indice modèle de la colonne
	 * @return le texte affiché
	 */
	public static String getTextAt(JTable table, TableModel model, int row, int column) {
		Object value = model.getValueAt(row, column);
		int viewColumn = table.convertColumnIndexToView(column);
		// A model column that is hidden from the view has view index -1, so the value's toString
		// is used instead.
		if (viewColumn >= 0) {
			TableCellRenderer renderer = table.getColumnModel().getColumn(viewColumn).getCellRenderer();
			if (renderer == null) {
				renderer = table.getDefaultRenderer(model.getColumnClass(column));
			}
			if (renderer != null) {
				// The cell is rendered as neither selected nor focused, and only a JLabel yields
				// text. A Boolean column drawn with a check box therefore returns "true" or
				// "false" from toString, while a label-based date renderer returns its formatted
				// text.
				Component component = renderer.getTableCellRendererComponent(table, value, false, false, row, viewColumn);
				if (component instanceof JLabel) {
					String text = ((JLabel) component).getText();
					return (text != null) ? text : "";
				}
			}
		}
		return (value != null) ? value.toString() : "";
	}

	/**
	 * Objet de la liste affiché à une ligne de la table.
	 * @param table table EvnoVia
	 * @param row ligne de la table, -1 pour aucune
	 * @return l'objet ou null
	 */
	public static Object getObjectAt(JTable table, int row) {
		// Rows outside 0 to getRowCount() - 1, including -1, return null before the cast.
		if (row < 0 || row >= table.getRowCount()) {
			return null;
		}
		return ((MBasicTable) table).getListModel().getObjectAt(MIndexedTableMap.getIndex(table, row));
	}

	/**
	 * @param table table EvnoVia
	 * @return le modèle de la liste de la table
	 */
	public static AbstractTableModel getListModel(JTable table) {
		return ((MBasicTable) table).getListModel();
	}
}

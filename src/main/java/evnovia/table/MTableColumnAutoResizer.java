package evnovia.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import evnovia.MParameters;

/**
 * Ecouteur partagé des en-têtes : un double clic sur la bordure d'une colonne
 * ajuste sa largeur à son contenu, mesuré comme MBasicTable.adjustColumnWidths.
 */
class MTableColumnAutoResizer extends MouseAdapter {

	/** tolérance autour de la bordure, en pixels */
	private static final int BORDER = 3;

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2 || !(e.getSource() instanceof JTableHeader)) {
			return;
		}
		JTableHeader header = (JTableHeader) e.getSource();
		JTable table = header.getTable();
		if (table == null || !header.getResizingAllowed()) {
			return;
		}
		Point point = e.getPoint();
		int index = header.columnAtPoint(point);
		if (index < 0) {
			return;
		}
		java.awt.Rectangle rect = header.getHeaderRect(index);
		if (point.x < rect.x + BORDER) {
			index--;
		} else if (point.x < rect.x + rect.width - BORDER) {
			return;
		}
		if (index < 0) {
			return;
		}
		TableColumn column = table.getColumnModel().getColumn(index);
		if (!column.getResizable() || column.getMaxWidth() <= 0) {
			return;
		}
		column.setPreferredWidth(getPreferredWidth(table, index));
		column.setWidth(column.getPreferredWidth());
	}

	/**
	 * Largeur qui convient au titre et aux ADJUST_COLUMN_WIDTHS_MAX_ROWS premières
	 * lignes de la colonne.
	 */
	private static int getPreferredWidth(JTable table, int index) {
		TableColumn column = table.getColumnModel().getColumn(index);
		TableCellRenderer renderer = column.getHeaderRenderer();
		if (MParameters.IS_JAVA13_MIN && table.getTableHeader() != null) {
			renderer = table.getTableHeader().getDefaultRenderer();
		}
		Component component = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, index);
		int width = component.getPreferredSize().width + 10;
		int rowCount = Math.min(table.getRowCount(), MParametersTable.ADJUST_COLUMN_WIDTHS_MAX_ROWS);
		for (int j = 0; j < rowCount; j++) {
			renderer = table.getCellRenderer(j, index);
			component = renderer.getTableCellRendererComponent(table, table.getValueAt(j, index), false, false, j, index);
			width = Math.max(width, component.getPreferredSize().width);
		}
		return width + table.getIntercellSpacing().width;
	}
}

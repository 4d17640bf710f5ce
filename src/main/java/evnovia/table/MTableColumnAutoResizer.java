/*
 * Sizes a column to its content when the header is double-clicked within three pixels of a column
 * border. Clicks elsewhere, and headers that do not allow resizing, are ignored.
 */
package evnovia.table;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Ecouteur partagé des en-têtes : un double clic sur la bordure d'une colonne
 * ajuste sa largeur à son contenu, mesuré par MBasicTable.getContentWidth.
 */
class MTableColumnAutoResizer extends MouseAdapter {

	/** tolérance autour de la bordure, en pixels */
	private static final int BORDER = 3;

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2 || !(e.getSource() instanceof JTableHeader)) {
			return;
		}
		JTableHeader header = (JTableHeader) e.getSource();
		// Only MBasicTable headers get this listener.
		MBasicTable table = (MBasicTable) header.getTable();
		if (table == null || !header.getResizingAllowed()) {
			return;
		}
		Point point = e.getPoint();
		int index = header.columnAtPoint(point);
		if (index < 0) {
			return;
		}
		java.awt.Rectangle rect = header.getHeaderRect(index);
		// Take a column at x 100 with width 80. A click at 101 targets the previous column, one at
		// 178 targets this one, and one at 140 does nothing. On the left border of the first
		// column the index becomes -1.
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
		// Intercell spacing is added to the measured content width of this view column, and
		// setWidth applies the new preferred width at once.
		column.setPreferredWidth(table.getContentWidth(index) + table.getIntercellSpacing().width);
		column.setWidth(column.getPreferredWidth());
	}
}

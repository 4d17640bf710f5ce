/*
 * Base renderer that adds a helper for growing a row to fit the rendered component on Java 1.3 or
 * later.
 */
package evnovia.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import evnovia.MParameters;

class MDefaultTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public MDefaultTableCellRenderer() {
		super();
	}

	protected void adjustRowHeight(JTable table, Component component, int row) {
		if (MParameters.IS_JAVA13_MIN) {
			int rowHeight = table.getRowHeight(row);
			int componentHeight = component.getPreferredSize().height;
			
			// Rows only grow, and only when more than 2 pixels short: a 16-pixel row stays as it
			// is for an 18-pixel component but becomes 19 for a 19-pixel one.
			if (rowHeight < (componentHeight - 2)) { // tolérance de 2 pixels
				table.setRowHeight(row, componentHeight);
			}
		}
	}
}

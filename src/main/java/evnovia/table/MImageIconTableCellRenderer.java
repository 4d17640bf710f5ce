/*
 * Shows an Icon value as a centered icon, an empty cell for null, and "??" text for any other
 * value.
 */
package evnovia.table;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Renders icon values centered in the cell.
 */
class MImageIconTableCellRenderer extends MDefaultTableCellRenderer {
	
	private static final long serialVersionUID = 1L;
	
	private static final String ERROR_TEXT = "??";
	
	private boolean error;
	
	/**
	 * Creates a new MImageIconTableCellRenderer object.
	 */
	public MImageIconTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public void setValue(Object value) {
		
		// Clears the "??" left by an earlier non-icon value, because the renderer is reused for
		// every cell.
		if (error) {
			setText(null);
			error = false;
		}
		
		if (value == null) {
			setIcon(null);
		} else {
			if (value instanceof Icon) {
				setIcon((Icon) value);
			} else {
				setIcon(null);
				setText(ERROR_TEXT);
				error = true;
			}
		}
	}
}

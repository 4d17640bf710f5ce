package evnovia.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Shows a cell value that is a Component by returning the value itself. Any other value, including
 * null, shows the renderer with "??".
 */
class MComponentTableCellRenderer extends MDefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	
	public MComponentTableCellRenderer() {
		super();
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The text is reset only after an earlier error or for a null value. Each error sets the
		// flag again so the next cell clears the text.
		if (error || (value == null)) {
			setText(null);
			error = false;
		}
		
		Component component;
		if (value instanceof Component) {
			component = (Component) value;
		} else {
			setText(ERROR_TEXT);
			error = true;
			component = this;
		}
		
		// Label values take the background and border of the default rendering, so selection and
		// focus stay visible. The renderer itself is rendered with its error text, which stays shown.
		if (component instanceof JLabel) {
			Component bgcomponent = super.getTableCellRendererComponent(table, component == this ? ERROR_TEXT : null, isSelected, hasFocus, row, column);
			if (bgcomponent instanceof JLabel) {
				JLabel targetLabel = (JLabel) component;
				JLabel sourceLabel = (JLabel) bgcomponent;
				targetLabel.setBackground(sourceLabel.getBackground());
				targetLabel.setBorder(sourceLabel.getBorder());
			}
		}
		
		return component;
	}

	private static final String ERROR_TEXT = "??";
	
	private boolean error;
}

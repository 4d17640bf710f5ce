package evnovia.table;

import java.text.DateFormat;

/**
 * Renders cells as short times.
 */
class MHourTableCellRenderer extends MDateTableCellRenderer {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a new MHourTableCellRenderer object.
	 */
	public MHourTableCellRenderer() {
		// Uses the default locale's short time style, which usually shows hours and minutes
		// without seconds.
		setDateFormat(DateFormat.getTimeInstance(DateFormat.SHORT));
	}
}

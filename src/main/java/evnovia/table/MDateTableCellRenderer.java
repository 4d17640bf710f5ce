/*
 * Renders Date and Calendar cells as right-aligned text in the locale's short date format; null
 * shows nothing, and any other value shows "??".
 */
package evnovia.table;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

class MDateTableCellRenderer extends MDefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public MDateTableCellRenderer() {
		super();
		
		setDateFormat(DateFormat.getDateInstance(DateFormat.SHORT));
		setHorizontalAlignment(RIGHT);
	}
	
	public DateFormat getDateFormat() {
		return dateFormat;
	}
	
	public void setDateFormat(DateFormat newDateFormat) {
		dateFormat = newDateFormat;
	}
	
	public void setValue(Object value) {
		if (value == null) {
			setText(null);
		} else if (value instanceof Calendar) {
			// A Calendar is formatted through the Date returned by getTime.
			setText(getDateFormat().format(((Calendar) value).getTime()));
		} else if (value instanceof Date) {
			setText(getDateFormat().format((Date) value));
		} else {
			setText("??");
		}
	}
	
	private DateFormat dateFormat;
}

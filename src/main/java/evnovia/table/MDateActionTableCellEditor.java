/*
 * Cell editor whose button opens a calendar dialog from an MDatePanel and writes the chosen date
 * back to the cell, as a Calendar or a Date depending on MParameters.USE_CALENDAR.
 */
package evnovia.table;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import evnovia.MDatePanel;
import evnovia.MDialog;
import evnovia.MImageIconCache;
import evnovia.MParameters;

public class MDateActionTableCellEditor extends MActionTableCellEditor {
	
	public MDateActionTableCellEditor(TableCellEditor editor) {
		super(editor);
		
		// The button shows only the calendar icon, sized 14 by 16 pixels.
		customEditorButton.setText(null);
		customEditorButton.setIcon(MImageIconCache.getImageIcon(MParameters.CALENDAR_ICON));
		customEditorButton.setPreferredSize(new Dimension(14, 16));
	}
	
	protected void editCell(final JTable table, Object partialValue, final int row, final int column) {
		// The panel is preloaded only when the value's type matches the current date mode; any
		// other value clears it.
		if (!MParameters.USE_CALENDAR && partialValue instanceof Date) {
			datePanel.setDate((Date) partialValue);
		} else if (MParameters.USE_CALENDAR && partialValue instanceof Calendar) {
			datePanel.setCalendar((Calendar) partialValue);
		} else {
			datePanel.setDate(null);
		}
		MDialog calendarDialog = datePanel.chooseDate();
		
		// In one-click mode the value is written when the dialog closes; otherwise it is written
		// as soon as chooseDate returns.
		if (MParameters.ONE_CLICK_CALENDAR) {
			final WindowAdapter windowAdapter = new WindowAdapter() {
				public void windowClosed(
					WindowEvent evt
				) {
					setValueAt(table, row, column);
				}
			};
			calendarDialog.addWindowListener(windowAdapter);
		} else {
			setValueAt(table, row, column);
		}
	}
	
	protected void setValueAt(final JTable table, final int row, final int column) {
		if (MParameters.USE_CALENDAR) {
			table.setValueAt(datePanel.getCalendar(), row, column);
		} else {
			table.setValueAt(datePanel.getDate(), row, column);
		}
	}

	private final MDatePanel datePanel = new MDatePanel();

}

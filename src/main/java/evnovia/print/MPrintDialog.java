package evnovia.print;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import evnovia.MDialog;

/**
 * A dialog to choose parameters concerning the print or export of a JTable.
 * 
 */
class MPrintDialog extends MDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * One panel is shared by every dialog this class creates. chooseParameters re-initialises it
	 * before each showing, and createPrintDialog attaches it to each new dialog, so its return
	 * parameters always come from the most recent dialog.
	 */
	private static final MPrintPanel PRINT_PANEL = new MPrintPanel();

	public MPrintDialog(final Dialog parent) {
		super(parent, MParametersPrint.PRINTER_TITLE, true);
	}

	public MPrintDialog(final Frame parent) {
		super(parent, MParametersPrint.PRINTER_TITLE, true);
	}

	/**
	 * Choose parameters for a table. If <code>p</code> is null, the visible columns of the table and the
	 * first printer are used.
	 *
	 * @param table
	 * @param p
	 * @return the parameters chosen by the user, or null if the dialog was cancelled
	 */
	public static MPrintParameters chooseParameters(final JTable table, final MPrintParameters p) {
		final TableColumnModel columnModel = table.getColumnModel();
		// Columns kept from a call before the table's columns were replaced (setHeaders) are
		// dropped, and the table's own columns are offered again.
		final List columns = p != null && Collections.list(columnModel.getColumns()).containsAll(p.getColumns())
			? p.getColumns() : null;
		final List selectionColumns = columns != null ? p.getSelectionColumns() : null;
		final MPrintCenter printer = p != null ? p.getPrinter() : null;
		final boolean openExportedFile = p != null ? p.isOpenExportedFile() : true;
		final boolean printExportedFile = p != null ? p.isPrintExportedFile() : false;

		List newColumns;
		if (columns == null || !MParametersPrint.PRINTER_CHOOSE_COLUMNS) {
			newColumns = new ArrayList(columnModel.getColumnCount());
			final Enumeration en = columnModel.getColumns();
			while (en.hasMoreElements()) {
				final TableColumn column = (TableColumn) en.nextElement();
				// Columns of zero width count as hidden and are left out of the default list.
				if (column.getWidth() > 0) {
					newColumns.add(column);
				}
			}
		} else {
			newColumns = columns;
		}
		List newSelectionColumns;
		if (selectionColumns == null || !MParametersPrint.PRINTER_CHOOSE_COLUMNS) {
			newSelectionColumns = newColumns;
		} else {
			newSelectionColumns = selectionColumns;
		}
		MPrintCenter newPrinter;
		if (printer == null) {
			// An empty printer list throws here. The cast relies on the class-name entries having
			// already been replaced by instances, which happens when PRINT_PANEL is built.
			newPrinter = (MPrintCenter) MParametersPrint.getPrinterList().get(0);
		} else {
			newPrinter = printer;
		}

		PRINT_PANEL.init(new MPrintParameters(newColumns, newSelectionColumns, newPrinter, openExportedFile, printExportedFile));
		final MPrintDialog printDialog = createPrintDialog(table);
		// The dialog is modal, so this call blocks until the panel hides the dialog from a button
		// handler or the window is closed.
		printDialog.setVisible(true);
		printDialog.dispose();
		return PRINT_PANEL.getReturnParameters();
	}

	protected static MPrintDialog createPrintDialog(final Component component) {
		final MPrintDialog printDialog;
		final Window window = SwingUtilities.windowForComponent(component);
		if (window instanceof Frame) {
			printDialog = new MPrintDialog((Frame) window);
		} else if (window instanceof Dialog) {
			printDialog = new MPrintDialog((Dialog) window);
		} else {
			// If the table has no enclosing window, the dialog is created without an owner.
			printDialog = new MPrintDialog((Frame) null);
		}
		printDialog.getContentPane().add(PRINT_PANEL);
		printDialog.pack();
		printDialog.setResizable(false);
		return printDialog;
	}
}

package evnovia.print;

import java.util.List;

/**
 * The parameters chosen for the print or export of a JTable.
 * 
 */
public class MPrintParameters {

	/**
	 * The fields are final, but both lists are stored as given and are not copied, so later
	 * changes to them show through the getters.
	 */
	private final List columns;
	private final List selectionColumns;
	private final MPrintCenter printer;
	private final boolean openExportedFile;
	private final boolean printExportedFile;

	/**
	 * Constructor of MPrintParameters.
	 *
	 * @param columns
	 * @param selectionColumns
	 * @param printer
	 * @param openExportedFile
	 * @param printExportedFile
	 */
	public MPrintParameters(final List columns, final List selectionColumns, final MPrintCenter printer,
	        final boolean openExportedFile, final boolean printExportedFile) {
		super();
		this.columns = columns;
		this.selectionColumns = selectionColumns;
		this.printer = printer;
		this.openExportedFile = openExportedFile;
		this.printExportedFile = printExportedFile;
	}

	/**
	 * @return the columns provided by user.
	 */
	public List getColumns() {
		return columns;
	}

	/**
	 * @return the selected printer.
	 */
	public MPrintCenter getPrinter() {
		return printer;
	}

	/**
	 * @return the selection of columns provided by user.
	 */
	public List getSelectionColumns() {
		return selectionColumns;
	}

	/**
	 * @return <code>true</code> if the exported file is open.
	 */
	public boolean isOpenExportedFile() {
		return openExportedFile;
	}

	/**
	 * @return <code>true</code> if the exported file is printed.
	 */
	public boolean isPrintExportedFile() {
		return printExportedFile;
	}
}

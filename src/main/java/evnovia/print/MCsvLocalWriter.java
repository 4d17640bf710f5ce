/*
 * Exports a JTable as CSV text. The separator comes from the default locale: a semicolon when the
 * decimal separator is a comma, so a number like 1,5 stays in one field, and a comma otherwise.
 * print picks the separator, and writeCsvLocal writes an optional title line, a header line and
 * one line per row, each field passed through formatCsv.
 */
package evnovia.print;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormatSymbols;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import evnovia.MImageIconCache;

/**
 * A class to export JTable objects in CSV with the local list separator: ';' when the locale's
 * decimal separator is ',', and ',' otherwise.
 */
class MCsvLocalWriter extends MPrintCenter {

	public MCsvLocalWriter() {
		super();
	}

	public void print(final JTable table, final OutputStream outputStream) throws IOException {
		// new DecimalFormatSymbols() reads the default locale, so the separator depends on the
		// JVM's locale at export time.
		final char separator = new DecimalFormatSymbols().getDecimalSeparator() == ',' ? ';' : ',';
		writeCsvLocal(table, outputStream, separator);
	}

	public String getFileExtension() {
		return "csv";
	}

	public String getName() {
		return MParametersPrint.CSV_LOCAL_WRITER;
	}

	public boolean isOpenCheckBoxEnabled() {
		return true;
	}

	public Icon getIcon() {
		return MImageIconCache.getImageIcon("/windows/ms excel.png");
	}

	/**
	 * Writes the title (if the table has a name), the headers and the displayed text of every
	 * row, in the view order of the columns. The stream is flushed, not closed.
	 */
	protected void writeCsvLocal(final JTable table, final OutputStream outputStream, final char separator)
			throws IOException {
		// Uses the platform default charset. The writer is never closed, so the stream stays open
		// for the caller.
		final Writer out = new OutputStreamWriter(outputStream);
		// Lines end with the platform's own line separator.
		final String eol = System.getProperty("line.separator");
		final TableColumnModel columnModel = table.getColumnModel();
		final int columnCount = columnModel.getColumnCount();
		if (table.getName() != null) {
			out.write(formatCsv(table.getName(), separator));
			out.write(eol);
		}
		for (int i = 0; i < columnCount; i++) {
			if (i > 0) {
				out.write(separator);
			}
			final Object value = columnModel.getColumn(i).getHeaderValue();
			out.write(formatCsv(value != null ? value.toString() : "", separator));
		}
		out.write(eol);
		for (int row = 0, rowCount = table.getRowCount(); row < rowCount; row++) {
			for (int i = 0; i < columnCount; i++) {
				if (i > 0) {
					out.write(separator);
				}
				// Columns go out in view order; each view index is converted to the model index
				// passed to getTextAt, so a moved column stays under its header.
				out.write(formatCsv(getTextAt(table, row, table.convertColumnIndexToModel(i)), separator));
			}
			out.write(eol);
		}
		// The flush is required because OutputStreamWriter buffers its output and is never closed
		// here.
		out.flush();
	}

	/**
	 * Quotes a text holding the separator, a quote or a line break, with quotes doubled.
	 */
	protected static String formatCsv(final String text, final char separator) {
		// With separator ';', a;b becomes "a;b" in quotes and 5"x becomes "5""x" in quotes. Text
		// with none of these characters is returned unchanged.
		if (text.indexOf(separator) < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0
				&& text.indexOf('\r') < 0) {
			return text;
		}
		return '"' + text.replaceAll("\"", "\"\"") + '"';
	}
}

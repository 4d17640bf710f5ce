/*
 * Writes a table as a SYLK spreadsheet through the platform default character encoding. Output is
 * a fixed block of header records and a bounds record, then an optional title row, a row of column
 * headers and one cell record per table cell. Numbers go out through a US-locale format without
 * grouping, dates as day serial numbers and booleans as their string, while all other cells become
 * quoted text cleaned by formatSylk. The stream is flushed but not closed.
 */
package evnovia.print;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JTable;

import evnovia.MImageIconCache;

/**
 * A class to export JTable objects in SYLK format.
 *
 */
class MSylkWriter extends MPrintCenter {

	public MSylkWriter() {
		super();
	}

	public void print(final JTable table, final OutputStream outputStream) throws IOException {
		writeSylk(table, outputStream);
	}

	public String getName() {
		return MParametersPrint.SYLK_WRITER;
	}

	public String getFileExtension() {
		return "slk";
	}

	public boolean isOpenCheckBoxEnabled() {
		return true;
	}

	public Icon getIcon() {
		return MImageIconCache.getImageIcon("/windows/ms excel.png");
	}

	/**
	 * Semicolons and newlines become spaces because the records separate fields with semicolons
	 * and records with line ends. Text over 255 characters is cut to 254 plus an ellipsis, 255 in
	 * all. Example: a;b becomes "a b" with the quotes.
	 */
	protected String formatSylk(final String text) {
		String result = text;
		if (result.indexOf('\n') != -1) {
			result = result.replace('\n', ' ');
		}
		if (result.indexOf(';') != -1) {
			result = result.replace(';', ' ');
		}
		if (result.length() > 255) {
			result = result.substring(0, 254) + '\u2026';
		}
		result = '"' + result + '"';

		return result;
	}

	protected void writeSylk(final JTable table, final OutputStream outputStream) throws IOException {
		final int columnCount = table.getColumnModel().getColumnCount();
		final int rowCount = table.getRowCount();
		final String eol = System.getProperty("line.separator");
		final Writer out = new OutputStreamWriter(outputStream);

		// Written verbatim, one per line, before any table data.
		final String[] headers = { "ID;PWXL;N;E", "P;PGeneral", "P;P0", "P;P0.00", "P;P#,##0", "P;P#,##0.00",
		        "P;P#,##0\\ \"$\";;\\-#,##0\\ \"$\"", "P;P#,##0\\ \"$\";;[Red]\\-#,##0\\ \"$\"",
		        "P;P#,##0.00\\ \"$\";;\\-#,##0.00\\ \"$\"", "P;P#,##0.00\\ \"$\";;[Red]\\-#,##0.00\\ \"$\"", "P;P0%",
		        "P;P0.00%", "P;P0.00E+00", "P;P##0.0E+0", "P;P#\" \"?/?", "P;P#\" \"??/??", "P;Pdd/mm/yy",
		        "P;Pdd\\-mmm\\-yy", "P;Pdd\\-mmm", "P;Pmmm\\-yy", "P;Ph:mm\\ AM/PM", "P;Ph:mm:ss\\ AM/PM", "P;Phh:mm",
		        "P;Phh:mm:ss", "P;Pdd/mm/yy\\ hh:mm", "P;Pmm:ss", "P;Pmm:ss.0", "P;P@", "P;P[h]:mm:ss",
		        "P;P_-* #,##0\\ \"$\"_-;;\\-* #,##0\\ \"$\"_-;;_-* \"-\"\\ \"$\"_-;;_-@_-",
		        "P;P_-* #,##0.00\\ \"$\"_-;;\\-* #,##0.00\\ \"$\"_-;;_-* \"-\"??\\ \"$\"_-;;_-@_-", "P;FArial;M200",
		        "P;FArial;M200", "P;FArial;M200", "P;FArial;M200", "P;EArial;M200", "P;EArial;M200;SB",
		        "F;P0;DG0G10;M264" };

		final int headersLength = headers.length;
		for (int i = 0; i < headersLength; i++) {
			out.write(headers[i]);
			out.write(eol);
		}

		// Example: 3 rows and 2 columns give B;Y3;X2;D0 0 2 1.
		out.write("B;Y" + rowCount + ";X" + columnCount + ";D0 0 " + (rowCount - 1) + ' ' + (columnCount - 1));
		out.write(eol);
		out.write("O;L;D;V0;K47;G100 0.001");
		out.write(eol);
		out.write("F;W1 256 11");
		out.write(eol);

		final NumberFormat decimalFormat = NumberFormat.getInstance(Locale.US);
		decimalFormat.setGroupingUsed(false);
		final double aDay = 1000 * 60 * 60 * 24;
		// Reference instant for date serial numbers. The lenient calendar rolls day -1 and hour -1
		// back before the start of 1900, in the default time zone. A date one day after it is
		// written as 1.0, and twelve hours after it as 0.5.
		final long firstDay = new GregorianCalendar(1900, Calendar.JANUARY, -1, -1, 0, 0).getTime().getTime();

		// Row of the column headers: 2 when the table name is written as a title in row 1, else 1.
		// Data row k then goes to row k + 1 + yOffset.
		int yOffset;
		out.write("F;SDM6;R1");
		out.write(eol);
		if (table.getName() != null) {
			final String title = formatSylk(table.getName());

			out.write("C;Y1;X1;K");
			out.write(title);
			out.write(eol);
			yOffset = 2;

			out.write("F;SDM6;R2");
			out.write(eol);
		} else {
			yOffset = 1;
		}

		for (int i = 0; i < columnCount; i++) {
			out.write("C;Y");
			out.write(String.valueOf(yOffset));
			out.write(";X");
			out.write(String.valueOf(i + 1));
			out.write(";K");

			String text = String.valueOf(table.getColumnModel().getColumn(i).getHeaderValue());
			text = formatSylk(text);
			
			out.write(text);
			out.write(eol);
		}

		for (int k = 0; k < rowCount; k++) {
			for (int i = 0; i < columnCount; i++) {
				String text;
				boolean isDate = false;
				// X positions use the view index i while values are read with the model index, so
				// reordered columns export in their on-screen order.
				final int column = table.convertColumnIndexToModel(i);
				final Object value = getValueAt(table, k, column);
				if (value instanceof Number) {
					text = decimalFormat.format(value);
				} else if (value instanceof Date) {
					isDate = true;
					text = String.valueOf((((Date) value).getTime() - firstDay) / aDay);
				} else if (value instanceof Calendar) {
					isDate = true;
					text = String.valueOf((((Calendar) value).getTime().getTime() - firstDay) / aDay);
				} else if (value instanceof Boolean) {
					text = value.toString();
				} else {
					text = getTextAt(table, k, column);
					text = formatSylk(text);
				}

				// For dates, the coordinates travel on the preceding format record and the C
				// record carries only the value.
				if (isDate) {
					out.write("F;P15;FG0G;Y");
					out.write(String.valueOf(k + 1 + yOffset));
					out.write(";X");
					out.write(String.valueOf(i + 1));
					out.write(eol);
					out.write("C;K");
				} else {
					out.write("C;Y");
					out.write(String.valueOf(k + 1 + yOffset));
					out.write(";X");
					out.write(String.valueOf(i + 1));
					out.write(";K");
				}
				out.write(text);
				out.write(eol);
			}
		}

		out.write("E");
		out.write(eol);
		out.flush();
	}
}

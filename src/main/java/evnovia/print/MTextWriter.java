/*
 * Renders a table as a fixed-width text grid. Each column's character width is its pixel width
 * divided by 8, cells are separated by vertical bars, and '=' and '-' lines frame the title,
 * header and rows. formatText cuts or pads every cell to its column width, while writeText drives
 * the layout and flushes the stream without closing it.
 */
package evnovia.print;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import evnovia.MImageIconCache;

/**
 * A class to export JTable objects in Text format.
 *
 */
class MTextWriter extends MPrintCenter {

	public MTextWriter() {
		super();
	}

	public void print(final JTable table, final OutputStream outputStream) throws IOException {
		writeText(table, outputStream);
	}

	public String getName() {
		return MParametersPrint.TEXT_WRITER;
	}

	public String getFileExtension() {
		return "txt";
	}

	public boolean isOpenCheckBoxEnabled() {
		return true;
	}

	public Icon getIcon() {
		return MImageIconCache.getImageIcon("/windows/notepad.png");
	}

	/**
	 * Pads with spaces on the left for RIGHT, on the right for LEFT or any other value, and
	 * alternately for CENTER with the odd space on the right. Example: "ab" at width 5 gives " ab
	 * ".
	 */
	protected String formatText(final String text, final int length, final int alignment) {
		StringBuffer sb = new StringBuffer(text.replace('\n', ' '));

		if (sb.length() > length) {
			sb = sb.delete(length, sb.length());
		}

		boolean flip = false;
		for (int j = text.length(); j < length; j++) {
			if (alignment == SwingConstants.CENTER) {
				flip = !flip;
				if (flip) {
					sb.append(' ');
				} else {
					sb.insert(0, ' ');
				}
			} else if (alignment == SwingConstants.RIGHT) {
				sb.insert(0, ' ');
			} else {
				sb.append(' ');
			}
		}

		return sb.toString();
	}

	protected void writeText(final JTable table, final OutputStream outputStream) throws IOException {
		final Writer out = new OutputStreamWriter(outputStream);

		final TableModel model = table.getModel();
		final TableColumnModel columnModel = table.getColumnModel();
		final int columnCount = table.getColumnCount();
		final int rowCount = model.getRowCount();
		final String eol = System.getProperty("line.separator");

		final int[] widths = new int[columnCount];
		int lineWidth = 0;
		for (int i = 0; i < columnCount; i++) {
			final TableColumn tableColumn = columnModel.getColumn(i);
			// Example: a 100-pixel column gets 12 characters. lineWidth adds one per bar, so
			// widths 12 and 5 give 13 + 6 + 1 = 20.
			widths[i] = tableColumn.getWidth() / 8;
			lineWidth += widths[i] + 1;
		}
		lineWidth++;
		for (int j = 0; j < lineWidth; j++) {
			out.write('=');
		}

		if (table.getName() != null) {
			String title = table.getName();
			// The title fills lineWidth minus the two bars around it.
			title = formatText(title, lineWidth - 2, SwingConstants.LEFT);

			out.write(eol);
			out.write('|');
			out.write(title);
			out.write('|');
			out.write(eol);

			for (int j = 0; j < lineWidth; j++) {
				out.write('=');
			}
		}

		out.write(eol);
		// Header cells are always centered; the variable is then reused for each data cell.
		int alignment = SwingConstants.CENTER;
		for (int i = 0; i < columnCount; i++) {
			out.write('|');
			final Object value = columnModel.getColumn(i).getHeaderValue();
			String text = value != null ? value.toString() : "";
			text = formatText(text, widths[i], alignment);
			out.write(text);
		}
		out.write('|');
		out.write(eol);

		for (int j = 0; j < lineWidth; j++) {
			out.write('=');
		}
		out.write(eol);

		for (int k = 0; k < rowCount; k++) {
			for (int i = 0; i < columnCount; i++) {
				out.write('|');
				final int column = table.convertColumnIndexToModel(i);
				// Text comes from getTextAt, and the value is read only to choose the alignment:
				// right for numbers and dates, centered for booleans, left otherwise.
				String text = getTextAt(table, k, column);
				final Object value = getValueAt(table, k, column);
				if (value instanceof Number || value instanceof Calendar || value instanceof Date) {
					alignment = SwingConstants.RIGHT;
				} else if (value instanceof Boolean) {
					alignment = SwingConstants.CENTER;
				} else {
					alignment = SwingConstants.LEFT;
				}
				text = formatText(text, widths[i], alignment);
				out.write(text);
			}
			out.write('|');
			out.write(eol);

			for (int j = 0; j < lineWidth; j++) {
				out.write('-');
			}
			out.write(eol);
		}
		out.flush();
	}
}

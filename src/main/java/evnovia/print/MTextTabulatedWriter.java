/*
 * Exports a table as tab-separated text by handing a tab to the inherited writeCsvLocal. It is
 * offered under its own name and icon, with a txt extension and the open checkbox enabled.
 */
package evnovia.print;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.Icon;
import javax.swing.JTable;

import evnovia.MImageIconCache;

/**
 * A class to export JTable objects in Text with tabulation format.
 *
 */
class MTextTabulatedWriter extends MCsvLocalWriter {

	public MTextTabulatedWriter() {
		super();
	}

	public void print(final JTable table, final OutputStream outputStream) throws IOException {
		writeCsvLocal(table, outputStream, '\t');
	}

	public String getFileExtension() {
		return "txt";
	}

	public String getName() {
		return MParametersPrint.TEXT_TAB_WRITER;
	}

	public boolean isOpenCheckBoxEnabled() {
		return true;
	}

	public Icon getIcon() {
		return MImageIconCache.getImageIcon("/windows/notepad.png");
	}
}

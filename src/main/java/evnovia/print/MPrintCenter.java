/*
 * Base of every printer: a subclass writes a table to a stream and gives its name, icon and file
 * extension, and says whether it writes a file. printOrExport asks MPrintDialog for parameters and
 * builds a temporary table on the same model that holds only the chosen columns. It then lets the
 * printer write to no stream, to a temporary file or to a file the user picks, and may open or
 * print that file afterwards.
 */
package evnovia.print;

import java.awt.Component;
import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import evnovia.MParameters;
import evnovia.MUtilities;
import evnovia.table.MBasicTable;
import evnovia.table.MUtilitiesTable;

/**
 * Base des imprimantes et des exports de tables, et point d'entrée
 * printOrExport.
 */
public abstract class MPrintCenter {

	public MPrintCenter() {
		super();
	}

	/**
	 * Ecrit la table dans le flux, sans le fermer.
	 * @param table table, dont le nom est le titre
	 * @param outputStream flux
	 * @throws IOException
	 */
	public abstract void print(JTable table, OutputStream outputStream) throws IOException;

	public abstract String getName();

	public abstract Icon getIcon();

	/**
	 * @return vrai si le fichier écrit peut être ouvert ou imprimé
	 */
	public abstract boolean isOpenCheckBoxEnabled();

	/**
	 * @return l'extension des fichiers écrits, sans le point
	 */
	public abstract String getFileExtension();

	public String toString() {
		return getName();
	}

	/**
	 * @param table table
	 * @param row ligne (vue)
	 * @param column colonne (modèle)
	 * @return la valeur de la cellule
	 */
	protected Object getValueAt(JTable table, int row, int column) {
		return table.getModel().getValueAt(row, column);
	}

	/**
	 * @param table table
	 * @param row ligne (vue)
	 * @param column colonne (modèle)
	 * @return le texte affiché dans la cellule, jamais null
	 */
	protected String getTextAt(JTable table, int row, int column) {
		return MUtilitiesTable.getTextAt(table, row, column);
	}

	/**
	 * Demande les paramètres d'impression, puis écrit les colonnes choisies, dans
	 * l'ordre choisi, avec l'imprimante choisie. Le fichier est ouvert ou imprimé
	 * par la commande native (MParameters.NATIVE_EXPLORER) si demandé ; sinon son
	 * nom est demandé à l'utilisateur.
	 * @param table table
	 * @param previous paramètres du dernier appel, ou null
	 * @return les paramètres choisis, ou previous en cas d'annulation
	 */
	public static MPrintParameters printOrExport(JTable table, MPrintParameters previous) {
		// A null result means the dialog was cancelled, so the parameters of the last call are
		// handed back unchanged.
		final MPrintParameters p = MPrintDialog.chooseParameters(table, previous);
		if (p == null) {
			return previous;
		}
		// JTable.setModel registers the print table as a listener of the shared model. This is why
		// the finally block removes it again on every path from here.
		final MBasicTable printTable = createPrintTable(table, p);
		try {
			final MPrintCenter printer = p.getPrinter();
			if (!printer.isOpenCheckBoxEnabled()) {
				printer.print(printTable, null);
				return p;
			}
			final boolean open = p.isOpenExportedFile() || p.isPrintExportedFile();
			// Opening or printing uses a temporary file with the evnovia prefix and the printer
			// extension, deleted when the JVM exits normally. Otherwise the user chooses the file,
			// and cancelling returns p rather than previous, which keeps the chosen settings.
			final File file = open ? File.createTempFile("evnovia", "." + printer.getFileExtension())
					: chooseFile(table, printer);
			if (file == null) {
				return p;
			}
			if (open) {
				file.deleteOnExit();
			}
			// Closing in finally flushes and releases the file even when print throws, before any
			// open or print.
			final OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				printer.print(printTable, out);
			} finally {
				out.close();
			}
			// With both options set, the file is opened here and then printed below.
			if (p.isOpenExportedFile()) {
				MUtilities.openDocument(MParameters.NATIVE_EXPLORER, file.getPath());
			}
			if (p.isPrintExportedFile()) {
				// Without a desktop print action, the file is opened so it can be printed from there.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT)) {
					Desktop.getDesktop().print(file);
				} else if (!p.isOpenExportedFile()) {
					MUtilities.openDocument(MParameters.NATIVE_EXPLORER, file.getPath());
				}
			}
		} catch (Exception e) {
			// Errors from writing the file or from the desktop calls go to
			// MUtilities.handleException, and p is still returned.
			MUtilities.handleException(e);
		} finally {
			table.getModel().removeTableModelListener(printTable);
		}
		return p;
	}

	/**
	 * Table qui partage le modèle de la table, avec les colonnes choisies dans
	 * l'ordre choisi, et pour nom le titre d'impression.
	 */
	private static MBasicTable createPrintTable(JTable table, MPrintParameters p) {
		// Columns chosen in an earlier call may have left the table, so only those still in its
		// column model are kept.
		final Set existing = new HashSet();
		final Enumeration en = table.getColumnModel().getColumns();
		while (en.hasMoreElements()) {
			existing.add(en.nextElement());
		}
		final TableColumnModel columnModel = new DefaultTableColumnModel();
		final List columns = p.getColumns();
		final List selection = p.getSelectionColumns();
		// The order comes from getColumns, and selection only filters. Columns [A, B, C] with
		// selection [C, A] print A and then C, and a null selection prints no column.
		for (int i = 0; i < columns.size(); i++) {
			final TableColumn column = (TableColumn) columns.get(i);
			if (existing.contains(column) && selection != null && selection.contains(column)) {
				// Each copy carries the model index, width, renderer, editor, identifier and
				// header, so the table's own columns are never added to a second column model.
				final TableColumn copy = new TableColumn(column.getModelIndex(), column.getWidth(),
						column.getCellRenderer(), column.getCellEditor());
				copy.setIdentifier(column.getIdentifier());
				copy.setHeaderValue(column.getHeaderValue());
				columnModel.addColumn(copy);
			}
		}
		final MBasicTable printTable = new MBasicTable();
		// This is set before setModel so that JTable does not rebuild one column per model column
		// and drop the chosen ones.
		printTable.setAutoCreateColumnsFromModel(false);
		printTable.setColumnModel(columnModel);
		printTable.setModel(table.getModel());
		printTable.setName(getPrintTitle(table));
		return printTable;
	}

	/**
	 * @return le titre d'impression du plus proche MPrintInformations, sinon le
	 * titre de la fenêtre interne, sinon le nom de la table
	 */
	private static String getPrintTitle(JTable table) {
		final MPrintInformations informations =
			(MPrintInformations) MUtilities.getAncestorOfClass(MPrintInformations.class, table);
		String title = (informations != null) ? informations.getPrintTitle() : null;
		// A null title from MPrintInformations falls back to the internal frame title and then to
		// the table name, which may itself be null.
		if (title == null) {
			final JInternalFrame frame = (JInternalFrame) MUtilities.getAncestorOfClass(JInternalFrame.class, table);
			title = (frame != null) ? frame.getTitle() : table.getName();
		}
		return title;
	}

	/**
	 * Demande le fichier où exporter.
	 * @return le fichier, ou null si l'utilisateur annule
	 */
	private static File chooseFile(Component parent, MPrintCenter printer) {
		final String extension = printer.getFileExtension();
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new MUtilitiesPrint.ExtensionFileFilter(new String[] { extension }, printer.getName()));
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// The test is case-sensitive: "report.CSV" with extension csv becomes "report.CSV.csv".
		if (!file.getName().endsWith("." + extension)) {
			file = new File(file.getPath() + "." + extension);
		}
		return file;
	}
}

/*
 * Holds the print and export labels, the clipboard printer and the shared list of printer class
 * names, with each label read from EvnoViaConfig when the class loads. MPrintCenter.printOrExport
 * calls PRINTER_CLIPBOARD.print with a null stream, because its isOpenCheckBoxEnabled returns
 * false, so this printer fills its own buffer instead.
 */
package evnovia.print;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import evnovia.EvnoViaConfig;

/**
 * Paramètres de l'impression et de l'export des tables. Chaque constante est lue
 * une seule fois dans EvnoViaConfig, sous une clé égale au nom du champ.
 * @see evnovia.EvnoViaConfig
 */
public final class MParametersPrint {

	/**
	 * Titre de la boîte d'impression
	 */
	public final static String PRINTER_TITLE =
		EvnoViaConfig.getString("PRINTER_TITLE", "Impression / Export");

	/**
	 * Choix et ordre des colonnes imprimées
	 */
	public final static boolean PRINTER_CHOOSE_COLUMNS =
		EvnoViaConfig.getBoolean("PRINTER_CHOOSE_COLUMNS", true);

	/**
	 * Titre de la colonne des noms de colonnes
	 */
	public final static String PRINTER_COLUMN_TITLE =
		EvnoViaConfig.getString("PRINTER_COLUMN_TITLE", "Colonnes");

	/**
	 * Label of the choice that opens the exported file once it is written.
	 */
	public final static String OPEN_EXPORTED_LABEL =
		EvnoViaConfig.getString("OPEN_EXPORTED_LABEL", "Ouvrir le fichier exporté");

	/**
	 * Label of the choice that sends the exported file to the printer.
	 */
	public final static String PRINT_EXPORTED_LABEL =
		EvnoViaConfig.getString("PRINT_EXPORTED_LABEL", "Imprimer le fichier exporté");

	/**
	 * Texte devant le choix de la sortie
	 */
	public final static String OUT_LABEL =
		EvnoViaConfig.getString("OUT_LABEL", "Sortie");

	/**
	 * Label for the CSV writer choice.
	 */
	public final static String CSV_LOCAL_WRITER =
		EvnoViaConfig.getString("CSV_LOCAL_WRITER", "CSV");

	public final static String SYLK_WRITER =
		EvnoViaConfig.getString("SYLK_WRITER", "Excel (SYLK)");

	public final static String TEXT_WRITER =
		EvnoViaConfig.getString("TEXT_WRITER", "Texte");

	public final static String TEXT_TAB_WRITER =
		EvnoViaConfig.getString("TEXT_TAB_WRITER", "Texte tabulé");

	public final static String XML_WRITER =
		EvnoViaConfig.getString("XML_WRITER", "XML");

	/**
	 * Imprimante du Ctrl+C des tables : le texte tabulé de la table va dans le
	 * presse-papiers système ; le flux est ignoré.
	 */
	public final static MPrintCenter PRINTER_CLIPBOARD = new MCsvLocalWriter() {
		// Tab-separated output goes to a memory buffer, and ByteArrayOutputStream.toString decodes
		// it with the platform default charset before it becomes the system clipboard contents.
		// outputStream is never touched, so null is accepted.
		public void print(final JTable table, final OutputStream outputStream) throws IOException {
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			writeCsvLocal(table, buffer, '\t');
			final StringSelection selection = new StringSelection(buffer.toString());
			// The StringSelection serves as both the contents and the owner, which it allows
			// because it implements ClipboardOwner.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
		}

		// Returning false makes printOrExport skip the file choice and call print with a null
		// stream.
		public boolean isOpenCheckBoxEnabled() {
			return false;
		}
	};

	/**
	 * Liste partagée des imprimantes : noms de classes, remplacés par des instances
	 * par MPrintPanel. La première est celle par défaut.
	 */
	private static final List PRINTER_LIST = new ArrayList(Arrays.asList(new Object[] {
		"evnovia.print.MCsvLocalWriter",
		"evnovia.print.MSylkWriter",
		"evnovia.print.MTextWriter",
		"evnovia.print.MTextTabulatedWriter",
		"evnovia.print.MXmlWriter",
	}));

	/**
	 * Constructeur privé.
	 */
	private MParametersPrint() {}

	/**
	 * @return la liste partagée des imprimantes
	 */
	public static List getPrinterList() {
		// The same mutable list goes to every caller without a copy, so entries added, removed or
		// replaced through it are seen by every later caller.
		return PRINTER_LIST;
	}
}

package evnovia.print;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Gives public access to the package-private print dialog, panel, filter and encoder through
 * public nested subclasses.
 */
public final class MUtilitiesPrint {

	/**
	 * Only nested classes are used, so the class is never instantiated.
	 */
	private MUtilitiesPrint() {
		super();
	}

	/**
	 * MPrintDialog is the class which implements the dialog for export and print.
	 */
	public static class PrintDialog extends MPrintDialog {
		private static final long serialVersionUID = 1L;

		/**
		 * @see MPrintDialog#MPrintDialog
		 */
		public PrintDialog(final Dialog parent) {
			super(parent);
		}

		/**
		 * @see MPrintDialog#MPrintDialog
		 */
		public PrintDialog(final Frame parent) {
			super(parent);
		}
	}

	/**
	 * MPrintPanel is the class which implements the panel for export and print.
	 */
	public static class PrintPanel extends MPrintPanel {
		/**
		 * Adds nothing to MPrintPanel except public visibility outside the package.
		 */
		private static final long serialVersionUID = 1L;
	}

	/**
	 * ExtensionFileFilter is the class which implements the simplest class derived from MExtensionFileFilter.
	 */
	public static class ExtensionFileFilter extends MExtensionFileFilter {
		/**
		 * Creates a FileFilter.
		 *
		 * @param accepted the extensions accepted by this filter.
		 * @param description Description of this filter that could be shown in the file chooser.
		 */
		public ExtensionFileFilter(final String[] accepted, final String description) {
			super(accepted, description);
		}
	}

	/**
	 * HtmlEncoder is the class which implements the Html wrapper.
	 */
	public static class HtmlEncoder extends MHtmlEncoder {
		/**
		 * Creates an HtmlEncoder.
		 */
		public HtmlEncoder() {
			super();
		}
	}

	protected void printPapers() {
		throw new UnsupportedOperationException("printPapers not implemented");
	}

	protected void printPreview() {
		throw new UnsupportedOperationException("printPreview not implemented");
	}

	protected void simpleFileViewer() {
		throw new UnsupportedOperationException("simpleFileViewer not implemented");
	}
}

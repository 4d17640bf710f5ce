/*
 * Empty package-private class whose constructor only calls the Object constructor.
 */
package evnovia.print;

/**
 * Base de MUtilitiesPrint.HtmlEncoder. Aucun export HTML ne l'utilise encore.
 */
class MHtmlEncoder {

	MHtmlEncoder() {
		super();
	}
}

package evnovia.print;

/**
 * Implemented by objects that supply the title for what is printed.
 */
public interface MPrintInformations {
	/**
	 * Return a String object which represent the title of the print article.
	 *
	 * @return a string.
	 */
	String getPrintTitle();
}

/*
 * Matches files in a Swing file chooser by comparing the lower-cased file name with each
 * lower-cased extension prefixed by a dot. The constructor keeps the array and the description as
 * given.
 */
package evnovia.print;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre de sélecteur de fichiers par extension. Les répertoires sont toujours
 * acceptés, pour la navigation.
 */
class MExtensionFileFilter extends FileFilter {

	private final String[] accepted;
	private final String description;

	/**
	 * @param accepted extensions acceptées, sans le point
	 * @param description description affichée dans le sélecteur
	 */
	MExtensionFileFilter(final String[] accepted, final String description) {
		this.accepted = accepted;
		this.description = description;
	}

	public boolean accept(final File file) {
		if (file.isDirectory()) {
			return true;
		}
		final String name = file.getName().toLowerCase();
		for (int i = 0; i < accepted.length; i++) {
			// Both sides are lower-cased, so with {"csv"} the names "DATA.CSV" and "data.csv"
			// pass, while "datacsv" fails because it has no dot.
			if (name.endsWith("." + accepted[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}

/*
 * Rebuilds the column model from rows of {identifier, title}, choosing a header renderer for each
 * column by whether its title spans several lines.
 */
package evnovia.table;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Modèle de colonnes construit à partir des en-têtes {identifiant, titre}.
 */
class MDefaultTableColumnModel extends DefaultTableColumnModel {

	private static final long serialVersionUID = 1L;

	public MDefaultTableColumnModel() {
		super();
	}

	/**
	 * Remplace toutes les colonnes : une colonne par ligne {identifiant, titre},
	 * l'indice modèle étant l'indice de la ligne. Un titre sur plusieurs lignes
	 * prend le renderer multi-lignes.
	 * @param headers en-têtes
	 */
	void setHeaders(String[][] headers) {
		// Removing index 0 until the model is empty goes through removeColumn, so column model
		// listeners are told of each removal.
		while (getColumnCount() > 0) {
			removeColumn(getColumn(0));
		}
		for (int i = 0; i < headers.length; i++) {
			TableColumn column = new TableColumn(i);
			String header = headers[i][1];
			column.setIdentifier(headers[i][0]);
			column.setHeaderValue(header);
			// For {{"name", "Nom"}, {"age", "Age\nans"}}, column 0 gets MTableHeaderRenderer and
			// column 1 gets MMultiLineTableHeaderRenderer. A null title takes the single-line
			// renderer.
			if (header != null && (header.indexOf('\n') >= 0 || header.indexOf('\r') >= 0)) {
				column.setHeaderRenderer(new MMultiLineTableHeaderRenderer());
			} else {
				column.setHeaderRenderer(new MTableHeaderRenderer());
			}
			addColumn(column);
		}
	}
}

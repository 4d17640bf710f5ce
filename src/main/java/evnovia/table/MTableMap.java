/*
 * Row and column counts return 0 while no model is set, and every other call goes to the wrapped
 * model. Changes in the wrapped model reach this wrapper's listeners through tableChanged.
 */
package evnovia.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Modèle de table qui en enveloppe un autre : les lectures et écritures vont au
 * modèle enveloppé, et ses événements sont relancés tels quels.
 */
class MTableMap extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;

	/** modèle enveloppé */
	private TableModel model;

	public MTableMap() {
		super();
	}

	/**
	 * Passe par setModel, que les sous-classes surchargent.
	 * @param model modèle enveloppé
	 */
	public MTableMap(TableModel model) {
		super();
		setModel(model);
	}

	public TableModel getModel() {
		return model;
	}

	/**
	 * Enveloppe le modèle et l'écoute ; aucun événement n'est lancé ici.
	 * @param newModel modèle enveloppé
	 */
	public void setModel(TableModel newModel) {
		// Unregistering from the old model first means that only the current model's events reach
		// this wrapper's listeners.
		if (model != null) {
			model.removeTableModelListener(this);
		}
		model = newModel;
		if (model != null) {
			model.addTableModelListener(this);
		}
	}

	public int getRowCount() {
		return (model == null) ? 0 : model.getRowCount();
	}

	public int getColumnCount() {
		return (model == null) ? 0 : model.getColumnCount();
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, row, column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	/**
	 * Relance l'événement sans le modifier.
	 */
	public void tableChanged(TableModelEvent e) {
		// The same event object is fired again, so its source is still the wrapped model, and
		// listeners see the wrapped model's indices unchanged.
		fireTableChanged(e);
	}
}

/*
 * Every TableCellEditor call goes straight to the wrapped editor, including listener registration,
 * so listeners receive that editor's events. The cell fields are written only by
 * getTableCellEditorComponent and read only by actionPerformed, so a click always refers to the
 * last cell edited with a real row.
 */
package evnovia.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Editeur de cellule qui ajoute un bouton à un autre éditeur. Le bouton termine
 * l'édition puis appelle editCell avec la valeur saisie jusque-là.
 */
public abstract class MActionTableCellEditor implements TableCellEditor, ActionListener {

	/** éditeur enveloppé */
	private final TableCellEditor editor;

	/** bouton d'édition spécifique */
	protected final JButton customEditorButton = new JButton("...");

	private JTable table;
	private int row;
	private int column;

	public MActionTableCellEditor(TableCellEditor editor) {
		this.editor = editor;
		customEditorButton.addActionListener(this);
		// Because the button cannot take focus, clicking it leaves focus on the editing component.
		customEditorButton.setFocusable(false);
	}

	/**
	 * Edition spécifique de la cellule, après la fin de l'édition.
	 * @param table table
	 * @param partialValue valeur saisie jusque-là
	 * @param row ligne (vue)
	 * @param column colonne (vue)
	 */
	protected abstract void editCell(JTable table, Object partialValue, int row, int column);

	public void actionPerformed(ActionEvent e) {
		// The value is read before stopCellEditing, so editCell still receives what was typed even
		// if stopping the edit resets the editor.
		Object partialValue = editor.getCellEditorValue();
		editor.stopCellEditing();
		editCell(table, partialValue, row, column);
	}

	/**
	 * Sans ligne (row -1, par exemple pour un filtre) le composant de l'éditeur
	 * enveloppé est retourné seul.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component component = editor.getTableCellEditorComponent(table, value, isSelected, row, column);
		if (row < 0) {
			return component;
		}
		this.table = table;
		this.row = row;
		this.column = column;
		// A new panel is built for each edit around the same button. Adding the button to the new
		// panel detaches it from the previous one, since an AWT component has only one parent.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(component, BorderLayout.CENTER);
		panel.add(customEditorButton, BorderLayout.EAST);
		return panel;
	}

	public Object getCellEditorValue() {
		return editor.getCellEditorValue();
	}

	public boolean isCellEditable(EventObject anEvent) {
		return editor.isCellEditable(anEvent);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return editor.shouldSelectCell(anEvent);
	}

	public boolean stopCellEditing() {
		return editor.stopCellEditing();
	}

	public void cancelCellEditing() {
		editor.cancelCellEditing();
	}

	public void addCellEditorListener(CellEditorListener l) {
		editor.addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		editor.removeCellEditorListener(l);
	}
}

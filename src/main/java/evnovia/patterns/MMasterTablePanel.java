package evnovia.patterns;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import evnovia.MAssertion;
import evnovia.MBeanUtils;
import evnovia.MUtilities;
import evnovia.table.MTable;

/**
 * Panel maître composé d'une table. Chaque ligne est un objet géré par une implémentation de
 * MCRUDInterface.
 *
 */
public class MMasterTablePanel extends MMasterPanel {
    /**
     * Not used anywhere in this class.
     */
    private static final long serialVersionUID = 1;

    /**
     * The marker is appended to the master title, or to the frame's title in an
     * MMasterInternalFrame, at most once, because setModified checks endsWith first. It is removed
     * by cutting MODIFIED.length() characters off the end, so the title must not already end with
     * " *" before any edit.
     */
    private static final String MODIFIED = " *";

    /**
     * One static instance serves every panel. Each event is routed to the panel found by walking
     * up from the event's source table.
     */
    private static final PropertyChangeHandler PROPERTY_CHANGE_HANDLER = new PropertyChangeHandler();

    private final CellEditorHandler cellEditorHandler = new CellEditorHandler();
    /**
     * Encoded data set of the selected object, taken in valueChanged before any edit.
     * editingStopped copies it into initialStates when the object first becomes dirty.
     */
    private byte[] selectedObjectState;
    private Object selectedObject;

    /**
     * Liste des états initiaux avant la modification.
     */
    private final List initialStates;

    /**
     * Liste des objets modifiés depuis le dernier enregistrement.
     */
    private final List dirtyObjects;

    /**
     * Constructeur.
     */
    public MMasterTablePanel() {
        super();
        // The two lists are parallel: initialStates at index i holds the pre-edit state of
        // dirtyObjects at index i. Both are only added to together (editingStopped) and cleared
        // together (setModified(false)).
        initialStates = new ArrayList(0);
        dirtyObjects = new ArrayList(0);
    }

    /**
     * Annule les modifications effectuées.
     */
    protected void actionCancel() {
        // New objects are removed from the table. Other objects get their recorded state back, and
        // are put back into the table if they were deleted. A null recorded state leaves the
        // object's data unchanged.
        int size = dirtyObjects.size();
        MCRUDInterface crudInterface = getCrudInterface();
        MTable table = getTable();
        List list = table.getList();

        try {
            for (int i = 0; i < size; i++) {
                Object object = dirtyObjects.get(i);
                boolean isNew = crudInterface.isNew(object);
                boolean isDeleted = !list.contains(object);

                if (isNew) {
                    table.removeObject(object);
                } else {
                    byte[] initialState = (byte[])initialStates.get(i);

                    if (initialState != null) {
                        Object dataSet = MBeanUtils.decodeObject(initialState);

                        crudInterface.setDataSet(object, dataSet);
                    }

                    if (isDeleted) {
                        table.addObject(object);
                    }
                }
            }

            // Clears the dirty lists. If restoring fails, this line is skipped and the dirty lists
            // are kept.
            setModified(false);
        } catch (Exception e) {
            MUtilities.handleError(e);
        }

        // The table is refreshed even when restoring failed, so partial restores are shown.
        fireTableDataChanged();
    }

    /**
     * Supprime la ligne sélectionnée.
     */
    protected void actionDelete() {
        MTable table = getTable();
        int row = table.getSelectedRow();
        Object object = table.getSelectedObject();

        try {
            if (object != null && (isShiftDown()
                    || MUtilitiesPatterns.showConfirmDeleteDialog(this, object))) {
                // Marque l'objet comme modifié avant sa suppression.
                editingStopped(null);
                // The object stays in dirtyObjects but leaves the table list. actionSave and
                // actionCancel treat that absence as a deletion.
                table.removeObject(object);

                // Selecting the same index moves the selection to the row that followed. After
                // deleting the last row nothing is selected.
                if (row < table.getRowCount()) {
                    table.getSelectionModel().addSelectionInterval(row, row);
                }
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Enregistre les modifications effectuées.
     */
    protected void actionSave() {
        int size = dirtyObjects.size();
        MCRUDInterface crudInterface = getCrudInterface();
        Object object = null;
        byte[] state = null;
        List list = getTable().getList();

        try {
            for (int i = 0; i < size; i++) {
                state = null;
                object = dirtyObjects.get(i);

                boolean isNew = crudInterface.isNew(object);
                boolean isDeleted = !list.contains(object);

                if (object != null) {
                    // The data set is encoded before each CRUD call. If that call throws, the
                    // object is put back to this state. The loop stops at the first failure:
                    // earlier objects stay saved and the dirty lists are kept.
                    state = MBeanUtils.encodeObject(crudInterface.getDataSet(object));
                }

                if (isNew) {
                    // A new row deleted before any save was never stored: nothing to send.
                    if (!isDeleted) {
                        crudInterface.create(object);
                    }
                } else if (isDeleted) {
                    crudInterface.delete(object);
                } else {
                    crudInterface.update(object);
                }
            }

            setModified(false);
        } catch (Exception e) {
            if (state != null) {
                try {
                    crudInterface.setDataSet(object, MBeanUtils.decodeObject(state));
                } catch (Exception e2) {
                    handleError(e2);
                }
            }

            handleException(e);
        }

        fireTableDataChanged();
    }

    /**
     * Toutes les colonnes doivent être éditables.
     */
    public void allColumnsEditable() {
        MTable table = getTable();
        Enumeration en = table.getColumnModel().getColumns();

        while (en.hasMoreElements()) {
            TableColumn column = (TableColumn)en.nextElement();

            // A null column identifier becomes the string "null".
            table.setColumnEditable(String.valueOf(column.getIdentifier()), true);
        }
    }

    /**
     * Arrêt de la saisie sur une cellule.
     *
     * @param e événement.
     */
    protected void editingStopped(ChangeEvent e) {
        Object object = getTable().getSelectedObject();

        // An object is marked dirty only once, so its recorded initial state stays the one from
        // before its first edit.
        if (!dirtyObjects.contains(object)) {
            dirtyObjects.add(object);
            initialStates.add(selectedObjectState);
            setModified(true);
        }
    }

    /**
     * Retourne les actions par défaut.
     *
     * @return actions par défaut.
     */
    protected int getDefaultActions() {
        return ACTION_FILTER | ACTION_ADD | ACTION_DELETE | ACTION_PRINT | ACTION_SAVE | ACTION_CANCEL;
    }

    /**
     * Affichage du panel détail pour un nouvel objet.
     *
     * @param object object à consulter.
     */
    protected void openObject(Object object) {
        try {
            Object obj = object;

            // A null argument means "create": a new instance is built from the table's prototype,
            // which must be set.
            if (obj == null) {
                MTable table = getTable();

                MAssertion.preCondition(table.getPrototypeObject() != null, "prototypeObject ne peut être null");
                obj = getCrudInterface().newInstance(table.getPrototypeObject());
                table.addObject(obj);
            }

            getTable().setSelectedObject(obj);

            // A new object is marked dirty right away so actionSave creates it even if no cell is
            // edited. This must follow setSelectedObject, because editingStopped reads the
            // selected object.
            if (object == null) {
                editingStopped(null);
            }

            if (getTable().getSelectedRow() != -1) {
                // Editing starts on the first column of the selected row and the editor gets
                // focus.
                getTable().editCellAt(getTable().getSelectedRow(), 0);

                if (getTable().getEditorComponent() != null) {
                    getTable().getEditorComponent().requestFocus();
                }
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Ajoute l'écouteur d'édition au nouvel éditeur de cellule de la table et le retire de l'ancien,
     * quel que soit l'éditeur affecté.
     *
     * @param e le PropertyChangeEvent.
     */
    protected void propertyChange(PropertyChangeEvent e) {
        // The listener follows the table's current editor, so only that editor reports edits.
        if (e.getSource() == getTable() && "tableCellEditor".equals(e.getPropertyName())) {
            Object newValue = e.getNewValue();
            Object oldValue = e.getOldValue();

            if (newValue instanceof TableCellEditor) {
                ((TableCellEditor)newValue).addCellEditorListener(cellEditorHandler);
            }

            if (oldValue instanceof TableCellEditor) {
                ((TableCellEditor)oldValue).removeCellEditorListener(cellEditorHandler);
            }
        }
    }

    /**
     * Attribue la liste d'objets.
     *
     * @param list Un paramètre de type List.
     */
    public void setList(List list) {
        super.setList(list);
        setModified(false);
    }

    /**
     * Affecte une marque sur le titre du panel maître pour indiquer que des modifications ont été
     * effectuées. Sans modification, la marque est retirée et la liste des objets modifiés est vidée.
     *
     * @param modified flag de modification.
     */
    public void setModified(boolean modified) {
        // Once MMasterInternalFrame has moved the panel's title to the frame, the marker goes on
        // the frame's title, the one the user sees.
        JInternalFrame frame = (JInternalFrame) MUtilities.getAncestorOfClass(JInternalFrame.class, this);
        boolean frameTitle = getMasterTitle() == null && frame != null;
        String masterTitle = frameTitle ? frame.getTitle() : getMasterTitle();

        if (masterTitle != null && modified != masterTitle.endsWith(MODIFIED)) {
            masterTitle = modified ? masterTitle + MODIFIED
                : masterTitle.substring(0, masterTitle.length() - MODIFIED.length());
            if (frameTitle) {
                frame.setTitle(masterTitle);
            } else {
                setMasterTitle(masterTitle);
            }
        }

        // Without modification the dirty lists are emptied, whatever the title shows. The fields
        // are still null if this runs before the constructor has assigned them, for instance from
        // the superclass constructor.
        if (!modified && dirtyObjects != null && !dirtyObjects.isEmpty()) {
            dirtyObjects.clear();
            initialStates.clear();

            // Forgetting selectedObject makes valueChanged take a fresh snapshot of the current
            // selection. The event spans rows 0 to size - 1, which is 0 to -1 for an empty list.
            selectedObject = null;
            valueChanged(new ListSelectionEvent(this, 0, getList().size() - 1, false));
        }
    }

    /**
     * Attribue la table.
     *
     * @param table Un paramètre de type MTable.
     */
    public void setTable(MTable table) {
        super.setTable(table);
        table.addPropertyChangeListener("tableCellEditor", PROPERTY_CHANGE_HANDLER);

        table.getSelectionModel().addListSelectionListener(new SelectionHandler());
        // A new table starts unmodified, with an empty dirty list.
        setModified(false);
    }

    /**
     * Sauvegarde l'état de la ligne pré-sélectionnée.
     *
     * @param e événement de sélection.
     */
    protected void valueChanged(ListSelectionEvent e) {
        // Intermediate events while the selection is still moving are ignored; only the final one
        // takes a snapshot.
        if (e.getValueIsAdjusting()) {
            return;
        }

        super.valueChanged(e);

        Object object = getTable().getSelectedObject();

        // Dirty objects are not re-encoded, so selectedObjectState never holds values that were
        // already edited.
        if (object != null && object != selectedObject && !dirtyObjects.contains(object)) {
            try {
                selectedObjectState = MBeanUtils.encodeObject(getCrudInterface().getDataSet(object));
                selectedObject = object;
            } catch (IOException ioe) {
                // On encoding failure, the previous selectedObject and its state are kept.
                MUtilities.handleError(ioe);
            }
        }
    }

    private class SelectionHandler implements ListSelectionListener {
        /**
         * Sauvegarde l'état de la ligne pré-sélectionnée.
         *
         * @param e événement de sélection.
         */
        public void valueChanged(ListSelectionEvent e) {
            MMasterTablePanel.this.valueChanged(e);
        }
    }

    /**
     * Récupère les évènements du CellEditeur. Doit être un TableCellEditor.
     */
    private class CellEditorHandler implements CellEditorListener {
        /**
         * Dès la fin de l'édition du CellEditeur l'objet sélectionné de la table est marqué dirty.
         *
         * @param e le ChangeEvent passé au CellEditeur.
         */
        public void editingStopped(ChangeEvent e) {
            MMasterTablePanel.this.editingStopped(e);
        }

        /**
         * Une édition annulée n'est pas considérée comme une modification.
         *
         * @param e le ChangeEvent passé au CellEditeur.
         */
        public void editingCanceled(ChangeEvent e) {
        }
    }

    /**
     * Propriété de la JTable. Appel de la méthode propertyChange() lors de la modification d'une
     * JTable dans un panel maître.
     */
    private static class PropertyChangeHandler implements PropertyChangeListener {
        /**
         * Interception de tous les événements de modification d'un éditeur de cellule par une table
         * lorsqu'elle est placée dans un MMasterTablePanel.
         *
         * @param e le PropertyChangeEvent.
         */
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getSource() instanceof Component) {
                // Events from a table with no MMasterTablePanel ancestor are ignored.
                MMasterTablePanel masterTablePanel = (MMasterTablePanel)MUtilities.getAncestorOfClass(
                        MMasterTablePanel.class,
                        (Component)e.getSource());

                if (masterTablePanel != null) {
                    masterTablePanel.propertyChange(e);
                }
            }
        }
    }
}

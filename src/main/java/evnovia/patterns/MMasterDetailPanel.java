package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import evnovia.MAssertion;
import evnovia.MBeanUtils;
import evnovia.MChangedPanel;
import evnovia.MException;
import evnovia.MObjectPanel;
import evnovia.MUtilities;
import evnovia.MView;
import evnovia.table.MTable;

/**
 * Ce panneau étend {@link evnovia.patterns.MMasterPanel} en intégrant un
 * autre {@link evnovia.MObjectPanel} permettant de saisir les propriétés
 * de l'<code>Object</code> contenu dans sa ligne sélectionnée dans le
 * même <code>MPanel</code>.
 * Pour cela vous devez fournir une
 * {@link evnovia.patterns.MDetailPanelFactory}.
 * <h3>Création d'un <code>MMasterDetailPanel</code></h3>
 * Vous pouvez soit définir une sous-classe de <code>MMasterDetailPanel</code>
 * implémentant {@link evnovia.patterns.MDetailPanelFactory}
 * et invoquer son constructeur par défaut, soit invoquer l'autre constructeur
 * en lui passant une instance de {@link evnovia.patterns.MDetailPanelFactory}
 * chargée de créer le <code>MObjectPanel</code> de saisie du détail.
 *
 * @see         evnovia.MObjectPanel
 * @see         evnovia.patterns.MDetailPanelFactory
 * @see         evnovia.patterns.MMasterPanel
 */
public class MMasterDetailPanel extends MMasterPanel
{
    /**
     * The GridLayout with 0 rows and 1 column stacks the action buttons in a single column,
     * however many there are.
     */
    private static final long serialVersionUID = 1L;

    private static final GridLayout BUTTONS_GRID_LAYOUT =
        new GridLayout(0, 1);

    /**
     * This gives a top margin only, which separates the south block holding the detail and its
     * buttons from what sits above it.
     */
    private static final Border NORTH_BORDER =
        BorderFactory.
            createEmptyBorder(
                MParametersPatterns.BORDER_DEFAULT_MARGIN,
                0,
                0,
                0);

    /**
     * This gives a left margin only, which separates the column of buttons from the detail on its
     * left.
     */
    private static final Border WEST_BORDER =
        BorderFactory.
            createEmptyBorder(
                0,
                MParametersPatterns.BORDER_DEFAULT_MARGIN,
                0,
                0);

    protected MObjectPanel detailPanel;
    
    /**
     * La fabrique du détail. 
     */
    private final MDetailPanelFactory detailPanelFactory;
    
    /**
     * <code>true</code> si la fenêtre de confirmation est affichée.
     */
    private boolean isConfirmShowing;

    /**
     * Construit un <code>MasterDetailPanel</code> par défaut.
     * La {@link evnovia.patterns.MDetailPanelFactory} par défaut est la
     * classe courante.
     *
     * @preconditions (this instanceof MDetailPanelFactory)
     */
    public MMasterDetailPanel()
    {
        MAssertion.preCondition(
            this instanceof MDetailPanelFactory, "le masterDetailPanel doit impl\u00e9menter MDetailPanelFactory ou fournir une factory non nulle");

        detailPanelFactory = (MDetailPanelFactory)this;

        // Both constructors create the detail panel here, through the factory, while construction
        // is still in progress. When the factory is this, createDetailPanel runs before any
        // subclass field initializer. An overriding layoutDetail also runs at this point.
        layoutDetail();
    }

    /**
     * Construit un <code>MMasterDetailPanel</code>.
     *
     * @param detailPanelFactory 
     *        la fabrique du détail.<br>
     *        Ne doit pas être <code>null</code>.
     *        Si vous souhaitez utiliser le constructeur sans argument
     *        de cette classe vous devez 
     *        implémenter {@link evnovia.patterns.MDetailPanelFactory}.
     *
     * @preconditions (detailPanelFactory != null)
     */
    public MMasterDetailPanel(final MDetailPanelFactory detailPanelFactory)
    {
        MAssertion.preCondition(
            detailPanelFactory != null, "le masterDetailPanel doit impl\u00e9menter MDetailPanelFactory ou fournir une factory non nulle");

        this.detailPanelFactory = detailPanelFactory;

        layoutDetail();
    }

    /**
     * Si le détail a été modifié et que la touche <i>Shift</i>
     * n'est pas enfoncée, un dialogue de confirmation est affiché
     * avant l'ajout.
     *
     * @see         #actionCancel
     */
    protected void actionAdd()
    {
        // Holding Shift skips the confirmation. If the user refuses to drop the changes, nothing
        // is added.
        if(    hasChanged()
            && ! isShiftDown()
            && ! MUtilitiesPatterns.
                    showConfirmCancelDialog(
                        this, getDetailPanel().getObject())
        ) {
            return;
        }

        super.actionAdd();
    }

    /**
     * Annule les modifications et réaffiche dans le détail
     * l'<code>Object</code> sélectionné.
     *
     * @see         #actionSave
     */
    protected void actionCancel()
    {
        // The object is not restored here. The table's selected object is shown again, replacing
        // what the detail was displaying.
        Object object = getDetailPanel().getObject();

        closeObject(object);
    }
    
    /**
     * S'assure que le détail est confirmé si il a été modifié et que
     * la touche <i>Shift</i> n'est pas enfoncée.
     *
     * @see         #actionSave
     */
    protected void actionClose()
    {
        if(    hasChanged()
            && ! isShiftDown()
            && ! MUtilitiesPatterns.
                    showConfirmCancelDialog(
                        this, getDetailPanel().getObject())
        ) {
            return;
        }

        super.actionClose();
    }

    /**
     * Crée (ou modifie) l'<code>Object</code> du détail et l'ajoute à la
     * table du master si il est nouveau.
     * Le <code>CRUDInterface</code> est utilisé pour cela.
     * En cas d'erreur, l'état de l'<code>Object</code> est restauré
     * et l'erreur est affichée.
     *
     * @preconditions (getDetailPanel().getObject() != null)
     *
     * @see         #actionCancel
     */
    protected void actionSave()
    {
        // The data set is snapshotted before modify(), so a failure anywhere in the save can put
        // back the values the object had before this save. A null state means the failure came
        // before or during the snapshot, so there is nothing to restore.
        byte[] state = null;
        Object object = getDetailPanel().getObject();
        MCRUDInterface crudInterface = getCrudInterface();
     
        try
        {
            MAssertion.preCondition(
                object != null, "l'objet de ce d\u00e9tail est null, d\u00e9finissez le prototypeObject ou cr\u00e9er l'objet dans setObject de votre d\u00e9tail");

            MTable table = getTable();
            boolean isNew = crudInterface.isNew(object);

            if(object != null)
            {
                state =
                    MBeanUtils.
                        encodeObject(crudInterface.getDataSet(object));
            }

            getDetailPanel().modify();

            // The selection listener is off while the table changes, so addObject or
            // fireTableDataChanged cannot start valueChanged and its confirmation in the middle of
            // a save. The finally block turns it back on even when create or update throws.
            MUtilitiesPatterns.
                setMasterTableSelectionListenerEnabled(table, false);

            try
            {
                if(isNew)
                {
                    crudInterface.create(object);

                    table.addObject(object);
                }
                else
                {
                    crudInterface.update(object);

                    fireTableDataChanged();
                }
            }
            finally
            {
                MUtilitiesPatterns.
                    setMasterTableSelectionListenerEnabled(table, true);
            }

            // A new object is selected only when the table already has a selection. With an empty
            // selection it stays empty, and closeObject then shows the table's selection.
            if(   isNew
               && table.getSelectedObject() != null
            ) {
                table.setSelectedObject(object);
            }

            closeObject(object);
            
            MView view = getView();

            // With a null old value, the event is sent even when the model is unchanged.
            firePropertyChange(
                view.getModelName(), null, view.getModel());
        }
        catch(Exception e)
        {
            if(state != null)
            {
                try
                {
                    crudInterface.
                        setDataSet(object, MBeanUtils.decodeObject(state)); 
                }
                catch(Exception e2)
                {
                    // A failed restore is reported on its own, and the original exception is still
                    // handled below.
                    handleError(e2);
                }
            }

            handleException(e);

            // When the MException carries a Component, that component receives focus.
            if(e instanceof MException)
            {
                if(((MException)e).getAdaptee() instanceof Component)
                {
                    ((Component)((MException)e).getAdaptee()).requestFocus();
                }
            }
        }
    }

    /**
     * Appelée après la sauvegarde ou l'annulation du détail.<br>
     * Par défaut, réaffiche l'<code>Object</code> sélectionné dans la table.
     */
    protected void closeObject(Object object)
    {
        // The argument is ignored. The table's current selection is always shown, or the prototype
        // path in openObject applies when nothing is selected.
        openObject(getTable().getSelectedObject());
    }
    
    /**
     * Appelée lorsque le détail a changé.<br>
     * Par défaut, ne fait rien.
     *
     * @preconditions
     *     (event != null)
     */
    protected void detailChanged(PropertyChangeEvent event)
    {
    }

    /**
     * Retourne les actions par défaut.
     */
    protected int getDefaultActions()
    {
        return ACTION_FILTER | ACTION_ADD | ACTION_DELETE | ACTION_PRINT | ACTION_SAVE | ACTION_CANCEL;
    }

    /**
     * Retourne la zone de saisie du détail.
     * Elle est demandée à sa {@link #detailPanelFactory} lors du premier appel.
     *
     * @return      
     *     la zone de saisie du détail.
     */
    public MObjectPanel getDetailPanel()
    {
        // The panel is created once, on first call. The changed flag is reset and the "changed"
        // listener registered only at that moment, so the listener is never added twice.
        if(detailPanel == null)
        {
            detailPanel = detailPanelFactory.createDetailPanel();

            MAssertion.postCondition(
                detailPanel != null, "la detailPanelFactory a renvoy\u00e9 un detailPanel null");

            if(detailPanel instanceof MChangedPanel)
            {
                 ((MChangedPanel)detailPanel).setChanged(false);

                 detailPanel.
                     addPropertyChangeListener(
                         "changed",
                         MMasterPanelEventsHandlers.DETAIL_MODIFICATION_HANDLER);
            }
        }

        return detailPanel;
    }
    
    /**
     * Retourne <code>true</code> si les données ont changé et doivent
     * être enregistrées.
     * 
     * @return <code>true</code> si il existe une zone de détail 
     * de type <code>MChangedPanel</code> et si elle a été modifiée.
     */
    public boolean hasChanged()
    {
        // Testing the field first keeps this query from creating the detail panel.
        return 
            detailPanel != null && getDetailPanel() instanceof MChangedPanel && 
            ((MChangedPanel)getDetailPanel()).hasChanged();
    }

    protected void layoutDetail()
    {
        JPanel buttonsPanel = getButtonsPanel();
        JPanel detailPanel = getDetailPanel();

        remove(buttonsPanel);

        buttonsPanel.setLayout(BUTTONS_GRID_LAYOUT);

        // With a null layout the panel uses absolute positions, so its current size becomes its
        // preferred size to give the BorderLayout something to work with.
        if(detailPanel.getLayout() == null)
        {
            detailPanel.setPreferredSize(detailPanel.getSize());
        }

        Color background = detailPanel.getBackground();

        // When the detail has the same background as this panel, it is darkened by 10 per channel,
        // floored at 0, so it stands out. For example, (238,238,238) becomes (228,228,228), and
        // (5,20,255) becomes (0,10,245).
        if(   background != null
           && background.equals(getBackground())
        ) {
            background =
                new Color(
                    Math.max(background.getRed() - 10, 0),
                    Math.max(background.getGreen() - 10, 0),
                    Math.max(background.getBlue() - 10, 0));

            detailPanel.setBackground(background);
        }

        JPanel southPanel = new JPanel(new BorderLayout());
        JPanel eastPanel = new JPanel(new BorderLayout());

        // The wrappers are not opaque, so this panel's background shows through around the detail.
        southPanel.setOpaque(false);
        eastPanel.setOpaque(false);

        southPanel.setBorder(NORTH_BORDER);
        eastPanel.setBorder(WEST_BORDER);

        eastPanel.add(buttonsPanel, BorderLayout.NORTH);
        southPanel.add(detailPanel, BorderLayout.WEST);
        southPanel.add(eastPanel, BorderLayout.EAST);

        add(southPanel, BorderLayout.SOUTH);
    }

    protected void openObject(Object object)
    {
        try
        {
            Object obj = object;
            
            // When nothing is selected and the table has a prototype, the detail shows a fresh
            // instance made from it. With no object and no prototype, setObject receives null and
            // the enabled state is left as it was.
            if(    obj == null
                && getTable().getPrototypeObject() != null
            ) {
                obj =
                    getCrudInterface().
                        newInstance(getTable().getPrototypeObject());
            }

            if(obj != null)
            {
                // Editing is enabled only when the CRUD interface allows "save" on the object.
                getDetailPanel().setEnabled(
                    getCrudInterface().check(obj, "save"));
            }

            getDetailPanel().setObject(obj);
        }
        catch(Exception e)
        {
            handleException(e);
        }
    }

    /**
     * Active ou désactive ce panneau et son détail.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        getDetailPanel().setEnabled(enabled);
    }

    public void setList(List newList)
    {
        // Pending edits are dropped and the selection cleared before the list changes. Afterwards
        // the first element is selected if nothing is; a null or empty list leaves no selection.
        actionCancel();
        getTable().clearSelection();

        super.setList(newList);

        if(   getTable().getSelectedObject() == null
           && newList != null
           && ! newList.isEmpty()
        ) {
            getTable().setSelectedObject(newList.get(0));
        }
    }

    /**
     * Si le détail n'est pas un <code>MChangedPanel</code>, affiche
     * directement l'<code>Object</code> sélectionné. Sinon invoque
     * {@link SwingUtilities#invokeLater} pour afficher un message de
     * confirmation si le détail a été modifié et resélectionner
     * l'ancienne ligne si l'utilisateur ne confirme pas.<br>
     * Ne tient pas compte des appels récursifs (par exemple pendant
     * le dialogue de confirmation).
     */
    protected void valueChanged(ListSelectionEvent event)
    {
        try
        {
            MObjectPanel detailPanel = getDetailPanel();
            
            if(detailPanel instanceof MChangedPanel)
            {
                // Moving focus away and back makes the current focus owner lose and regain focus.
                // This lets the focus-lost handling of the field being edited run before the
                // deferred check reads hasChanged.
                Component fo =
                    MUtilities.getPermanentFocusOwner();

                if(fo != null)
                {
                    FocusManager.
                        getCurrentManager().focusNextComponent(fo);
                    
                    fo.requestFocus();
                }

                // The check is deferred until the focus events queued above and the current
                // selection event have been processed.
                SwingUtilities.invokeLater(
                    new Runnable()
                        {
                            public void run()
                            {
                                valueChanged();
                            }
                        });
            }
            else
            {
                openObject(getTable().getSelectedObject());
            }

            super.valueChanged(event);
        }
        catch(Exception e)
        {
            handleException(e);
        }
    }
    
    private void valueChanged()
    {
        try
        {
            MObjectPanel detailPanel = getDetailPanel();
            MTable table = getTable();

            Object detailObject = detailPanel.getObject();
            
            // The cast holds because this method is only scheduled when the detail is an
            // MChangedPanel.
            if( ((MChangedPanel)detailPanel).hasChanged())
            {
                table.repaint();

                // This ignores selection changes that arrive while the dialog is already open.
                if(isConfirmShowing)
                {
                    return;
                }

                MUtilitiesPatterns.
                    setMasterTableSelectionListenerEnabled(table, false);
                try
                {
                    isConfirmShowing = true;

                    // If the user does not confirm, the edited object is selected again with the
                    // listener off, so no new check starts. Returning skips openObject and keeps
                    // the edits on screen.
                    if( ! MUtilitiesPatterns.
                            showConfirmCancelDialog(this, detailObject))
                    {
                        // je dois remettre l'ancien objet

                        table.setSelectedObject(detailObject);

                        return;
                    }
                }
                finally
                {
                    isConfirmShowing = false;

                    MUtilitiesPatterns.
                        setMasterTableSelectionListenerEnabled(
                            table, true);
                }
            }

            openObject(table.getSelectedObject());
        }
        catch(Exception e)
        {
            handleException(e);
        }
    }
}

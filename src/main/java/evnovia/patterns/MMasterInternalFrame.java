package evnovia.patterns;

import evnovia.MInternalFrame;

/**
 * Cet <code>InternalFrame</code> contient un 
 * {@link MMasterPanel}.
 *
 * @see MMasterPanel
 */
public class MMasterInternalFrame 
    extends MInternalFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * Contient le panneau maître.
     */
    private MMasterPanel masterPanel;

    /**
     * Contexte complémentaire associé à ce panneau maître.
     */
    private Object context;

    /**
     * Construit un {@link MMasterInternalFrame} contenant une instance
     * de la classe de {@link MMasterPanel} spécifiée.
     * Le nom de la classe est utilisé comme nom de cette fenêtre
     * et le titre du panneau comme titre de cette fenêtre.
     *
     * @param masterPanelClass
     *    la classe du {@link MMasterPanel}.<br>
     *    Doit hériter de {@link MMasterPanel} et ne doit pas être 
     *    <code>null</code>.
     *
     * @preconditions
     *  (masterPanelClass != null 
     *      && MMasterPanel.class.isAssignableFrom(masterPanelClass))
     */
    public MMasterInternalFrame(Class masterPanelClass)
    {
        // The class is checked before any instance is made, so a wrong argument fails with
        // IllegalArgumentException.
        if( 
            masterPanelClass == null    
            || ! MMasterPanel.class.isAssignableFrom(masterPanelClass))
        {
            throw new IllegalArgumentException("masterPanelClass doit être non nulle et doit hériter de " + MMasterPanel.class.getName());
        }

        setName(masterPanelClass.getName());

        // Closing only hides the frame, which keeps its panel so it can be shown again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        try
        {
            // The class needs an accessible no-argument constructor. Exceptions thrown by that
            // constructor itself pass through without being wrapped.
            masterPanel = (MMasterPanel)masterPanelClass.newInstance();
        }
        catch(IllegalAccessException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
        catch(InstantiationException e)
        {
            throw new IllegalArgumentException(e.toString());
        }

        // The title moves from the panel to the frame and is cleared on the panel, so it is not
        // shown twice.
        setTitle(getMasterPanel().getMasterTitle());

        getMasterPanel().setMasterTitle(null);

        getContentPane().add(masterPanel);
    }

    /**
     * Retourne le panneau maître.
     */
    public MMasterPanel getMasterPanel()
    {
        return masterPanel;
    }

    /**
     * Retourne la classe du panneau maître.
     */
    public Class getMasterPanelClass()
    {
        return getMasterPanel().getClass();
    }

    /**
     * Retourne le contexte complémentaire de ce panneau. 
     */
    public Object getContext()
    {
        return context;
    }

    /**
     * Fixe le contexte complémentaire de ce panneau. 
     */
    public void setContext(Object context)
    {
        this.context = context;
    }
}

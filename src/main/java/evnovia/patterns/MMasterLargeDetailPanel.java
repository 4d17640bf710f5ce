package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import evnovia.MPanel;

/**
 * Ce panneau étend {@link MMasterDetailPanel} en plaçant le détail
 * sous la table, avec les boutons <code>save</code> et <code>cancel</code>
 * alignés à droite sous le détail.<br>
 * Les autres boutons sont alignés à gauche au-dessus du détail.
 * <h3>Création d'un <code>MMasterLargeDetailPanel</code></h3>
 * Vous pouvez soit définir une sous-classe de <code>MMasterLargeDetailPanel</code>
 * implémentant {@link evnovia.patterns.MDetailPanelFactory}
 * et invoquer son constructeur par défaut, soit invoquer l'autre constructeur
 * en lui passant une instance de {@link evnovia.patterns.MDetailPanelFactory}
 * chargée de créer le <code>MPanel</code> de saisie du détail.
 *
 * @see         evnovia.patterns.MMasterPanel
 * @see         evnovia.MObjectPanel
 * @see         evnovia.patterns.MMasterDetailPanel
 * @see         evnovia.patterns.MDetailPanelFactory
 */
public class MMasterLargeDetailPanel extends MMasterDetailPanel
{
    private static final long serialVersionUID = 1L;

    private static final FlowLayout RIGHT_FLOW_LAYOUT =
        new FlowLayout(FlowLayout.RIGHT);
    
    private static final FlowLayout LEFT_FLOW_LAYOUT =
        new FlowLayout(FlowLayout.LEFT);

    private static final Border EAST_MARGIN =
        BorderFactory.createEmptyBorder(
                0,
                0,
                0,
                MParametersPatterns.BORDER_DEFAULT_MARGIN);

    /**
     * La zone contenant les boutons <i>save</i> et <i>cancel</i>.
     */
    private MPanel detailButtonsPanel;

    /**
     * Construit un <code>MasterLargeDetailPanel</code>.
     *
     * @preconditions (this instanceof MDetailPanelFactory)
     */
    public MMasterLargeDetailPanel()
    {
    }

    /**
     * Construit un <code>MasterLargeDetailPanel</code>.
     *
     * @param detailPanelFactory 
     *        la fabrique du détail.
     */
    public MMasterLargeDetailPanel(final MDetailPanelFactory detailPanelFactory)
    {
        super(detailPanelFactory);
    }

    /**
     * Transmet l'appel à sa méthode parente.
     * Si elle échoue, recherche le <code>JButton</code> parmi les boutons d'action
     * du détail.
     */
    protected JButton getButton(String actionCommand)
    {
        JButton superButton = super.getButton(actionCommand);

        if(superButton != null)
        {
            return superButton;
        }

        // After setActions, save and cancel live in detailButtonsPanel, so the parent lookup no
        // longer finds them. actionCommand must not be null when this loop is reached.
        Component comps[] = detailButtonsPanel.getComponents();

        for(int ind = 0, inds = comps.length; ind < inds; ind++)
        {
            Component component = comps[ind];

            if(   component instanceof JButton
               && actionCommand.
                      equals(((JButton)component).getActionCommand())
            ) {
                return (JButton)component;
            }
        }

        return null;
    }

    /**
     * This override does not call the parent version, so the parent's grid layout and margins are
     * not used here. It runs from the parent constructor.
     */
    protected void layoutDetail()
    {
        JPanel detailPanel = getDetailPanel();

        if(detailPanel.getLayout() == null)
        {
            detailPanel.setPreferredSize(detailPanel.getSize());
        }

        Color background = detailPanel.getBackground();

        // Same darkening as in the parent: 10 per channel, floored at 0, when the backgrounds
        // match.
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

        // detailButtonsPanel must exist before setActions is called, because setActions empties it
        // first. It takes the detail's background so the buttons look like part of the detail.
        detailButtonsPanel = new MPanel(RIGHT_FLOW_LAYOUT);

        detailButtonsPanel.setBackground(detailPanel.getBackground());
        detailButtonsPanel.setBorder(EAST_MARGIN);

        JPanel buttonsPanel = getButtonsPanel();

        buttonsPanel.setLayout(LEFT_FLOW_LAYOUT);
        
        remove(buttonsPanel);
        
        JPanel southPanel = new JPanel(new BorderLayout());

        southPanel.setOpaque(false);
        
        southPanel.add(buttonsPanel, BorderLayout.NORTH);
        southPanel.add(detailPanel, BorderLayout.CENTER);
        southPanel.add(detailButtonsPanel, BorderLayout.SOUTH);

        add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * Transmet l'appel à sa méthode parente et déplace les boutons
     * save et cancel dans le detailButtonsPanel.
     */
    public void setActions(int newActions)
    {
        // Emptying it first stops buttons moved by an earlier call from piling up. It also means
        // getButton below finds only the buttons that super.setActions left in the buttons panel.
        detailButtonsPanel.removeAll();

        super.setActions(newActions);

        JButton saveButton = getButton("save");
        JButton cancelButton = getButton("cancel");
        JPanel buttonsPanel = getButtonsPanel();
        
        if(saveButton != null)
        {
            buttonsPanel.remove(saveButton);
            detailButtonsPanel.add(saveButton);
        }

        if(cancelButton != null)
        {
            buttonsPanel.remove(cancelButton);
            detailButtonsPanel.add(cancelButton);
        }
    }

    /**
     * @return la zone contenant les boutons <i>save</i> et <i>cancel</i>.
     */
    protected MPanel getDetailButtonsPanel()
    {
        return detailButtonsPanel;
    }
}

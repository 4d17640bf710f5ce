package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import evnovia.MAssertion;
import evnovia.MInternalFrame;
import evnovia.MUtilities;
import evnovia.buttons.MCloseButton;
import evnovia.buttons.MHelpButton;

/**
 * Fenêtre contenant un <code>MFrameDetailPanel</code>. Ajout
 * l'affichage du titre exprimant l'objet actuellement &eacute;dit&eacute;, ainsi que
 * les boutons fermer et aide.
 */
public class MDetailInternalFrame extends MInternalFrame {
  private static final long serialVersionUID = 1;

  private static final FlowLayout BUTTONS_LAYOUT = new FlowLayout(FlowLayout.RIGHT);
  private static final ActionHandler ACTION_HANDLER = new MDetailInternalFrame.ActionHandler();

  /** le detailPanel où le détail des informations sont saisies */
  private final MFrameDetailPanel detailPanel;

  /** le bouton close (close) */
  private MCloseButton closeButton;
  /** le bouton Help (help) */
  private MHelpButton helpButton;
  /** le panneau sud : les boutons */
  private JPanel southPanel;
  /** le panel contenant les boutons */
  private JPanel buttonsPanel;
  /** Indique s'il faut peindre le fond de la frame en degrade ou non */
  private boolean gradientPainting;

  /**
   * Cr&eacute;e une fen&ecirc;tre de type
   * <code>MDetailInternalFrame</code>.
   * <p>
   * Cr&eacute;e le d&eacute;tailPanel, les boutons et le
   * MFrameDetailPanel associ&eacute;<br />
   * 
   * @param detailPanelClass
   *            Le type de MFrameDetailPanel.
   * @throws IllegalArgumentException
   *             si la classe ne correspond pas &agrave; un MFrameDetailPanel.
   */
  public MDetailInternalFrame(Class detailPanelClass)
      throws IllegalArgumentException {
    super();
    // Rejects a null class, or any class that is not an MFrameDetailPanel, before any instance is
    // created.
    if (detailPanelClass == null || !MFrameDetailPanel.class.isAssignableFrom(detailPanelClass)) {
      throw new IllegalArgumentException(
        "detailPanelClass doit \u00eatre non nulle et doit h\u00e9riter de "
          + MFrameDetailPanel.class.getName());
    }
    // The frame is named after its detail panel class.
    setName(detailPanelClass.getName());
    // // la fenetre est cachee a la fermeture
    setDefaultCloseOperation(MInternalFrame.HIDE_ON_CLOSE);
   
    try {
      // The detail panel class needs an accessible no-argument constructor. Reflection failures
      // are reported as IllegalArgumentException with the message only.
      detailPanel = (MFrameDetailPanel) detailPanelClass.newInstance();
      // The panel is not opaque so the content pane's background, gradient or not, shows through.
      detailPanel.setOpaque(false);
    } catch (IllegalAccessException e) {
      throw new IllegalArgumentException(e.toString());
    } catch (InstantiationException e) {
      throw new IllegalArgumentException(e.toString());
    }

    // on met les composants sur le contentPane (detailPanel au centre et boutons au sud)
    JPanel contentPane = new JPanel(new BorderLayout()) {
      private static final long serialVersionUID = 1;
      public void paintComponent(Graphics graphics) {
        // Falls back to normal painting when the gradient is off or paintGradient reports it did
        // not paint.
        if(!isGradientPainting() || !MUtilitiesPatterns.paintGradient(this, graphics)){
          super.paintComponent(graphics);
        }
      }
    };
    contentPane.setBorder(MParametersPatterns.DEFAULT_BORDER);
    contentPane.add(getDetailPanel(), BorderLayout.CENTER);
    contentPane.add(getSouthPanel(), BorderLayout.SOUTH);
    setContentPane(contentPane);
  }

  public Class getDetailPanelClass() {
    return getDetailPanel().getClass();
  }

  public Object getObject() {
    return getDetailPanel().getObject();
  }

  public void setObject(Object object) {
    getDetailPanel().setObject(object);
  }

  /**
   * recharge l'objet affich&eacute;. Modifie le titre en cons&eacute;quence.
   * 
   * @throws Exception
   *             exception sur le rechargement de l'objet
   */
  public void reload() throws Exception {
    // The panel is reloaded first so the title reflects the new object. For example, title
    // "Client" and an object printing as "42" give "Client 42". A null object leaves the title
    // bare.
    getDetailPanel().reload();
    String frameTitle = getDetailPanel().getDetailTitle();
    if (getObject() != null){
      frameTitle = frameTitle + " " + getObject();
    }
    setTitle(frameTitle);
  }

  /**
   * M&eacute;thode de fermeture. Ferme la fen&ecirc;tre si possible et met
   * l'objet &agrave; <code>null</code>.
   */
  protected void actionClose() {
    // The object is cleared only after the frame has actually closed. Any exception, including one
    // thrown by save, goes to handleException and the frame stays open.
    try{
      if (couldCloseOrReload()) {
        setClosed(true);
        setObject(null);
      }
    }catch(Exception e){
      MUtilities.handleException(e);
    }
  }

  /**
   * Appel l'aide en ligne.
   */
  protected void actionHelp() {
    // Only reachable from the help button, which exists only when a help file is defined.
    MAssertion.preCondition(getDetailPanel().getHelpFile() != null,
      "helpFile non d\u00e9fini dans " + getDetailPanelClass());
    MUtilities.showHelpDocument(getDetailPanel().getHelpFile());
  }

  /**
   * V&eacute;rifie si l'utilisateur peut fermer ou recharger l'objet en cours.
   * <p>
   * Si non, l'utilisateur doit valider ou annuler les modifications.
   * 
   * @return boolean boolean EST vrai s'il peut fermer ou recharger, faux sinon.
   * @throws Exception Exception survenant sur cet objet.
   */
  protected boolean couldCloseOrReload() throws Exception {
    // savoir si l'utilisateur a modifi&eacute; les donn&eacute;es en cours
    if (getDetailPanel().hasChanged()) {
      // on montre la frame avant de demander confirmation
      MNavController.showFrame(this);
      // demande de confirmation de la sauvegarde des modifications
      int op = MUtilitiesPatterns.showConfirmSaveModif(this, getDetailPanel().getObject());
      // on ne ferme pas la fenetre de detail si l'utilisateur annule
      if (op == JOptionPane.CANCEL_OPTION) {
        // Cancel keeps the frame open and keeps the changes.
        return false;
      }
      // on sauvegarde les modifications et on ferme la fenetre
      // si la personne a appuy&eacute; sur "OUI" dans la fenetre de dialogue
      else if (op == JOptionPane.YES_OPTION) {
        // If the user says yes, save is called. hasChanged() is checked again afterwards, because
        // a failed save must leave it true.
        getDetailPanel().save();
        // Si les modifications n'ont pas pu &ecirc;tre enregistr&eacute;s, ne pas fermer la fen&ecirc;tre
        if (getDetailPanel().hasChanged()) {
          return false;
        }
      }
    }
    // "No", or any other answer, discards the changes and allows the close or reload.
    return true;
  }

  /**
   * Retourne le bouton "Fermer".
   * 
   * @return MCloseButton
   */
  public JButton getCloseButton() {
    // Created once. The tabbed desktop clicks this same button to close the frame.
    if (closeButton == null) {
      closeButton = new MCloseButton();
      closeButton.addActionListener(ACTION_HANDLER);
    }
    return closeButton;
  }

  /**
   * Retourne le bouton "Aide" lorsqu'il y a un fichier d'aide associ&eacute; &agrave; ce
   * d&eacute;tail.
   * <p>
   * Ajoute le listener <code>ACTION_HANDLER</code> associ&eacute; &agrave; l'aide.
   *
   * @return MHelpButton
   */
  public JButton getHelpButton() {
    // Returns null when the panel has no help file. Creation is retried on each call while it is
    // null.
    if (helpButton == null) {
      if (detailPanel.getHelpFile() != null) {
        helpButton = new MHelpButton();
        helpButton.addActionListener(ACTION_HANDLER);
      }
    }
    return helpButton;
  }

  /**
   * @return la valeur du panneau sud ; composition des boutons
   *         fermeture et help.
   */
  public JPanel getSouthPanel() {
    if (southPanel == null) {
      southPanel = new JPanel(new BorderLayout());
      southPanel.setOpaque(false);
      southPanel.add(getButtonsPanel(), BorderLayout.EAST);
    }
    return southPanel;
  }

  /**
   * @return le panneau des boutons ; composition des boutons fermeture et help.
   */
  public JPanel getButtonsPanel() {
    if (buttonsPanel == null) {
      buttonsPanel = new JPanel(BUTTONS_LAYOUT);
      buttonsPanel.setOpaque(false);
      // The help button, if any, is placed before the close button.
      if (getHelpButton() != null) {
        buttonsPanel.add(getHelpButton());
      }
      buttonsPanel.add(getCloseButton());
    }
    return buttonsPanel;
  }

  /**
   * @return le panneau de detail
   */
  public MFrameDetailPanel getDetailPanel() {
    return detailPanel;
  }

  /**
   * Retourne le boolean indiquant s'il faut peindre en degrade ou non le fond.
   * @return <CODE>true</CODE> si l'on doit peindre en degrade le fond de cette frame.
   */
  public boolean isGradientPainting() {
    return gradientPainting;
  }

  /**
   * Indique s'il faut peindre en degrade ou non le fond.
   * @param isPainted <CODE>boolean</CODE> indiquant s'il faut peindre en degrade ou non le fond.
   */
  public void setGradientPainting(boolean isPainted) {
    this.gradientPainting = isPainted;
  }
  
  /**
   * Dispatches on the action command, so the buttons must carry "close" and "help". Events outside
   * an MDetailInternalFrame are ignored.
   */
  static class ActionHandler implements ActionListener {
    // transmet l'action a la detailFrame parente du bouton
    public void actionPerformed(ActionEvent event) {
      if (event.getSource() instanceof Component) {
        Component comp = (Component) (event.getSource());
        MDetailInternalFrame detailFrame = (MDetailInternalFrame) MUtilities.
          getAncestorOfClass(MDetailInternalFrame.class, comp);
        String actionName = event.getActionCommand();
        if (detailFrame != null) {
          if ("close".equals(actionName)) 
            detailFrame.actionClose();    
          else if ("help".equals(actionName))
            detailFrame.actionHelp();
        }
      }
    }
  }
}

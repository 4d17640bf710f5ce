package evnovia.patterns;

import java.awt.LayoutManager;

import evnovia.MChangedPanel;
import evnovia.MUtilities;

/**
 * Panel contenu dans un MDetailInternalFrame.
 */
public abstract class MFrameDetailPanel extends MChangedPanel {

  /**
   * Cr&eacute;e un MFrameDetailPanel.
   */
  public MFrameDetailPanel() {
    super();
  }

  /**
   * Cr&eacute;e un MFrameDetailPanel avec le layout sp&eacute;cifi&eacute;.
   * 
   * @param layout
   *            <code>LayoutManager</code>.
   */
  public MFrameDetailPanel(LayoutManager layout) {
    // Same as the default constructor, but with the given layout.
    super(layout);
  }

  /**
   * Renvoie le titre afficher dans"la barre" titre de la MInternalFrame qui
   * contient ce <code>MFrameDetailPanel</code>.
   * <p>
   * Le texte est altert&eacute; par la concat&eacute;nation avec un espace et
   * l'objet &eacute;dit&eacute; s'il y en a un.
   * 
   * @return String
   */
  protected abstract String getDetailTitle();

  /**
   * Si <code>helpFile</code> n'est pas <code>null</code> alors on
   * ajoutera un bouton Aide afin d'afficher l'aide en ligne situé dans le
   * fichier ci-dessous.
   * 
   * @return String le nom du fichier d'aide ou <code>null</code>.
   */
  public abstract String getHelpFile();


  /**
   * Dit si le contenu du MFrameDetailPanel a chang&eacute;.
   * <P>
   * Utilis&eacute; pour savoir si la fenêtre doit &eacute;mettre une
   * demande de confirmation si l'utilisateur souhaite quitter l'&eacute;dition.
   * 
   * @return boolean boolean EST vrai s'il a &eacute;t&eacute; modifi&eacute;,
   *         faux sinon.
   */
  public abstract boolean hasChanged();

  /**
   * Sauvegarde les données de cette frame.
   * <P>
   * Cette méthode est appel&eacute;e lorsque <code>hasChanged() -> true</code>
   * et si l'utilisateur demande &agrave; sauvegarder les modifications.
   * <P>
   * Si la sauvegarde n'a pu \u00eatre r&eacute;alis&eacute;e,
   * <code>hasChanged()</code> doit <code>return true</code>
   * 
   * @throws Exception
   *             exception survenant sur cet objet.
   */
  protected abstract void save() throws Exception;

  /**
   * Rafraichir cette frame. Cette m&eacute;thode est appelee par la methode
   * reload du detailInternalFrame parent.
   * 
   * @throws Exception
   *             exception survenant sur cet objet.
   */
  protected abstract void reload() throws Exception;

  
  /**
   * remonte la hierachie des parents pour retouver detailInternalFame parent
   * @return MDetailInternalFrame parent ou <code>null</code>
   */
  protected MDetailInternalFrame getParentDetailInternalFrame() {
    // Walks up the parents. Returns null when this panel is not inside an MDetailInternalFrame.
    return (MDetailInternalFrame) MUtilities.getAncestorOfClass(MDetailInternalFrame.class, this);
  }
}

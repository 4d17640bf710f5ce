package evnovia.patterns;

import evnovia.MObjectPanel;

/**
 * <code>MMasterDetailPanel</code> utilise cette classe pour cr&eacute;er un
 * <code>MObjectPanel</code> utilis&eacute; pour afficher les informations
 * relatif &agrave; un objet.
 */
public interface MDetailPanelFactory {

  /**
   * @return une instance de <code>MObjectPanel</code> &agrave; placer dans un
   *         contener.
   */
  MObjectPanel createDetailPanel();

}

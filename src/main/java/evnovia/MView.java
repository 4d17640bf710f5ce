package evnovia;

/**
 *
 * Interface de chaque vue adaptée à un MViewAdaptee
 *
 */

public interface MView {

  /**
   * @return le MViewAdaptee adapté par ce MView
   */
  public MViewAdaptee getAdaptee();

  /**
   * @return le modèle lui-même
   */
  public Object getModel();

  /**
   * @return le nom du modèle, qui est le nom de la propriété déclenchée lorsque le texte change
   */
  public String getModelName();

  /**
   * Affecter le modèle
   * @param model modèle
   */
  public void setModel(Object model);

}

package evnovia;

/**
 *
 * Interface pour classe assignable à une MView
 *
 */

public interface MViewAdaptee {

  /**
   * @return la vue adaptant ce composant
   */
  public MView getView();

}

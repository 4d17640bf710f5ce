package evnovia;

import javax.swing.undo.UndoManager;

/**
 *
 * Interface pour vue d'un composant MView pouvant défaire ses actions
 *
 */

public interface MUndoableView extends MView {

  /**
   * @return l'undo manager en charge de gérer les déclarations undo
   */
  public UndoManager getUndoManager();

}

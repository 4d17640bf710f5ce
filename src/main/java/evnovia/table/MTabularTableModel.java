package evnovia.table;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

import evnovia.MAssertion;
import evnovia.MUtilities;

/**
 * Modèle de table travaillant sur une liste de lignes
 * où chaque ligne est un tableau (Object[]) qui comprend les données de chaque colonne.
 */
class MTabularTableModel extends MListTableModel
{
  private static final long serialVersionUID = 1L;

  /**
   * Contruit un modèle de table tabulaire avec la table spécifiée.
   * @param table : <tt>JTable</tt> à lier avec le modèle.
   */
  public MTabularTableModel(JTable table)
  {
    super(table);
  }



  /**
   * Ajoute une ligne à la suite des autres lignes de la liste.
   * @param o: ligne (instance de Object[]) à ajouter à la liste.
   * @see #removeObject(Object)
   */
  public void addObject(Object o)
  {
    // The check runs before super.addObject, so a row that is not an Object[] never reaches the
    // list.
    checkRow(o);
    super.addObject(o);
  }



  /**
   * Vérifie si <tt>o</tt> est une ligne c'est à dire un instance de Object[].
   * @param o : objet d'une ligne de type Object[].
   */
  protected void checkRow(Object o)
  {
    MAssertion.assertion
    (o instanceof Object[], 
    "Dans MTabularTableModel, chaque ligne de la liste doit être une instance de Object[]");
  }



  /**
   * Retourne la valeur de la ligne <tt>o</tt> à la colonne <tt>columnIndex</tt>.
   * @param o : ligne (instance de Object[]).
   * @param columnIndex : indice de la colonne.
   */
  protected Object getValueFromObject(Object o, int columnIndex)
  {
    Object[] ligne = (Object[])o;
    // A null row gives null for every column. A columnIndex beyond the array length throws
    // ArrayIndexOutOfBoundsException.
    return ligne == null ? null : ligne[columnIndex];
  }



  /**
   * Supprime une ligne de la liste.
   * @param o : ligne (instance de Object[]) à supprimer de la liste.
   * @see #addObject(Object)
   */
  public void removeObject(Object o)
  {
    checkRow(o);
    super.removeObject(o);
  }



  /**
   * Demande au modèle d'affecter la liste. 
   * @param nouvelleListe : liste (instance de List) des lignes (instance de Object[]) à ajouter à la liste.
   */
  public void setList(List nouvelleListe)
  {
    // Every row is checked before super.setList is called. A null list throws NullPointerException
    // here.
    Iterator iterator = nouvelleListe.iterator();
    while (iterator.hasNext())
      checkRow(iterator.next());
    super.setList(nouvelleListe);
  }



  /**
   * Affecte le prototype d'objet après avoir vérifié qu'il s'agit d'une ligne (instance de Object[]).
   * @param nouvelObjet
   * @see #getPrototypeObject()
   */
  public void setPrototypeObject(Object nouvelObjet)
  {
    // The prototype must also be an Object[].
    checkRow(nouvelObjet);
    super.setPrototypeObject(nouvelObjet);
  }



  /**
   * Affecte une valeur à la cellule (dans la colonne <tt>columnIndex</tt>) 
   * à la ligne <tt>rowIndex</tt>.
   * @param value : valeur à affecter.
   * @param rowIndex : ligne de la cellule à affecter à <tt>value</tt>.
   * @param columnIndex : indice de la colonne.
   * @see #getValueAt(int, int)
   */
  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    try
    {
      Object oldValue = getValueAt(rowIndex, columnIndex);
      // Equal values skip both the write and the update event.
      if ((oldValue == null && value == null) || (oldValue != null && oldValue.equals(value)))
        return;
      Object[] o = (Object[])getList().get(rowIndex);
      if (o == null)
        return;
      // The row array is changed in place, so the object held in the list sees the new value.
      o[columnIndex] = value;
      fireTableCellUpdated(rowIndex, columnIndex);
    }
    catch(Exception e)
    {
      // Any failure, such as a bad index or cast, is passed to handleError and not rethrown.
      MUtilities.handleError(e);
    }
  }

}

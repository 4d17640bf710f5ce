package evnovia.table;

import java.util.List;

import javax.swing.JScrollPane;

import evnovia.MView;
import evnovia.MViewAdaptee;

/**
 * Conteneur de la <tt>MTable</tt>.
 * <br>
 */
public class MTableScrollPane extends JScrollPane implements MViewAdaptee
{
  private static final long serialVersionUID = 1L;

  /**
   * Constructeur vide.
   * @see #MTableScrollPane(MTable)
   */
  public MTableScrollPane()
  {
    super();
    // createTable is called from the constructor, so a subclass override runs before the
    // subclass's own fields are initialised.
    setTable(createTable());
  }



  /**
   * Constructeur.
   * @param table : <tt>MTable</tt> contenue dans le scroll pane.
   * @see #MTableScrollPane()
   */
  public MTableScrollPane(MTable table)
  {
    super();
    // Rejects null at once instead of failing later in getTable.
    if (table == null)
      throw(new NullPointerException());
    setTable(table);
  }



  /**
   * Ajoute un objet <tt>o</tt> à la liste de la <tt>MTable</tt>.
   * @param o
   * @see #removeObject(Object)
   */
  public void addObject(Object o)
  {
    getTable().addObject(o);
  }



  /**
   * Crée la table contenue dans le scroll pane.
   * @return MTable.
   */
  protected MTable createTable()
  {
    return new MTable();
  }



  /**
   * Retourne la liste de de la table.
   * @return List.
   * @see #setList(List)
   */
  public List getList()
  {
    return getTable().getList();
  }



  /**
   * Retourne le prototype d'objet de la table.
   * @return Object.
   * @see #setPrototypeObject(Object)
   */
  public Object getPrototypeObject()
  {
    return getTable().getPrototypeObject();
  }



  /**
   * Retourne la liste des objets sélectionnés.
   * @return List.
   * @see #getSelectedObject()
   * @see #setSelectedList(List)
   * @see #setSelectedObject(Object)
   */
  public List getSelectedList()
  {
    return getTable().getSelectedList();
  }



  /**
   * Retourne l'objet sélectionné ou <tt>null</tt> s'il n'y en a pas, ne garantit rien sur 
   * l'objet retourné si la sélection contient plusieurs objets.
   * @return Object.
   * @see #getSelectedList()
   * @see #setSelectedList(List)
   * @see #setSelectedObject(Object)
   */
  public Object getSelectedObject()
  {
    return getTable().getSelectedObject();
  }



  /**
   * Retourne la table contenue dans le scroll pane.
   * @return MTable.
   */
  public MTable getTable()
  {
    // Every delegating method relies on this cast. Any view other than an MTable placed in the
    // viewport causes a ClassCastException here.
    return (MTable)getViewport().getView();
  }



  /**
   * Retourne une vue sur la table du scroll pane.
   * @return MView.
   */
  public MView getView()
  {
    return getTable().getView();
  }



  /**
   * Retourne <tt>true</tt> si la table peut être triée en cliquant sur une colonne d'en-tête.
   * @return Booleen.
   * @see #setSortable(boolean)
   */
  public boolean isSortable() 
  {
    return getTable().isSortable();
  }



  /**
   * Supprime l'objet <tt>o</tt> de la liste de la <tt>MTable</tt>.
   * @param o
   * @see #addObject(Object)
   */
  public void removeObject(Object o)
  {
    getTable().removeObject(o);
  }



  /**
   * Indique si la colonne doit supporter l'édition ou non.
   * @param id : identifiant de la colonne dont on veut (dé)fixer l'éditabilité.
   * @param editable : (<tt>true</tt>) si la colonne est éditable sinon fixe (<tt>false</tt>).
   */
  public void setColumnEditable(String id, boolean editable)
  {
    getTable().setColumnEditable(id, editable);
  }



  /**
   * Définit les entêtes des colonnes de la table.
   * @param headers : description des entêtes des colonnes.
   * @see #getView()
   */
  public void setHeaders(String[][] headers) 
  {
    getTable().setHeaders(headers);
  }



  /**
   * Affecte la liste de la table.
   * @param nouvelleListe
   * @see #getList()
   */
  public void setList(List nouvelleListe)
  {
    // Notifier le changement de modèle de la vue
    MView laView = getView();
    // The property name and the old model are read before setList so that listeners receive both
    // values. If the old and new models are equal and non-null, firePropertyChange sends no event.
    String proprieteAssociee = laView.getModelName();
    Object ancienModel = laView.getModel();
    getTable().setList(nouvelleListe);
    Object nouveauModel = laView.getModel();
    firePropertyChange(proprieteAssociee, ancienModel, nouveauModel);
  }



  /**
   * Affecte le prototype d'objet de la table.
   * @param nouvelObjet
   * @see #getPrototypeObject()
   */
  public void setPrototypeObject(Object nouvelObjet)
  {
    getTable().setPrototypeObject(nouvelObjet);
  }



  /**
   * Affecte la liste des objets sélectionnés.
   * @param nouvelleListeSelection
   * @see #getSelectedList()
   * @see #getSelectedObject()
   * @see #setSelectedObject(Object)
   */
  public void setSelectedList(List nouvelleListeSelection)
  {
    getTable().setSelectedList(nouvelleListeSelection);
  }



  /**
   * Cherche l'objet <tt>nouvelObjet</tt> dans la liste et le sélectionne s'il a été trouvé.
   * @param nouvelObjet
   * @see #setSelectedList(List)
   * @see #getSelectedObject()
   * @see #getSelectedList()
   */
  public void setSelectedObject(Object nouvelObjet)
  {
    getTable().setSelectedObject(nouvelObjet);
  }



  /**
   * Permet de spécifier si la table peut être triée si on clique sur un en-tête ou pas.
   * @param nouvelleValeur
   * @see #isSortable()
   */
  public void setSortable(boolean nouvelleValeur) 
  {
    getTable().setSortable(nouvelleValeur);
  }



  /**
   * Affecte la table contenue dans le scroll pane.
   * @param table
   */
  public void setTable(MTable table)
  {
    // The table should be an MTable, since getTable casts the viewport view.
    setViewportView(table);
  }



  /**
   * Demande de trier la table (ordre simple s'il n'y a qu'une colonne, ordre multiple sinon).<br>
   * <p>Si la classe est une sous-classe d'un <tt>MTable</tt>, alors vous avez accès aux identifiants
   * des colonnes. Vous pouvez donc par exemple trier votre table en cliquant sur un bouton et
   * à l'aide d'un code du type :
   * <code>
   * table.sort(new String[] {"id0", "id3"}, new boolean[] {true, false});
   * </code></p>
   * @param identifiantTri : identifiants des colonnes selon lesquelles faire le tri.
   * @param ordreTri : sens du tri (<tt>true</tt> : croissant, <tt>false</tt> : décroissant)
   * correspondant aux colonnes précédentes.
   */
  public void sort(String[] identifiantTri, boolean[] ordreTri) 
  {
    getTable().sort(identifiantTri, ordreTri);
  }



  /**
   * Demande de trier la table (ordre simple s'il n'y a qu'une colonne, ordre multiple sinon).<br>
   * <p>Si la classe est une sous-classe d'un <tt>MTable</tt>, alors vous avez accès aux identifiants
   * des colonnes. Vous pouvez donc par exemple trier votre table en cliquant sur un bouton et
   * à l'aide d'un code du type :
   * <code>
   * table.sort("id", true);
   * </code></p>
   * @param identifiantTri : identifiant de la colonne selon laquelle faire le tri.
   * @param ordreTri : sens du tri (<tt>true</tt> : croissant, <tt>false</tt> : décroissant)
   */
  public void sort(String identifiantTri, boolean ordreTri) 
  {
    getTable().sort(identifiantTri, ordreTri);
  }


  /**
   * Permet l'impression ou l'exportation de la table.
   * La <tt>MTable</tt> conserve les paramètres d'impression.
   * @see evnovia.print.MPrintParameters
   * @see evnovia.print.MPrintCenter
   */
  public void printOrExport()
  {
    // The print parameters are stored in the MTable, so replacing the table through setTable
    // starts again with no parameters.
    getTable().printOrExport();
  }

}

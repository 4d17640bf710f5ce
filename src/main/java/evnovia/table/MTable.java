package evnovia.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import evnovia.MAssertion;
import evnovia.patterns.MUtilitiesPatterns;
import evnovia.print.MPrintCenter;
import evnovia.print.MPrintParameters;

/**
 * Sous-classe de la <tt>MBasicTable</tt> offrant les mêmes possibilités mais avec l'ajout :
 * d'un tri des colonnes sur le clic de l'en-tête avec possibilité d'un tri multiple,
 * d'une gestion des sélections (fonctions <tt>getSelectedList()</tt>, <tt>getSelectedObject()</tt>, 
 * <tt>setSelectedList()</tt> et <tt>setSelectedObject()</tt>) qui travaillent sur les objets de la liste
 * plutôt que sur les indices de lignes.
 * Les sélections sont préservées lors des changements du modèle.
 * <br>
 */
public class MTable extends MBasicTable 
{

  private static final long serialVersionUID = 1L;

  /**
   * Indique si la table peut être triée en cliquant sur l'en-tête
   */
  private boolean sortable = true;

  /**
   * Paramètres d'impression conservés d'une impression à l'autre.
   */
  private MPrintParameters printParameters;

  /**
   * Constructeur vide.
   * <br><br>Met en place la détection du clic sur les entêtes.
   */
  public MTable() 
  {
    // Registers the header click listener only when both a sort model and a header exist. setModel
    // applies the same test when the model is replaced.
    super();
    // Mettre en place la gestion des clics sur l'en-tête
    if (getSortModel() != null && getTableHeader() != null)
      getSortModel().addMouseListenerToHeaderInTable(this);
  }



  /**
   * Ajoute un objet <tt>objet</tt> à la liste de la <tt>MTable</tt>.
   * @param objet
   * @see #removeObject(Object)
   */
  public void addObject(Object objet)
  {
    getListModel().addObject(objet);
  }



  /** 
   * Crée un modèle de table par défaut.
   * @see #createDefaultColumnsFromModel()
   * @see #setModel
   * @return TableModel.
   */
  protected TableModel createDefaultDataModel() 
  {
    // Wraps the superclass default model in an MSortTableModel, so getSortModel finds it in the
    // model chain and header clicks can sort.
    return new MSortTableModel(super.createDefaultDataModel());
  }

  /**
   * Retourne la liste des objets sélectionnés.
   * @return La liste.
   * @see #getSelectedObject()
   * @see #setSelectedList(List)
   * @see #setSelectedObject(Object)
   */
  public List getSelectedList()
  {
    // Utilisation des lignes sélectionnées
    int[] indexLignes = getSelectedRows();
    // Indices outside the current row count are skipped rather than passed to getObjectAt. The
    // result follows the ascending order of getSelectedRows.
    int nbLignes = getRowCount();
    int size = indexLignes.length;

    // With no selection the result is an empty list, never null.
    List listeSelection = new ArrayList(size);
    for (int i = 0; i < size; i++)
    {
      int index = indexLignes[i];
      // Ignorer les index hors des limites de la table
      if (index >= 0 && index < nbLignes)
      {
        Object objet = MUtilitiesTable.getObjectAt(this, indexLignes[i]);
        listeSelection.add(objet);
      }
    }

    return listeSelection;
  }



  /**
   * Retourne l'objet sélectionné ou <tt>null</tt> s'il n'y en a pas, ne garantit rien sur 
   * l'objet retourné si la sélection contient plusieurs objets.
   * @return L'objet.
   * @see #getSelectedList()
   * @see #setSelectedList(List)
   * @see #setSelectedObject(Object)
   */
  public Object getSelectedObject()
  {
    // Utilisation de la première ligne de la sélection
    int indexLigne = getSelectedRow();
    // When nothing is selected, getSelectedRow gives -1, and that value is passed straight to
    // getObjectAt.
    Object objet = MUtilitiesTable.getObjectAt(this, indexLigne);
    return objet;
  }



  /**
   * Retourne le modèle de la table dédié au tri sur clic.
   * @return Le modèle.
   * @see evnovia.table.MSortTableModel
   */
  protected MSortTableModel getSortModel()
  {
    // Returns null when no MSortTableModel is in the model chain, so every caller tests the result
    // before use.
    return (MSortTableModel)MIndexedTableMap.getModelOfClass(this, MSortTableModel.class);
  }



  /**
   * Retourne <tt>true</tt> si la table peut être triée en cliquant sur une colonne d'en-tête.
   * @return Booleen.
   */
  public boolean isSortable() 
  {
    return sortable;
  }


  /**
   * Supprime l'objet <tt>objet</tt> de la liste de la <tt>MTable</tt>.
   * @param objet
   * @see #addObject(Object)
   */
  public void removeObject(Object objet)
  {
    getListModel().removeObject(objet);
  }



  /**
   * Affecte le modèle de données de la table.
   * @param nouveauDataModele
   */
  public void setModel(TableModel nouveauDataModele) 
  {
    // Enlever le détecteur de clics sur les entêtes de colonnes de la table courante
    if (getSortModel() != null && getTableHeader() != null)
      getSortModel().removeMouseListenerFromHeaderInTable(this);
    // The listener is removed from the old sort model before the swap; otherwise header clicks
    // would still reach that model. The listener is then added to the new one.
    super.setModel(nouveauDataModele);
    // Mettre en place l'écoute des clics sur les entêtes de colonnes de la table
    if (getSortModel() != null && getTableHeader() != null)
      getSortModel().addMouseListenerToHeaderInTable(this);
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
    // Clearing first makes the selection exactly the given objects. A null or empty list just
    // leaves the selection cleared.
    clearSelection();
    // Ajout à la sélection des tables des nouveaux objets
    if (nouvelleListeSelection != null && !nouvelleListeSelection.isEmpty())
    {
      ListSelectionModel selectionModele = getSelectionModel();
      List laListe = getList();
      Iterator iterator = nouvelleListeSelection.iterator();
      while (iterator.hasNext())
      {
        Object objet = iterator.next();
        // indexOf relies on equals and returns only the first match, so duplicates select one row.
        // Objects not found give -1 and are skipped after the index conversion.
        int index = laListe.indexOf(objet);
        index = MIndexedTableMap.getModelIndex(this, index);
        if (index > -1)
          selectionModele.addSelectionInterval(index, index);
      }

      // Rendre visible la premiere ligne sélectionnée dans la liste
      int premiereLigne = getSelectionModel().getMinSelectionIndex();

      // Déduire une rectangle autour de cet objet
      // sélectionné et faire qu'il soit visible présenté dans le viewport
      Rectangle rect = getCellRect(premiereLigne, 0, true);
      // Scrolls to the lowest selected row, which is not necessarily the first object of the
      // argument list.
      scrollRectToVisible(rect);
    }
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
    // A null argument clears the selection rather than looking up null in the list.
    if (nouvelObjet != null)
    {
      // Transformer l'objet en une liste et passer par setSelectedList
      List liste = new ArrayList(1);
      liste.add(nouvelObjet);
      setSelectedList(liste);
    }
    else
      clearSelection();
  }



  /**
   * Affecte le flag contrôlant le tri des colonnes sur clic de l'utilisateur.
   * @param nouvelleValeur
   * @see #isSortable()
   */
  public void setSortable(boolean nouvelleValeur) 
  {
    sortable = nouvelleValeur;
  }


  /**
   * Demande de trier la table (ordre simple s'il n'y a qu'une colonne, ordre multiple sinon).<br>
   * <p>Si la classe est une sous-classe d'un <tt>MTable</tt>, alors vous avez accès aux identifiants
   * des colonnes. Vous pouvez donc par exemple trier votre table en cliquant sur un bouton et
   * à l'aide d'un code du type :
   * <code>
   * table.sort(new String[] {"id0", "id3"}, new boolean[] {true, false});
   * </code></p>
   * @param colonnesAComp : identifiants des colonnes selon lesquelles faire le tri.
   * @param ordresAComp : sens du tri (<tt>true</tt> : croissant, <tt>false</tt> : décroissant)
   * correspondant aux colonnes précédentes.
   */
  public void sort(String[] colonnesAComp, boolean[] ordresAComp) 
  {
    MSortTableModel sortModel = getSortModel();
    // Fails when the model chain holds no MSortTableModel, for example after setModel with a plain
    // model.
    MAssertion.preCondition(sortModel != null, "sortModel non trouvé");
    sortModel.sort(colonnesAComp, ordresAComp);
  }



  /**
   * Demande de trier la table (ordre simple s'il n'y a qu'une colonne, ordre multiple sinon).<br>
   * <p>Si la classe est une sous-classe d'un <tt>MTable</tt>, alors vous avez accès aux identifiants
   * des colonnes. Vous pouvez donc par exemple trier votre table en cliquant sur un bouton et
   * à l'aide d'un code du type :
   * <code>
   * table.sort("id", true);
   * </code></p>
   * @param colonneAComp : identifiant de la colonne selon laquelle faire le tri.
   * @param ordreAComp : sens du tri (<tt>true</tt> : croissant, <tt>false</tt> : décroissant)
   */
  public void sort(String colonneAComp, boolean ordreAComp) 
  {
    // A single column becomes one-element arrays, so both overloads share one path.
    sort(new String[] {colonneAComp}, new boolean[] {ordreAComp});
  }



  /**
   * Appelé quand la donnée managée par le modèle a changé. 
   * Prend en compte le changement et demande à la table d'être mise à jour. 
   * Contrairement aux autres listes, les sélections sont préservées tant que c'est possible 
   * (la liste doit rester ordonnée pour que cela soit possible).
   * @param evenement : objet contenant les informations sur le changement.
   */
  public void tableChanged(TableModelEvent evenement)
  {
    // The selected objects are captured before the update, because the row indices may no longer
    // point to the same objects afterwards. Objects gone from the list are not reselected.
    List listeSelection = getSelectedList();
    // The master selection listener is muted so it never sees the transient cleared selection. The
    // finally block re-enables it even if the update throws.
    MUtilitiesPatterns.setMasterTableSelectionListenerEnabled(this, false);
    try
    {
      super.tableChanged(evenement);
      setSelectedList(listeSelection);
    }
    finally
    {
      MUtilitiesPatterns.setMasterTableSelectionListenerEnabled(this, true);
    }
  }



  /**
   * Prépare le composant de rendu de la cellule à (rowIndex, vColIndex).
   * Si l'option est activée, les lignes sont peintes en alternance de couleur.
   * @param renderer - le renderer à utiliser pour cette cellule
   * @param rowIndex - la ligne de la cellule
   * @param vColIndex - la colonne (dans la vue) de la cellule
   * @return le composant Component utilisé en tant que "renderer" de la cellule.
   */
  public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) 
  {
    // Even rows (0, 2, 4…) get BICOLOR_LINE, if set, and the others the table background. Every
    // unselected cell gets its row's colour, since the renderer keeps the colour it is given for
    // the next cells. Selected rows keep the colours set by the renderer.
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    // Si la ligne n'est pas sélectionnée
    if (!isRowSelected(rowIndex)) 
    {
      // Alterner les couleurs en fonction de la ligne, si l'option est activée
      if (MParametersTable.BICOLOR_LINE != null && rowIndex % 2 == 0) 
        c.setBackground(MParametersTable.BICOLOR_LINE);
      else 
        // Les lignes impaires utilisent la couleur de fond normale de la table 
        c.setBackground(getBackground());
    }

    // Si l'option est activée
    if (MParametersTable.SORT_COLUMN_INDICATED) 
    {
      MSortTableModel sortModel = getSortModel();

      // La colonne qui est en cours de glissement (drag) n'a pas de couleur indiquée pour le tri
      // Si le trieur est présent et aucune colonne n'est en train d'être glissée
      if (getTableHeader() != null && getTableHeader().getDraggedColumn() == null && sortModel != null)
      {
        // Vérifier si les données de la table sont triées selon cette colonne
        int colIndex = convertColumnIndexToModel(vColIndex);
        // Sort columns are held as model indices, so the view column is converted first; otherwise
        // moving columns would tint the wrong one. No tint is applied while a column is dragged.
        boolean isSorted = sortModel.getFilterColumns().contains(new Integer(colIndex));
        // Si la colonne est triée, alors appliquer la couleur de fond pour le tri            
        if (isSorted) 
        {
          // Assombrir la couleur actuelle de 6%
          Color col = c.getBackground();
          // The int cast truncates, for example 200 * 0.94 = 188 and 255 * 0.94 = 239.7, which
          // gives 239.
          col = new Color((int)(col.getRed() * 0.94), 
              (int)(col.getGreen() * 0.94), 
              (int)(col.getBlue() * 0.94));
          c.setBackground(col);
        }
      }
    }

    return c;
  }



  /**
   * Permet l'impression ou l'exportation de la table.
   * Les paramètres d'impression de la fois précédente sont réutilisés
   * pour éviter de répéter le paramétrage.
   * @see evnovia.print.MPrintParameters
   * @see evnovia.print.MPrintCenter
   */
  public void printOrExport()
  {
    // The returned parameters are kept for the next call. The first call passes null.
    printParameters = MPrintCenter.printOrExport(this, printParameters);
  }
}

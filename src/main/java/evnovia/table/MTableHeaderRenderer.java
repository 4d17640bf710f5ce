package evnovia.table;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A single label is reused for every header cell, so each call resets text, tooltip, colours,
 * border and icon. Without that, values from the previous cell would remain.
 */
class MTableHeaderRenderer extends JLabel implements TableCellRenderer
{

  private static final long serialVersionUID = 1L;

  /**
   * Contruit un renderer d'en-tête de <tt>MBasicTable</tt>.
   */
  public MTableHeaderRenderer()
  {
    super();
    setHorizontalAlignment(JLabel.CENTER);
    setHorizontalTextPosition(JLabel.LEFT);
  }



  /**
   * Retourne un composant JLabel préparé pour les en-têtes de la table 
   * et qui est ajouté au JTableHeader pour afficher le libellé de la colonne.
   * Il est affiché avec le texte, les infos bulle et l'icône éventuelle de
   * tri du contenu de la colonne.
   * @return Le composant qui contiendra le libellé de la colonne.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) 
  {
    // Reprendre l'apparence de l'en-tête de la table
    JTableHeader entete = table.getTableHeader();
    if (entete != null) 
    {
      setForeground(entete.getForeground());
      setBackground(entete.getBackground());
      setFont(entete.getFont());
    }
    // The border is set even when the table has no header.
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));

    // afficher le libellé de la colonne
    String libelle = value != null ? value.toString() : "";
    // A null value gives an empty text and tooltip.
    setText(libelle);
    setToolTipText(libelle);

    // Affecter l'icône de tri de la colonne.
    setSortIconToLabel(this, table, col);

    return this;
  }



  /**
   * Ajoute un composant icône à l'étiquette si la colonne est triée.
   * @param label : l'étiquette (JLabel) à laquelle ajouter une icône.
   * @param table : Le table associé à l'étiquette.
   * @param colonne : indice de la colonne dans la vue concernée par cette étiquette.
   */
  protected static void setSortIconToLabel(JLabel label, JTable table, int colonne) 
  {
    // Déterminer si on doit utiliser une icône de tri et si oui laquelle
    MSortTableModel sortModel = (MSortTableModel)MIndexedTableMap.getModelOfClass(table, MSortTableModel.class);
    // Si une colonne est en cours de dragging, ne pas afficher d'icône de tri
    if ((table.getTableHeader() != null && table.getTableHeader().getDraggedColumn() != null) || sortModel == null)
      label.setIcon(null);
    else 
    {
      // Si les données sont triées selon cette colonne, afficher l'icône de tri
      int colIndex = table.convertColumnIndexToModel(colonne);
      // Sort columns are boxed model indices; contains and indexOf depend on Integer.equals.
      Integer colIndexObj = new Integer(colIndex);
      List sortColumns = sortModel.getFilterColumns();
      boolean isSorted = sortColumns.contains(colIndexObj);
      // Si la colonne est triée utiliser l'icône d'ascendant ou de descendant
      if (isSorted) 
      {
        // Déterminer si le tri est en ordre descendant ou ascendant pour cette colonne
        Boolean asc = (Boolean)sortModel.getFilterValues().get(colIndexObj);
        // Afficher le numéro d'ordre de la colonne dans la liste des colonnes triées, sauf si la colonne est la seule.
        int digit = (sortColumns.size() == 1) ? -1 : sortColumns.indexOf(colIndexObj) + 1;
        // The digit is -1 when only one column is sorted, which hides the number. Otherwise it is
        // the 1-based position, for example 2 for the second sort key. The arrow icons are shared,
        // so setDigit must run right before each setIcon.
        MTableHeaderArrowIcon icon = asc.booleanValue() ? MTableHeaderArrowIcon.UP_ICON : MTableHeaderArrowIcon.DOWN_ICON;
        // Affecter le numéro d'ordre
        icon.setDigit(digit);
        label.setIcon(icon);
      }
      else 
        label.setIcon(null);
    }
  }

}

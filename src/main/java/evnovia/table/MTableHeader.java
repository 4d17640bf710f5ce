package evnovia.table;

import java.awt.Dimension;

import javax.swing.JToolTip;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Sous-classe de la <tt>JTableHeader</tt> affichant des info-bulles multilignes
 * et ayant une hauteur minimale de 20 pixels.
 * <br>
 */
class MTableHeader extends JTableHeader
{

  private static final long serialVersionUID = 1L;

  /**
   * Constructeur vide.
   */
  public MTableHeader() {}



  /**
   * Constructeur à partir d'une statégie de gestion des colonnes.
   * @param tableColumnModel : classe (ou sous-classes) dont l'interface sous-jacente
   * est <tt>TableColumnModel</tt>. Cette classe est le modèle associé à la table.
   */
  public MTableHeader(TableColumnModel tableColumnModel)
  {
    super(tableColumnModel);
  }



  /**
   * Crée le ToolTip pour les cellules.
   * @return JToolTip.
   */
  public JToolTip createToolTip() 
  {
    // The multi-line tooltip is bound to the header, so long header labels can wrap.
    JToolTip tip = new MUtilitiesTable.MultiLineToolTip();
    tip.setComponent(this);
    return tip;
  }



  /**
   * Retourne la taille préférée de l'en-tête.
   * @return Dimension.
   */
  public Dimension getPreferredSize()
  {
    // Hauteur minimale de 20 pixels.
    Dimension dim = super.getPreferredSize();
    // Only raises the height to 20; a taller header is kept, for example 16 becomes 20 and 24
    // stays 24.
    dim.height = Math.max(dim.height, 20);
    return dim;
  }

}

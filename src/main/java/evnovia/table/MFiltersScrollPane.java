package evnovia.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;

import evnovia.MAssertion;
import evnovia.MParameters;
import evnovia.MStringField;
import evnovia.MTextDocument;
import evnovia.MTextField;
import evnovia.MUtilities;
import evnovia.MViewAdaptee;

/**
 *  Panel de filtrage
 */
public class MFiltersScrollPane
    extends JScrollPane {

  //---------------------------------------------------------------------------
  // C O N S T A N T S
  //---------------------------------------------------------------------------

  private static final long serialVersionUID = 1L;
  private static final int FIELD_HEIGHT = 20;
  /**
   * An hgap of -1 means not yet set: the first buildFields stores its margin here. This layout is
   * shared by every instance, so a later instance with another margin builds its own FlowLayout
   * instead.
   */
  private static final FlowLayout DEFAULT_FLOW_LAYOUT = new FlowLayout(FlowLayout.LEFT, -1, 0);

  //---------------------------------------------------------------------------
  // A T T R I B U T E S
  //---------------------------------------------------------------------------

  private JTable table;
  private JPanel panel;
  /**
   * Keyed by column identifier, so identifiers must be distinct; a duplicate replaces the earlier
   * entry in the map while both fields stay in the panel.
   */
  private final Map fields = new HashMap(16);
  private final EventHandler eventHandler = new EventHandler();

  //---------------------------------------------------------------------------
  // C O N S T R U C T O R
  //---------------------------------------------------------------------------

  /**
   * Construit un panel de filtrage.
   */
  public MFiltersScrollPane() {
    // Both scrollbars stay hidden; the horizontal offset is driven from the table's own scrollbar.
    super(VERTICAL_SCROLLBAR_NEVER, HORIZONTAL_SCROLLBAR_NEVER);
    setViewportView(getPanel());
    getViewport().setOpaque(false);
    setOpaque(false);
    setBorder(null);
  }

  //---------------------------------------------------------------------------
  //  MFiltersScrollPane
  //---------------------------------------------------------------------------
  /**
   * Construit un panel de filtrage et le lie à une JTable.
   *
   * @param table  Une table
   */
  public MFiltersScrollPane(JTable table) {
    this();
    setTable(table);
  }

  //---------------------------------------------------------------------------
  // M E T H O D E S
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  //  buildFields
  //---------------------------------------------------------------------------
  /**
   * Construit les champs de filtrage par rapport aux colonnes de la table.
   */
  protected void buildFields() {
    JTable table = getTable();
    TableColumnModel columnModel = table.getColumnModel();
    Map fields = getFields();
    JPanel panel = getPanel();
    panel.removeAll();
    fields.clear();

    int margin = columnModel.getColumnMargin();
    if (MParameters.IS_JAVA13_MIN) {
      margin--;
    }
    if (DEFAULT_FLOW_LAYOUT.getHgap() == -1) {
      DEFAULT_FLOW_LAYOUT.setHgap(margin);
    }
    if (DEFAULT_FLOW_LAYOUT.getHgap() == margin) {
      panel.setLayout(DEFAULT_FLOW_LAYOUT);
    } else {
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, margin, 0));
    }

    // Fields are added in view column order, so panel component i belongs to view column i;
    // updateFieldLocation relies on this.
    Enumeration en = columnModel.getColumns();
    while (en.hasMoreElements()) {
      TableColumn column = (TableColumn) en.nextElement();
      MViewAdaptee field = createField(column);
      column.addPropertyChangeListener(eventHandler);
      fields.put(column.getIdentifier(), field);
      if (field instanceof Component) {
        panel.add( (Component) field);
      }
    }
    // setTable may run only once and is the only caller here, so these listeners are added once.
    columnModel.addColumnModelListener(eventHandler);
  }

  //---------------------------------------------------------------------------
  //  clearFilters
  //---------------------------------------------------------------------------
  /**
   * Supprime tous les filtres.
   */
  public void clearFilters() {
    Collection fields = getFields().values();
    Iterator it = fields.iterator();
    while (it.hasNext()) {
      ((MViewAdaptee) it.next()).getView().setModel(null);
    }
  }

  //---------------------------------------------------------------------------
  //  createField
  //---------------------------------------------------------------------------
  /**
   * Crée un champ de filtrage.
   *
   * @param column  Une colonne
   * @return  un champ de filtrage
   */
  protected MViewAdaptee createField(TableColumn column) {
    // The filter documents come from the column editor so the typed text follows that editor's
    // input rules. The length limit is lifted (-1) because a range holds two values in one field.
    Component component = getTableCellEditorComponent(column.getModelIndex());
    MTextField field = new MStringField();
    Document lowDocument;
    Document highDocument;

    if (component instanceof MTextField) {
      lowDocument = MUtilities.createDefaultModel( (MTextField) component);
      highDocument = MUtilities.createDefaultModel( (MTextField) component);
      field.setHorizontalAlignment( ( (MTextField) component).getHorizontalAlignment());

      if (lowDocument instanceof MTextDocument) {
        ((MTextDocument) lowDocument).setMaxLength( -1);
      }
      if (highDocument instanceof MTextDocument) {
        ((MTextDocument) highDocument).setMaxLength( -1);
      }
    } else {
      // par appel au StringField si pas d'editeur ou autre
      lowDocument = new MTextDocument( -1);
      highDocument = new MTextDocument( -1);
    }

    // One field edits both bounds of the range through two documents.
    Document document = new MRangeDocument(lowDocument, highDocument);
    field.setDocument(document);
    field.setPreferredSize(new Dimension(column.getWidth(), FIELD_HEIGHT));

    // gestion des evenements
    field.addFocusListener(eventHandler); // pour scroll
    // Every insertion or removal refilters the whole table.
    field.getDocument().addDocumentListener(eventHandler); // pour filtrage

    return field;
  }

  //---------------------------------------------------------------------------
  //  getFields
  //---------------------------------------------------------------------------
  /**
   * Retourne les champs de filtrage.
   *
   * @return les champs de filtrage
   */
  public Map getFields() {
    return fields;
  }

  //---------------------------------------------------------------------------
  //  getFilter
  //---------------------------------------------------------------------------
  /**
   * Retourne le filtre de la colonne associée à l'identifiant.
   *
   * @param identifier  Identifiant d'une colonne
   * @return  Le filtre
   */
  public String getFilter(Object identifier) {
    // recherche du champ de filtre
    MViewAdaptee field = (MViewAdaptee) getFields().get(identifier);
    MAssertion.preCondition(field != null, "identifier inexistant: " + identifier);

    // acces au modele sauvegarde
    Object value = field.getView().getModel();
    // A null model means the column has no filter.
    return (value != null) ? value.toString() : null;
  }

  //---------------------------------------------------------------------------
  //  getFilterValue
  //---------------------------------------------------------------------------
  /**
   * Convertit la chaîne de caractères en objet filtrant.
   *
   * @param value  Chaine entrée
   * @param column  Colonne
   * @return  Objet filtrant
   */
  protected Object getFilterValue(Object value, int column) {
    // Recuperation du formateur et de sa valeur brute
    Component component = getTableCellEditorComponent(column);
    String text = String.valueOf(value);
    Object filterValue;
    // MStringField must be tested before the more general MTextField.
    if (component instanceof MStringField) {
      if (MRangeDocument.isRangeText(text)) {
        // plage de valeurs chaine (retrait des espaces inferieurs / superieurs)
        String[] textRange = MRangeDocument.getRangeValue(text);
        if (textRange[0] != null) {
          textRange[0] = textRange[0].trim();
        }
        if (textRange[1] != null) {
          textRange[1] = textRange[1].trim();
        }
        filterValue = textRange;
      } else {
        // traitement chaine classique
        filterValue = text.trim(); // suppression des espaces superflus
        if (MParametersTable.FILTER_REGEX) {
          // An invalid expression throws PatternSyntaxException here; updateModel catches it and
          // paints the field red.
          filterValue = Pattern.compile( (String) filterValue);
        }
      }
    } else if (component instanceof MTextField) {
      // The column editor serves as a parser: the text is set, the parsed model read back, then
      // the text cleared so the editor keeps no filter input. Editability is restored in finally
      // so it survives a parse failure.
      MTextField textField = (MTextField) component;

      // on force la lecture seule et le vidage du texte
      boolean isEditable = textField.isEditable();
      try {
        textField.setEditable(false);
        if (MRangeDocument.isRangeText(text)) {
          filterValue = getFilterValueForRange(text, textField);
        } else {
          // si pas de plage, traitement normal
          textField.setText(text);
          filterValue = textField.getView().getModel();
        }
      } finally {
        // restitution de l'etat d'edition
        textField.setEditable(isEditable);
      }

      // Raz du champ de travail apres traitement
      textField.setText(null);
    } else {
      filterValue = value;
    }
    return filterValue;
  }

  //---------------------------------------------------------------------------
  //  getFilterValueForRange
  //---------------------------------------------------------------------------
  /**
   * Transforme la chaîne en tableau de valeurs.
   *
   * @param text  Chaine entrée
   * @param textField  Un champ de filtrage
   * @return  Un tableau de valeurs
   */
  private Object getFilterValueForRange(String text, MTextField textField) {
    Object filterValue;

    // plage de valeurs
    String[] textRange = MRangeDocument.getRangeValue(text);

    // Acces aux deux premiers modeles
    textField.setText(textRange[0]);
    Object value0 = textField.getView().getModel();
    textField.setText(textRange[1]);
    Object value1 = textField.getView().getModel();

    // A range whose bounds parse to Comparable values becomes a Comparable[] pair; a null bound
    // leaves that side open. Calendar bounds, Comparable too, take the date branch below.
    if ( ( (value0 instanceof Comparable) || (value1 instanceof Comparable))
        && !(value0 instanceof Calendar) && !(value1 instanceof Calendar)) {
      // plage de valeurs numeriques, date, ...
      filterValue = new Comparable[] {
          (Comparable) value0, (Comparable) value1
      };
    } else if ( (value0 instanceof Calendar) || (value1 instanceof Calendar)) {
      // plage de date : on compare tout le dernier jour
      if (value1 != null) {
        // The high date is moved to 23:59:59.999 so the whole last day is inside the range.
        Calendar highCal = (Calendar) value1;
        highCal.set(Calendar.HOUR_OF_DAY, 23);
        highCal.set(Calendar.MINUTE, 59);
        highCal.set(Calendar.SECOND, 59);
        highCal.set(Calendar.MILLISECOND, 999);
        value1 = highCal;
      }
      filterValue = new Calendar[] {
          (Calendar) value0, (Calendar) value1
      };
    } else {
      // traitement chaine par defaut
      filterValue = text;
    }
    // When neither bound parses to a supported type, the raw range text is returned as a String.
    return filterValue;
  }

  //---------------------------------------------------------------------------
  //  getPanel
  //---------------------------------------------------------------------------
  /**
   * Retourne le panneau contentant les champs de filtrage.
   *
   * @return un panneau
   */
  protected JPanel getPanel() {
    if (panel == null) {
      // The null layout is replaced by a FlowLayout in buildFields.
      panel = new JPanel(null);
      panel.setOpaque(false);
    }
    return panel;
  }

  //----------------------------------------------------------------------------
  //  getTable
  //----------------------------------------------------------------------------
  /**
   * Retourne la table associée au rendu des filtres.
   *
   * @return la table associée au rendu des filtres
   */
  public JTable getTable() {
    return table;
  }

  //---------------------------------------------------------------------------
  //  getTableCellEditorComponent
  //---------------------------------------------------------------------------
  /**
   * Détermine le composant d'édition associé à la colonne.
   *
   * @param column  Indice modèle de la colonne
   * @return  le composant d'édition associé à la colonne
   */
  protected Component getTableCellEditorComponent(int column) {
    JTable table = getTable();
    // Takes a model index; getColumn and getColumnClass expect a view index, hence the conversion.
    // The component is requested with a null value and row -1.
    int columnIndex = table.convertColumnIndexToView(column);
    TableColumn tableColumn = table.getColumnModel().getColumn(columnIndex);
    TableCellEditor cellEditor = tableColumn.getCellEditor();
    if (cellEditor == null) {
      Class columnClass = table.getColumnClass(columnIndex);
      cellEditor = table.getDefaultEditor(columnClass);
    }
    return cellEditor.getTableCellEditorComponent(table, null, false, -1, columnIndex);
  }

  //---------------------------------------------------------------------------
  //  scrollToField
  //---------------------------------------------------------------------------
  /**
   * Scroll pour voir le champ de filtrage sollicité.
   *
   * @param field  Un champ de filtrage
   */
  protected void scrollToField(Component field) {
    getPanel().scrollRectToVisible(field.getBounds());

    // gestion avec panneau scrolleur de table
    JTable table = getTable();
    // The table counts as scrolled only when it sits in a viewport inside a JScrollPane.
    if ( (table.getParent() != null) && (table.getParent().getParent() instanceof JScrollPane)) {
      JScrollPane tableScrollPane = (JScrollPane) table.getParent().getParent();
      // After showing the field, the table is scrolled to the same horizontal offset so columns
      // stay aligned with their fields.
      int value = getHorizontalScrollBar().getValue();
      tableScrollPane.getHorizontalScrollBar().setValue(value);
    }
  }

  //---------------------------------------------------------------------------
  //  setFilter
  //---------------------------------------------------------------------------
  /**
   * Fixe le filtre pour la colonne associée à l'identifiant.
   *
   * @param identifier  Identifiant d'une colonne
   * @param newFilter  Le nouveau filtre
   */
  public void setFilter(Object identifier, String newFilter) {
    // recherche du champ de filtre
    MViewAdaptee field = (MViewAdaptee) getFields().get(identifier);
    MAssertion.preCondition(field != null, "identifier inexistant: " + identifier);

    // fixation du modele sauvegarde
    field.getView().setModel(newFilter);
  }

  //---------------------------------------------------------------------------
  //  setTable
  //---------------------------------------------------------------------------
  /**
   * Fixe la table sur laquelle travailler.
   *
   * @param newTable  Une table
   */
  public void setTable(JTable newTable) {
    // Only one call is allowed: fields, listeners and the filter model are all installed here.
    MAssertion.preCondition(table == null, "MFiltersScrollPane#setTable ne peut être appelée qu'une seule fois");
    // The table must have rows, or be an MBasicTable with a prototype object.
    MAssertion.preCondition(newTable.getRowCount() != 0
                            || newTable instanceof MBasicTable
                            && ( (MBasicTable) newTable).getPrototypeObject() != null,
                            "Un MFiltersScrollPane ne peut être lié à une table si la table est vide et que son prototypeObject n'est pas défini");

    table = newTable;
    // Fields are built before sizing because updatePanelWidth sizes the panel that holds them.
    buildFields();
    updatePanelWidth();

    // gestion des evenements de la table
    table.addComponentListener(eventHandler);

    // gestion avec panneau scrolleur de la table
    if ( (table.getParent() != null) && (table.getParent().getParent() instanceof JScrollPane)) {
      JScrollPane tableScrollPane = (JScrollPane) table.getParent().getParent();
      tableScrollPane.getHorizontalScrollBar().addAdjustmentListener(eventHandler);
    }

    // recherche si la table est une MSortTableModel
    MSortTableModel sortModel = (MSortTableModel) MIndexedTableMap.getModelOfClass(newTable,
        MSortTableModel.class);

    // filtrage apres tri si possible
    if (sortModel != null) {
      // The filter model goes beneath an existing sort model, which then sorts the filtered rows;
      // otherwise it wraps the table's model directly.
      sortModel.setModel(new MFilterTableModel(sortModel.getModel(), newTable));
    } else {
      newTable.setModel(new MFilterTableModel(newTable.getModel(), newTable));
    }
  }

  //---------------------------------------------------------------------------
  //  updateFieldLocation
  //---------------------------------------------------------------------------
  /**
   * Met à jour le déplacement d'une colonne.
   *
   * @param fromIndex  Ancien indice de la colonne
   * @param toIndex  Nouvel indice de la colonne
   */
  protected void updateFieldLocation(int fromIndex, int toIndex) {
    JPanel panel = getPanel();
    // Panel order mirrors view column order, so the field moves with its column. Removing it loses
    // focus, which is requested again when IS_JAVA14_MIN is set.
    Component field = panel.getComponent(fromIndex);
    boolean hasFocus = field.hasFocus();
    panel.remove(fromIndex);
    panel.add(field, toIndex);
    if (hasFocus && MParameters.IS_JAVA14_MIN) {
      field.requestFocus();
    }
    panel.revalidate();
  }

  //---------------------------------------------------------------------------
  //  updateFieldWidth
  //---------------------------------------------------------------------------
  /**
   * Met à jour la largeur d'une colonne.
   *
   * @param column  Une colonne
   */
  protected void updateFieldWidth(TableColumn column) {
    // Acces au composant colonne et fixation de sa largeur
    MViewAdaptee field = (MViewAdaptee) getFields().get(column.getIdentifier());
    if (field instanceof JComponent) {
      Dimension size = new Dimension(column.getWidth(), FIELD_HEIGHT);
      ( (JComponent) field).setPreferredSize(size);
      getPanel().revalidate();
    }
  }

  //---------------------------------------------------------------------------
  //  updateModel
  //---------------------------------------------------------------------------
  /**
   * Met à jour le modèle de la table à filtrer.
   */
  protected void updateModel() {
    // Finds the filter model installed by setTable; null if the table's model has since been
    // replaced.
    MFilterTableModel filterModel = (MFilterTableModel) MIndexedTableMap.getModelOfClass(getTable(),
        MFilterTableModel.class);

    // update impossible si pas de modele de filtrage
    if (filterModel == null) {
      return;
    }

    // sauvegarde des modeles des champs conserves
    Map fields = getFields();
    Map filteringValues = new HashMap(fields.size());
    Color textFieldForeground = UIManager.getColor("TextField.foreground");

    // mise a jour des valeurs de filtres
    Enumeration en = getTable().getColumnModel().getColumns();
    while (en.hasMoreElements()) {
      TableColumn column = (TableColumn) en.nextElement();
      MViewAdaptee field = (MViewAdaptee) fields.get(column.getIdentifier());
      // Every field comes from createField, so the MStringField casts below hold.
      Object value = field.getView().getModel();
      if (value != null) {
        try {
          // Each field is parsed on every update, not only the edited one.
          value = getFilterValue(value, column.getModelIndex());
          ( (MStringField) field).setForeground(textFieldForeground);
          // Keys are model column indexes, matching the Integer cast in MFilterTableModel.
          filteringValues.put(new Integer(column.getModelIndex()), value);
        } catch (PatternSyntaxException e) {
          ( (MStringField) field).setForeground(Color.RED);
        }
      }
    }

    // A column whose expression is invalid is left out of the filter until its text is valid
    // again.
    filterModel.filter(filteringValues);
  }

  //---------------------------------------------------------------------------
  //  updatePanelWidth
  //---------------------------------------------------------------------------
  /**
   * Met à jour la largeur du panneau associée à la largeur de la table.
   */
  protected void updatePanelWidth() {
    JTable table = getTable();
    JPanel panel = getPanel();

    // fixation taille (si possible avec panel scoller de la table)
    int width = table.getWidth();
    if ( (table.getParent() != null) && (table.getParent().getParent() instanceof JScrollPane)) {
      JScrollPane tableScrollPane = (JScrollPane) table.getParent().getParent();
      if (! (tableScrollPane instanceof MSplitTableScrollPane)
          || ( (MSplitTableScrollPane) tableScrollPane).getFixedTable() != table) {
        // The vertical scrollbar width is added so the fields span the whole scroll pane. A
        // 600-pixel table with a 17-pixel bar gives a 617-pixel panel. This is skipped for the
        // fixed table of a split pane.
        width += tableScrollPane.getVerticalScrollBar().getWidth();
      }
    }
    Dimension size = new Dimension(width, FIELD_HEIGHT);
    panel.setSize(size);
    panel.setPreferredSize(size);

    // demande de revalidation par la JScrollPane
    if (getParent() instanceof MSplitFiltersPanel) {
      ( (MSplitFiltersPanel) getParent()).revalidate();
    } else {
      panel.revalidate();
    }
  }

  //----------------------------------------------------------------------------
  //  updateScrollBarValue
  //----------------------------------------------------------------------------
  /**
   * Met à jour le scrolling de la ligne des filtres en fonction de celui de la table.
   *
   * @param scrollBar  Une scolle bar
   */
  protected void updateScrollBarValue(JScrollBar scrollBar) {
    getHorizontalScrollBar().setValue(scrollBar.getValue());
  }

  //---------------------------------------------------------------------------
  // C L A S S E S   I N T E R N E S
  //---------------------------------------------------------------------------

  private class EventHandler
      implements DocumentListener, FocusListener, PropertyChangeListener,
      TableColumnModelListener, ComponentListener, AdjustmentListener {

    //--------------------------------------------------------------------------
    //  DocumentListener
    //--------------------------------------------------------------------------
    /*
         * Methode heritee
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
    public void changedUpdate(DocumentEvent event) { /* si besoin */ }

    /*
     * Methode heritee
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent event) {
      // A single handler serves every listener role, so each event source is checked before
      // acting.
      updateModel();
    }

    /*
     * Methode heritee
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent event) {
      updateModel();
    }

    //--------------------------------------------------------------------------
    //  FocusListener
    //--------------------------------------------------------------------------
    /*
      * Methode heritee
      * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
      */
    public void focusGained(FocusEvent event) {
      if (event.getSource() instanceof Component) {
        scrollToField( (Component) event.getSource());
      }
    }

    /*
     * Methode heritee
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent event) {
      if (event.getSource() instanceof Component) {
        scrollToField( (Component) event.getSource());
      }
    }

    //--------------------------------------------------------------------------
    //  PropertyChangeListener
    //--------------------------------------------------------------------------
    /*
      * Methode heritee
      * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
      */
    public void propertyChange(PropertyChangeEvent event) {
      // A change in column width resizes the matching field; a change from a filter view
      // refilters.
      if (event.getSource() instanceof TableColumn
          && ("columWidth".equals(event.getPropertyName())
              || "width".equals(event.getPropertyName()))) {
        updateFieldWidth( (TableColumn) event.getSource());
      } else if (event.getSource() instanceof MViewAdaptee) {
        updateModel();
      }
    }

    //--------------------------------------------------------------------------
    //  TableColumnModelListener
    //--------------------------------------------------------------------------
    /*
      * Methode heritee
      * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
      */
    public void columnAdded(TableColumnModelEvent event) { /* si besoin */ }

    /*
     * Methode heritee
     * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
     */
    public void columnMarginChanged(ChangeEvent event) { /* si besoin */ }

    /*
     * Methode heritee
     * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
     */
    public void columnMoved(TableColumnModelEvent event) {
      updateFieldLocation(event.getFromIndex(), event.getToIndex());
    }

    /*
     * Methode heritee
     * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
     */
    public void columnRemoved(TableColumnModelEvent event) { /* si besoin */ }

    /*
     * Methode heritee
     * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
     */
    public void columnSelectionChanged(ListSelectionEvent event) { /* si besoin */ }

    //--------------------------------------------------------------------------
    //  ComponentListener
    //--------------------------------------------------------------------------
    /*
      * Methode heritee
      * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
      */
    public void componentResized(ComponentEvent event) {
      if (event.getSource() == getTable()) {
        updatePanelWidth();
      }
    }

    /*
     * Methode heritee
     * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
     */
    public void componentHidden(ComponentEvent event) { /* si besoin */ }

    /*
     * Methode heritee
     * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
     */
    public void componentShown(ComponentEvent event) { /* si besoin */ }

    /*
     * Methode heritee
     * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
     */
    public void componentMoved(ComponentEvent event) { /* si besoin */ }

    //--------------------------------------------------------------------------
    //  AdjustmentListener
    //--------------------------------------------------------------------------
    /*
      * Methode heritee
      * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
      */
    public void adjustmentValueChanged(AdjustmentEvent event) {
      if (event.getSource() instanceof JScrollBar) {
        updateScrollBarValue( (JScrollBar) event.getSource());
      }
    }

  }

}

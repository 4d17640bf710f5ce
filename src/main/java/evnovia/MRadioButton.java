package evnovia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyDescriptor;

import javax.swing.JRadioButton;

/**
 * Crée un radio bouton en permettant d'utiliser des objets comme valeur.
 * Cet objet se place bien entendu comme Beanable.
 *
 */
public class MRadioButton
    extends JRadioButton
    implements MViewAdaptee {

  // AdapterView
  // IN : - getView() retourne une vue enfant dont le modèle
  //          peut être sélection ou setter
  //      - events: - changement de propriété getView().getModel
  //                  -> bouton pressé
  //      - métier : l'adapté est la vue d'affichage de la valeur liée à la vue
  //                 getObject().myMetier où myMetier est le champ adapté par
  //                 cette vue.
  // OUT : voir IN.

  private static final long serialVersionUID = 1;

  /**
   * One stateless listener is shared by all instances; it forwards each event to its source
   * button.
   */
  private static final ItemHandler ITEM_HANDLER = new ItemHandler();

  static {
    // Runs once at class initialisation, so the theme is set up before any radio button is
    // constructed.
    EvnoViaTheme.checkInit();
  }

  /**
   * Pour gérer les changements d'état du bouton
   */
  private static class ItemHandler implements ItemListener {
    public void itemStateChanged(final ItemEvent itemEvent) {
      final Object source = itemEvent.getSource();
      // Events from any other kind of source are ignored.
      if (source instanceof MRadioButton) {
        ((MRadioButton) source).itemEvent(itemEvent);
      }
    }
  }

  /**
   * Cache la vue du bouton radio
   */
  private class RadioButtonAdapter
      implements MView {
    public String getModelName() {
      // This name is also the property name fired by itemEvent.
      return "selected";
    }

    public MViewAdaptee getAdaptee() {
      return MRadioButton.this;
    }

    public Object getModel() {
      return (MRadioButton.this.isSelected() ? Boolean.TRUE : Boolean.FALSE);
    }

    public void setModel(final Object model) {
      MAssertion.preCondition(model == null || model instanceof Boolean,
                              "Dans MRadioButton.RadioButtonAdapter.setModel, le model n'est pas null ou une instance de Boolean");
      // A null model deselects the button.
      MRadioButton.this.setSelected(model != null ? ( (Boolean) model).booleanValue() : false);
    }
  }

  private MView view;         // modèle
  private Object object;      // valeur
  private String identifier;  // l'identifient du champ utilisé pour
                              // l'affichage
  // Cache
  private transient PropertyDescriptor propertyDescriptor;

  /**
   * Constructeur sans valeur.
   * setObject() est au programmeur de la classe dérivée de mettre l'objet
   * lorsqu'il crée ses boutons radio.
   */
  public MRadioButton() {
    super();
    addItemListener(ITEM_HANDLER);
    setOpaque(false);
  }

  /**
   * Construit un bouton radio à partir du texte.
   * L'objet sera affecté uniquement si l'appel se fait par setObject
   * @param s le libellé du bouton radio
   */
  public MRadioButton(final String s) {
    super(s);
    addItemListener(ITEM_HANDLER);
    // la case doit être transparente
    setOpaque(false);
  }

  /**
   * Retourne la valeur du bouton radio.
   * @return la valeur du bouton radio.
   */
  public Object getObject() {
    // super.getText() is used here because the overridden getText calls getObject, and calling it
    // back would recurse. Without an object, the label text serves as the value.
    return (object != null ? object : super.getText());
  }

  /**
   * La vue du bouton
   * @return la vue de l'adaptateur
   */
  public MView getView() {
    if (view == null) {
      view = new RadioButtonAdapter();
    }
    return view;
  }

  /**
   * Propagation de l'état du bouton (désélection, sélection) vers les
   * écouteurs de propriété
   * @param e l'évènement déclenché
   */
  protected void itemEvent(final ItemEvent e) {
    final MView view = getView();
    final String propertyName = view.getModelName();
    final Object newValue = view.getModel();
    // Passing null as the old value means the change is always fired, because
    // PropertyChangeSupport only suppresses events whose old and new values are equal and
    // non-null.
    firePropertyChange(propertyName, null, newValue);
  }

  /**
   * Change l'objet
   * @param object le nouvel objet
   */
  public void setObject(final Object object) {
    this.object = object;
    // The cached read method belongs to the previous object's class.
    propertyDescriptor = null;
    // A synthetic item event carrying the current selection state. It goes through ITEM_HANDLER to
    // itemEvent, so property listeners see the new object even though the selection has not
    // changed.
    this.fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                            this,
                                            (this.isSelected() ? ItemEvent.
                                             SELECTED :
                                             ItemEvent.DESELECTED)));
  }

  /**
   * Défini le champ de l'objet à utiliser pour l'affichage.
   * Cette méthode ne peut être appelée que par les classes dérivées
   * @param identifier le champ de l'objet à utiliser pour l'affichage
   */
  protected void setIdentifier(final String identifier) {
    this.identifier = identifier;
    propertyDescriptor = null;
  }

  /**
   * S'il n'y a aucun texte spécifié, recherche l'identifiant dans l'objet
   * associé et retourne le nouveau texte trouvé.
   * @return le texte du bouton radio
   */
  public String getText() {
    final Object object = getObject();
    final String text = super.getText();
    // The object is only used to derive the text when no explicit label has been set.
    if ( (object != null) && (text == null || text.length() == 0)) {
      if (identifier == null) {
        return object.toString();
      } else {
        try {
          if ("this".equals(identifier)) {
            return object.toString();
          } else {
            final Object element;
            // A dotted path is resolved on every call. A simple name reuses the cached read
            // method.
            if (identifier.indexOf('.') != -1) {
              element = MBeanUtils.getValue(object, identifier);
            } else {
              // Transient, so the cache is empty again after deserialisation and is looked up
              // again from the object's class.
              if (propertyDescriptor == null) {
                propertyDescriptor = MBeanUtils.getPropertyDescriptor(
                    identifier, object.getClass(), false);
              }
              element = MBeanUtils.invokeMethod(
                  propertyDescriptor.getReadMethod(), object, null);
            }
            // A null property value falls back to the empty or null label.
            return (element != null ? element.toString() : text);
          }
        } catch (final Exception ex) {
          logCriticalException(ex);
          // Any failure while reading the property shows "??" as the text; the exception is
          // printed to System.err.
          return "??";
        }
      }
    }
    return text;
  }

  // Affichages

  /**
   * Affichage des erreurs critiques sur la sortie erreur.
   *
   * @param exception l'erreur à afficher
   */
  protected void logCriticalException(final Exception exception) {
    System.err.println(exception);
  }
}

package evnovia;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * JPanel, ayant pour intérêt de remplacer le codage souvent rencontré qui consiste à faire ceci :
 * <pre>
 *  // déclaration des boutons radios
 *  JRadioButton rb0 = new JRadioButton("valeur 0");
 *  rb0.setSelected(true);
 *  JRadioButton rb1 = new JRadioButton("valeur 1");
 *  JRadioButton rb2 = new JRadioButton("valeur 2");
 *
 *  // groupe de boutons radios
 *  ButtonGroup buttonGroup = new ButtonGroup();
 *  buttonGroup.add(rb0);
 *  buttonGroup.add(rb1);
 *  buttonGroup.add(rb2);
 *
 *  // panel contenant les boutons radios
 *  JPanel panelRadioButtons = new JPanel();
 *  panelRadioButtons.add(rb0);
 *  panelRadioButtons.add(rb1);
 *  panelRadioButtons.add(rb2);
 * </pre>
 *
 * Par un codage beaucoup plus simple ;
 * 
 * <pre>
 *  MRadioButtonPanel radioButtonPanel = new MRadioButtonPanel();
 *
 *  MRadioButton rb0 = new MRadioButton();
 *  rb0.setObject("valeur 0");
 *  rb0.setSelected(true);
 *  radioButtonPanel.add(rb0);
 *
 *  MRadioButton rb1 = new MRadioButton();
 *  rb1.setObject("valeur 1");
 *  radioButtonPanel.add(rb1);
 *
 *  MRadioButton rb2 = new MRadioButton();
 *  rb2.setObject("valeur 2");
 *  radioButtonPanel.add(rb2);
 * </pre>
 * 
 * A chaque bouton radio est associé un objet. L'objet associé au bouton radio
 * selectionné peut être récuperé par la méthode {@code getSelectedObject} qui
 * renvoie ici la chaine "valeur 0". Il est également possible de forcer
 * la selection d'un bouton radio en invoquant la méthode {@code setSelectedObject}.
 * Enfin les PropertyChangeEvent propagent la nouvelle valeur de {@code selectedObject}.
 * 
 * Cette classe gère automatiquement les ajouts et suppressions de boutons
 * radios faits par ses méthodes {@code add} et {@code remove}.
 * 
 * Pour simplifier la construction d'un tel panel, il est possible de specifier
 * une liste d'objets à l'aide de la méthode {@code setList}, auquel cas un bouton
 * radio est créé pour chaque objet contenu dans la liste.
 * 
 * Cette classe possède un identifiant qui peut être initialisé à l'aide de la
 * méthode {@code setIdentifier}. Cet identifiant est propagé automatiquement
 * à chaque bouton radio géré par cette classe.
 * 
 * Il est possible de forcer la propriété selectedObject à null même dans le
 * cas où il reste des boutons radios gérés par cette classe, cela signifie
 * que tous ces boutons radios seront désélectionnés.
 */
public class MRadioButtonPanel extends MChangedPanel {
   private static final long serialVersionUID = 1L;
   
   /**
    * The handlers keep no state and find their panel from the event source, so one shared instance
    * serves every panel.
    */
   private static final ItemHandler ITEM_HANDLER = new ItemHandler();
   private static final ContainerHandler CONTAINER_HANDLER = new ContainerHandler();

   /**
    * One layout instance is shared by all panels, so changing its alignment or gaps through one
    * panel changes it for all of them.
    */
   private static final FlowLayout DEFAULT_FLOW_LAYOUT = new FlowLayout(FlowLayout.LEFT, 0, 0);
   /**
    * This model is never attached to a button. Selecting it in a group makes the group deselect
    * whichever real button was selected, because a ButtonGroup keeps only one selected model.
    */
   private static final ButtonModel DUMMY_BUTTON_MODEL = new JToggleButton.ToggleButtonModel();

   private ButtonGroup buttonGroup;
   private MView view;

   private Object selectedObject;
   private String identifier;


   public MRadioButtonPanel() {
      super(DEFAULT_FLOW_LAYOUT);

      setOpaque(false);

      // This listener puts radio buttons added or removed through add and remove into the group
      // and out of it. Without it, added buttons would not be mutually exclusive.
      addContainerListener(CONTAINER_HANDLER);
   }


   /**
    * Retourne le buttonGroup du panel.
    * 
    * La creation et l'initialisation de cet attribut est fait 'à-la-volée'.
    * 
    * @return le buttonGroup.
    */
   protected ButtonGroup getButtonGroup() {
      if (buttonGroup == null) {
         buttonGroup = new ButtonGroup();
      }
      
      return buttonGroup;
   }


   /**
    * Walks up from the event source to the nearest enclosing MRadioButtonPanel. Returns null when
    * the source is not a Component.
    */
   protected static MRadioButtonPanel getInstance(ItemEvent itemEvent) {
      if (itemEvent.getSource() instanceof Component) {
         return (MRadioButtonPanel) MUtilities.getAncestorOfClass(MRadioButtonPanel.class, (Component) itemEvent.getSource());
      } else {
         return null;
      }
   }


   /**
    * Retourne le bouton radio dont l'objet associé est {@code object}.
    * Si un tel objet n'existe pas, une exception est déclenchée.
    * 
    * @param object l'objet associé au bouton recherché.
    * 
    * @return le bouton radio dont l'objet associé est {@code object}.
    */
   public MRadioButton getRadioButtonByObject(Object object) {
      // A null object throws NullPointerException at equals. Buttons that are not MRadioButton are
      // skipped.
      Enumeration elements = getButtonGroup().getElements();
      while (elements.hasMoreElements()) {
         Object button = elements.nextElement();
         if (button instanceof MRadioButton && object.equals(((MRadioButton) button).getObject())) {
            return (MRadioButton) button;
         }
      }

      throw new IllegalArgumentException("object inconnu " + object);
   }


   /**
    * Retourne l'objet associé au bouton radio selectionné.
    *
    * @return l'objet associé au bouton radio selectionné.
    */
   public Object getSelectedObject() {
      return selectedObject;
   }


   public MView getView() {
      if (view == null) {
         view = new RadioButtonPanelAdapter();
      }
      return view;
   }


   protected void itemEvent(ItemEvent itemEvent) {
      // Only SELECTED transitions count. The DESELECTED event of the previous button is ignored,
      // so one click fires one change.
      if (itemEvent.getStateChange() == ItemEvent.SELECTED && itemEvent.getItemSelectable() instanceof MRadioButton) {
         MView view = getView();
         Object oldValue = view.getModel();
         // oldValue must be read before this assignment, otherwise the event carries equal values
         // and is not fired.
         selectedObject = ((MRadioButton) itemEvent.getItemSelectable()).getObject();
         String propertyName = view.getModelName();
         Object newValue = view.getModel();
         firePropertyChange(propertyName, oldValue, newValue);
      }
   }


   /**
    * Notifi ce composant qu'un bouton radio a été ajouté.
    *
    * @param radioButton le bouton radio ajouté.
    */
   private void radioButtonAdded(JRadioButton radioButton) {
      // If another button in the group is already selected, ButtonGroup.add deselects an incoming
      // selected button. This happens before the listener is attached, so it fires nothing here,
      // and the isSelected check below then sees false.
      getButtonGroup().add(radioButton);
      radioButton.addItemListener(ITEM_HANDLER);

      if (radioButton instanceof MRadioButton) {
         ((MRadioButton) radioButton).setIdentifier(getIdentifier());

         // selectedObject is updated silently here; no property change is fired.
         if (radioButton.isSelected()) {
            selectedObject = ((MRadioButton) radioButton).getObject();
         }
      }
   }


   /**
    * Notifi ce composant qu'un bouton radio a été retiré.
    *
    * @param radioButton le bouton radio supprimé.
    */
   private void radioButtonRemoved(JRadioButton radioButton) {
      // Leaving the group does not deselect the button itself, so a removed selected MRadioButton
      // still resets the panel's selection to null and fires the change.
      getButtonGroup().remove(radioButton);
      radioButton.removeItemListener(ITEM_HANDLER);

      if (radioButton.isSelected() && radioButton instanceof MRadioButton) {
         setSelectedObject(null);
      }
   }


   /**
    * Ne choisit aucun bouton radio si {@code newSelectedObject} est {@code null},
    * sinon choisit le bouton radio dont l'objet associé est {@code newSelectedObject}.
    * 
    * Lorsque {@code newSelectedObject} est null, tous les boutons radios gérés par
    * ce composant sont désélectionnés.
    * 
    * @param newSelectedObject la valeur de l'objet associé au bouton qui sera sélectionné,
    * ou null.
    * 
    * @see #getSelectedObject
    * @see #getRadioButtonByObject
    */
   public void setSelectedObject(Object newSelectedObject) {
      if (newSelectedObject == null) {
         MView view = getView();
         // oldValue is captured before the reset so the change event carries the previous object.
         Object oldValue = view.getModel();
         selectedObject = null;
         // sélectionne un modèle factice pour désélectionner tous les boutons radios
         getButtonGroup().setSelected(DUMMY_BUTTON_MODEL, true);
         String propertyName = view.getModelName();
         Object newValue = view.getModel();
         firePropertyChange(propertyName, oldValue, newValue);
      } else {
         // No event is fired here directly. setSelected raises a SELECTED item event, and
         // itemEvent fires the change from it. If the button is already selected, nothing fires.
         // An unknown object throws IllegalArgumentException.
         getRadioButtonByObject(newSelectedObject).setSelected(true);
      }
   }


   public String getIdentifier() {
      return identifier;
   }


   public void setIdentifier(String newIdentifier) {
      identifier = newIdentifier;

      // Buttons added later receive the identifier in radioButtonAdded.
      Enumeration elements = getButtonGroup().getElements();
      while (elements.hasMoreElements()) {
         Object button = elements.nextElement();
         if (button instanceof MRadioButton) {
            ((MRadioButton) button).setIdentifier(identifier);
         }
      }

      invalidate();
      repaint();
   }


   @SuppressWarnings("unchecked")
   public List getList() {
      // Objects are listed in the group's order, which is the order the buttons were added.
      // Buttons that are not MRadioButton are skipped. The first MRadioButton with a null object
      // throws IllegalStateException.
      List result = new ArrayList();

      Enumeration elements = getButtonGroup().getElements();
      while (elements.hasMoreElements()) {
         Object button = elements.nextElement();
         if (button instanceof MRadioButton) {
            Object object = ((MRadioButton) button).getObject();

            if (object != null) {
               result.add(object);
            } else {
               throw new IllegalStateException("object n'a pas été défini sur un radioButton");
            }
         }
      }

      return result;
   }


   public void setList(List list) {
      // Saved before removeAll, because removing the selected button resets selectedObject to
      // null.
      Object selectedObject = getSelectedObject();

      // removeAll fires componentRemoved for each child, so every old button leaves the group and
      // loses the item listener.
      removeAll();

      for (Object object : list) {
         MRadioButton radioButton = new MRadioButton();
         radioButton.setObject(object);

         add(radioButton);
      }

      // Restores the previous selection only if the new list contains it. For example, with "b"
      // selected, the list ["a","b"] reselects "b", while ["c"] leaves the selection null.
      if (list.contains(selectedObject)) {
         setSelectedObject(selectedObject);
      }
   }


   private static class ItemHandler implements ItemListener {
      public void itemStateChanged(ItemEvent itemEvent) {
         MRadioButtonPanel radioButtonPanel = getInstance(itemEvent);
         if (radioButtonPanel != null) {
            radioButtonPanel.itemEvent(itemEvent);
         }
      }
   }


   private static class ContainerHandler implements ContainerListener {
      public void componentAdded(ContainerEvent containerEvent) {
         // The cast holds because only the constructor registers this listener, and only on an
         // MRadioButtonPanel.
         if (containerEvent.getChild() instanceof JRadioButton) {
            ((MRadioButtonPanel) containerEvent.getContainer()).radioButtonAdded((JRadioButton) containerEvent.getChild());
         }
      }


      public void componentRemoved(ContainerEvent containerEvent) {
         if (containerEvent.getChild() instanceof JRadioButton) {
            ((MRadioButtonPanel) containerEvent.getContainer()).radioButtonRemoved((JRadioButton) containerEvent.getChild());
         }
      }
   }


   private class RadioButtonPanelAdapter implements MView {
      public String getModelName() {
         // This name is the property name carried by the change events fired by this panel.
         return "selectedObject";
      }


      public MViewAdaptee getAdaptee() {
         return MRadioButtonPanel.this;
      }


      public Object getModel() {
         return getSelectedObject();
      }


      public void setModel(Object model) {
         setSelectedObject(model);
      }
   }
}

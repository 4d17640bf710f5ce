package evnovia;

import java.awt.event.ItemListener;
import java.util.List;

/**
 * Indentique à MLabelledField sinon le fait qu'il encapsule
 * un MComboBox où il sous-traite les méthodes spécifiques.
 */
 
public class MComboLabelledBox extends MLabelledField {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Crée une instance de MComboLabelledBox sans identifier.
	 */
	public MComboLabelledBox() {
		this(null);
	}
	
	/**
	 * Crée une instance de MComboLabelledBox sur la base de l'identifier renseigné.
	 * @param identifier Base de la combo box.
	 */
	public MComboLabelledBox(String identifier) {
		// getComboBox casts getField, so the field must stay this MComboBox.
		super(new MComboBox(identifier));
		// The default width comes from MParameters. The preferred size is pinned to it.
		setSize(MParameters.LABELLED_FIELD_DEFAULT_WIDTH, 21);
		setPreferredSize(getSize());
	}
	
	/**
	 * Ajoute un ItemListener à la liste des objets abonnées à la réception des événement provenant de la ComboBox.
	 */
	public void addItemListener(ItemListener element) {
		// Listeners go to the inner combo, so the event source is the MComboBox, not this panel.
		getComboBox().addItemListener(element);
	}
	
	/**
	 * Accède au MComboBox contenue dans le MLabelledField.
	 */
	public MComboBox getComboBox() {
		return (MComboBox)getField();
	}
	
	/**
	 * Accède à l'identifier spécifique à l'objet de la liste.
	 */
	public String getIdentifier() {
		return getComboBox().getIdentifier();
	}
	
	/**
	 * Renvoie la liste de valeurs contenues dans le modèle de la MComboBox.
	 */
	public List getList() {
		// This is the list held by the model, not a copy.
		return getComboBox().getList();
	}
	
	/**
	 * Renvoie l'objet sélectionné.
	 */
	public Object getSelectedObject() {
		return getComboBox().getSelectedObject();
	}
	
	/**
	 * Renvoie l'état d'affichage de la valeur nulle.
	 */
	public boolean isNullValueDisplayed() {
		return getComboBox().isNullValueDisplayed();
	}
	
	/**
	 * Supprime un ItemListener de la liste des objets abonnées à la réception des événement provenant de la ComboBox.
	 */
	public void removeItemListener(ItemListener element) {
		getComboBox().removeItemListener(element);
	}
	
	/**
	 * Spécifie l'identifier spécifique à l'objet de la liste.
	 * @param identifier L'identifier.
	 */
	public void setIdentifier(String identifier) {
		getComboBox().setIdentifier(identifier);
	}
	
	/**
	 * Spécifie la liste de valeur de la MComboBox.
	 * @param list La liste.
	 */
	public void setList(List list) {
		getComboBox().setList(list);
	}
	
	/**
	 * Spécifie l'affichage éventuelle de la valeur nulle.
	 * @param on Vrai pour afficher la valeur nulle.
	 */
	public void setNullValueDisplayed(boolean on) {
		// Set this before setList, which reads it to choose the fallback selection.
		getComboBox().setNullValueDisplayed(on);
	}
	
	/**
	 * Spécifie l'objet que l'on souhaite sélectionner.
	 * @param object L'objet à sélectionner.
	 */
	public void setSelectedObject(Object object) {
		// The "selectedObject" event is fired by the inner combo, not by this panel.
		getComboBox().setSelectedObject(object);
	}
}

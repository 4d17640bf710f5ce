package evnovia;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

/**
 * Éditeur adapté à MComboBox (accessoirement à MTextField).
 * 
 * Il apporte en outre une relative sécurité pour l'accès au champ de texte
 * interne en proposant une vue effective de MViewAdaptee, plutôt qu'un nonchalant
 * getItem() qui retourne sans cesse la même valeur excepté après rédaction.
 * 
 * Il incombe de notifier MTextField d'un changement de valeur via MViewAdaptee
 * pour qu'un getItem() puisse en extraire la substantifique moelle.
 */
 
class MComboBoxEditor implements ComboBoxEditor {
    
	private final MTextField textField;
    
	public MComboBoxEditor(MTextField textField) {
        // Null is replaced by an MStringField, so the field is never null.
        this.textField = textField != null? textField : new MStringField();
	}
	
	public void addActionListener(ActionListener listener) {
		getTextField().addActionListener(listener);
	}
	
	public Component getEditorComponent() {
		return getTextField();
	}
	
	public Object getItem() {
		// Returns the field's view model, not the raw text, so the result depends on the field
		// type.
		return getTextField().getView().getModel();
	}
	
	public MTextField getTextField() {
		return textField;
	}
	
	public void removeActionListener(ActionListener listener) {
		getTextField().removeActionListener(listener);
	}
	
	public void selectAll() {
        getTextField().selectAll();
        // Focus is requested too, so typing replaces the selection.
        getTextField().requestFocus();
	}
	
	public void setItem(Object anItem) {
		// Null clears the text. Any other item is shown by toString, so the placeholder shows its
		// display text.
		getTextField().setText(anItem != null? anItem.toString() : null);
	}
}

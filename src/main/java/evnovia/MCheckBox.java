package evnovia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class MCheckBox extends JCheckBox implements MViewAdaptee {
	private static final long serialVersionUID = 1L;
	
	private static class ItemHandler implements ItemListener {
        public void itemStateChanged(ItemEvent itemEvent) {
            Object source = itemEvent.getSource();
            if (source instanceof MCheckBox) {
                MCheckBox element = (MCheckBox)source;
                element.itemEvent(itemEvent);
            }
        }
    }
	
	/**
	 * A single stateless handler is shared by every box. It routes each event to its source.
	 */
	private static final ItemHandler ITEM_HANDLER = new ItemHandler();

	/**
	 * Assure automatiquement que EvnoViaTheme a été initialisée
	 */
	static {
		// Runs once when the class loads, before any box is built.
		EvnoViaTheme.checkInit();
	}
	
	/**
	 * Classe offrant l'accessibilité à MCheckBox.
	 */
	private class CheckBoxAdapter implements MView {
		
		/**
		 * Permet de connaitre le nom de la propriété du modèle.
		 */
		public String getModelName() {
			return "selected";
		}
		
		/**
		 * Permet de connaitre l'instance de MViewAdaptee
		 */
		public MViewAdaptee getAdaptee() {
			return MCheckBox.this;
		}
		
		/**
		 * Renvoie la valeur sous forme d'un objet (Boolean.TRUE ou Boolean.FALSE).
		 */
		public Object getModel() {
			// Never returns null, even though setModel accepts null.
			return isSelected()? Boolean.TRUE : Boolean.FALSE;
		}
		
		/**
		 * Assure que la séléction du bouton corresponde à Boolean.TRUE
		 * @param value Correspond à Boolean.TRUE ou Boolean.FALSE ou null.
		 */
		public void setModel(Object value) {
			MAssertion.preCondition(value == null || value instanceof Boolean,
				"Dans MCheckBox.CheckBoxAdapter.setModel, "+
				"le model n'est pas null ou une instance de Boolean");
					
			// Null selects nothing, the same as Boolean.FALSE.
			boolean selected = value != null? ((Boolean)value).booleanValue() : false;
			setSelected(selected);
		}
	}
	
	private MView view;
	
	/**
	 * Contruit un MCheckBox
	 */
	public MCheckBox() {
		super();
		// Every selection change is turned into a "selected" property event. That is the name
		// MChangedContainerAdapter watches.
		addItemListener(ITEM_HANDLER);
		setOpaque(false);
		// With right alignment, the text is placed before the check mark.
		if (MParameters.RIGHT_ALIGNMENT) {
			setHorizontalTextPosition(SwingConstants.LEADING);
		}
	}
	
	/**
	 * Contruit un MCheckBox en y insérant un texte
	 * @param text Le texte à insérer.
	 */
	public MCheckBox(String text) {
		super(text);
		addItemListener(ITEM_HANDLER);
		setOpaque(false);
		if (MParameters.RIGHT_ALIGNMENT) {
			setHorizontalTextPosition(SwingConstants.LEADING);
		}
	}
	
	/**
	 * Renvoie une instance capable de gérer la séléction.
	 */
	public MView getView() {
		if (view == null) {
			view = new CheckBoxAdapter();
		}
		return view;
	}
	
	/**
	 * Permet de réagir lors d'un ItemEvent.
	 */
	protected void itemEvent(ItemEvent e){
		MView view = getView();
		String propertyName = view.getModelName();
		Object newValue = view.getModel();
		
		// The old value is null, so the event is never dropped as unchanged.
		firePropertyChange(propertyName, null, newValue);
	}
	
}

package evnovia;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;

/**
 * Extension de JComboBox qui correspond à une spécialisation par l'attribut "identifier".
 * 
 * L'attribut "identifier" est à initialiser par un appel
 * à MComboBox.setIdentifier(String), par défaut, cette valeur correspond à null.
 * 
 * Cette valeur spécifie le "getter" à utiliser pour
 * l'affichage de chacun des objet de la liste du modèle.
 * Lorsque l'identifier est à null, l'objet de la liste est affiché tel quel.
 * 
 * Une modification non négligeable réside dans
 * la gestion de la sélection à partir d'objet uniquement, et non
 * pas à partir d'indice, sauf pour de la navigation clavier.
 * Tout ce qui a rapport à l'index est donc inintéressant, voire 
 * faux dans le cas de MComboBox.
 * 
 * L'ajout de blanc dans la liste de MComboBoxModel revient à
 * ajouter des null, comportement à éviter, puisqu'il est pris en
 * compte par ailleur via un entier représentant les blancs.
 */
 
public class MComboBox extends JComboBox implements MViewAdaptee {
	private static final long serialVersionUID = 1L;
	
	/**
	 * A single renderer instance is shared by every combo box.
	 */
	private static final DefaultListCellRenderer DEFAULT_RENDERER = new MDefaultListCellRenderer(); 
	
	/**
     * Assure la gestion de l'infobulle.
     */
	private static class ItemHandler implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			if (event.getSource() instanceof JComboBox) {
				JComboBox combo = (JComboBox)event.getSource();
                Object selectedItem = combo.getSelectedItem();
				// The null placeholder shows no tooltip.
				String tip = selectedItem != null && MComboBoxModel.NULL_VALUE != selectedItem? 
                    selectedItem.toString() : null;
				combo.setToolTipText(tip);
			}
		}
	}
	private static final ItemListener ITEM_HANDLER = new ItemHandler();
	
	/**
	 * Assure automatiquement que EvnoViaTheme a été initialisée
	 */
	static {
		EvnoViaTheme.checkInit();
	}
	
	/**
	 * Classe offrant l'accessibilité à JComboBox.
	 */
	class ComboBoxAdapter implements MView {
		
		/**
		 * Permet de connaître le nom de la propriété du modèle.
		 */
		public String getModelName() {
			// setSelectedItem fires this name. MChangedContainerAdapter listens for it.
			return "selectedObject";
		}
		
		/**
		 * Permet de connaître l'instance de MViewAdaptee.
		 */
		public MViewAdaptee getAdaptee() {
			return MComboBox.this;
		}
		
		/**
		 * Accède à la valeur sous forme d'un objet.
		 */
		public Object getModel() {
			return getSelectedObject();
		}
		
		/**
		 * Assure que la sélection corresponde à l'objet value.
		 * @param value L'objet à sélectionner
		 */
		public void setModel(Object value) {			
			setSelectedObject(value);
		}
	}
	
	/**
	 * Vue pour MView associée au MComboBox.
	 */
	private MView view;
	
	/**
	 * Drapeau indiquant que le placement de la ComboBox est en cours.
	 */
	private boolean layingOut;
	
	/**
	 * Crée une instance de MComboBox sans identifier.
	 */
	public MComboBox() {
		this(null);
	}
	
	/**
	 * Crée une instance de MComboBox.
	 * @param identifier La chaîne qui spécifie l'identifier.
	 */
	public MComboBox(String identifier) {
		super(new MComboBoxModel(identifier));
		// Fixed at 100 by 21. The preferred size is pinned to this unless WIDE_COMBO_BOX is set.
		setSize(100, 21);
		if (!MParameters.WIDE_COMBO_BOX) {
			setPreferredSize(getSize());
		}
		addItemListener(ITEM_HANDLER);		
		setRenderer(DEFAULT_RENDERER);
	}
	
	/**
	 * Surcharge la méthode pour renvoyer un MComboBoxKeySelectionManager.
	 */
    protected JComboBox.KeySelectionManager createDefaultKeySelectionManager() {
        return new MComboBoxKeySelectionManager();
    }
	
	/**
	 * Accède au modèle de type MComboBoxModel.
	 */
	protected MComboBoxModel getComboBoxModel() {
		return (MComboBoxModel)getModel();
	}
	
	/**
	 * Accède à l'identifier.
	 */
	public String getIdentifier() {
		return getComboBoxModel().getIdentifier();
	}
	
	/**
	 * Accède à la méthode de JComboBox.
	 */
	public Object getItemAt(int index) {
		return super.getItemAt(index);
	}
	
	/**
	 * Accède à la méthode de JComboBox.
	 */
	public int getItemCount() {
		return super.getItemCount();
	}
	
	/**
	 * Accède à la liste de valeurs.
	 */
	public List getList() {
		return getComboBoxModel().getList();
	}
	
	/**
	 * Accède à la méthode de JComboBox.
	 */
	public int getSelectedIndex() {
		//L'inidice ne vaut rien en soit, mais peut servir de base à la navigation
		//clavier.
		return super.getSelectedIndex();
	}

	/**
	 * Accède à la méthode de JComboBox.
     */
	public Object getSelectedItem() {
		return super.getSelectedItem();
	}
	
	/**
	 * Renvoie l'objet de la liste à la position sélectionnée.
	 */
	public Object getSelectedObject() {
        Object selectedItem = super.getSelectedItem();
		MComboBoxModel model = getComboBoxModel();
		// The placeholder is turned back into null. With an identifier, an element whose property
		// is null is also shown as the placeholder, so it also reads as null.
		if (selectedItem == MComboBoxModel.NULL_VALUE || selectedItem == null) {
			return null;
		}
		
		Object result;
		// With an identifier, the displayed item is a property value, so the object is found by
		// index. Example: null shown and three elements gives 0 = null, 1 to 3 = list[0..2], and 4
		// = unknown value.
		if (getIdentifier() == null) {
            result = selectedItem;
        } else {
            // JComboBox returns the first element equal to the selected item. Two objects with
            // equal property values resolve to the first one.
            int selectedIndex = super.getSelectedIndex();
            int nullOffset = model.getNullOffset();
            if (selectedIndex == getList().size() + nullOffset) {
                result = model.getUnknownValue();
            } else if (nullOffset <= selectedIndex && selectedIndex < getList().size() + nullOffset) {
                result = getList().get(selectedIndex - nullOffset);
            } else { 
                // Reached with index -1, when no displayed element matches.
                result = null;
            }            
        }
        
		return result;
	}

	/**
	 * Renvoie une vue pour MView.
	 */
	public MView getView() {
		if (view == null) {
			view = new ComboBoxAdapter();
		}
		return view;
	}
	
	/**
	 * Accède à l'état d'affichage de la valeur nulle.
	 */
	public boolean isNullValueDisplayed() {
		return getComboBoxModel().isNullValueDisplayed();
	}
	
	/**
	 * Spécifie l'identifier.
	 */
	public void setIdentifier(String newIdentifier) {
		getComboBoxModel().setIdentifier(newIdentifier);
	}
	
	/**
	 * Spécifie la liste de valeurs, une superposition de null en est disgracieuse.
	 */
	public void setList(List newList) {
		getComboBoxModel().setList(newList);
	}
	
	/**
	 * Spécifie l'état d'affichage de la valeur nulle.
	 */
	public void setNullValueDisplayed(boolean newNullValueDisplayed) {
		getComboBoxModel().setNullValueDisplayed(newNullValueDisplayed);
	}
	
	/**
	 * Accède à la méthode de JComboBox.
	 */
	public void setSelectedIndex(int newSelectedIndex) {		
		super.setSelectedIndex(newSelectedIndex);
	}
	
	/**
	 * Accède à la méthode de JComboBox.
	 */
	public void setSelectedItem(Object newSelectedItem) {
		MView view = getView();
		String propertyName = view.getModelName();
		Object oldValue = view.getModel();
		
		// Old and new values are read around this call so the event carries the object, not the
		// displayed item.
		super.setSelectedItem(newSelectedItem);

		Object newValue = view.getModel();
		// Component.firePropertyChange still fires for null to null, so that case is dropped here.
		if (oldValue == null && newValue == null )
		{
			//on avait pas d'ancienne valeur et on n'en a pas de nouvelle
			//cela signifie que oldValue et newValue sont null et on a pas de firePropertyChange a faire
		}else
		{
			firePropertyChange(propertyName, oldValue, newValue);
		}		
	}
	
	/**
	 * Spécifie l'objet de la liste que l'on souhaite sélectionner.
	 */
	public void setSelectedObject(Object newSelectedObject) {
		// Example: null shown with [a, b, c]. setSelectedObject(b) selects index 2.
		// setSelectedObject(x) stores x as the unknown value, the size becomes 5, and index 4 is
		// selected.
		MComboBoxModel model = getComboBoxModel();
		
		int index = getList().indexOf(newSelectedObject);
		
		if (newSelectedObject != null && index < 0) {
            // L'objet a pour sélection un objet inconnu de la liste
            model.setUnknownValue(newSelectedObject);
            index = model.getSize() - 1;
        } else {
            model.setUnknownValue(null);
            // Null selects the null entry, index 0. With the null entry hidden, it selects nothing
            // (-1), so it reads back as null.
            index = newSelectedObject == null? model.getNullOffset() - 1 : index + model.getNullOffset();
        }
        
        // JComboBox routes this through setSelectedItem, so the "selectedObject" event is fired
        // there.
        super.setSelectedIndex(index);	
	}
	
	/**
     * Signale le placement en cours afin que getSize() renvoie
     * la taille usuelle pendant la réorganisation.
     */
    public void doLayout() {
        // finally clears the flag even if layout throws. Otherwise getSize would report the real
        // size for good.
        try {
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * Surcharge la taille si la dimension usuelle s'avère inférieure à la taille préférée.
     */
    public Dimension getSize() {
        // Outside layout, callers get a width at least the preferred width, capped at screen
        // width. Example: actual 100, preferred 250 gives 250.
        Dimension dim = super.getSize();
        if (MParameters.WIDE_COMBO_BOX && !layingOut) {
            dim.width = Math.max(dim.width, getPreferredSize().width);
            dim.width = Math.min(dim.width, getToolkit().getScreenSize().width);
        }
        return dim;
    }
}

package evnovia;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Modèle spécifique à MComboBox. Elle est capable de gérer un objet identifier.
 * 
 * La valeur nulle n'est pas stockée dans la liste : elle est gérée par un
 * décallage des indices.
 */
 
class MComboBoxModel extends AbstractListModel implements ComboBoxModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Valeur substitutive de la valeur nulle excluant le risque d'apparition dans le modèle.
	 */
	protected final static Object NULL_VALUE = new Object() {
		public String toString() {
			return MParameters.COMBO_BOX_NULL_VALUE;
		}
	};
  /**
   * Starts on the placeholder, even if the null entry is hidden.
   */
  private Object selectedItem = NULL_VALUE;
 	private Object unknownValue;
	private boolean nullValueDisplayed = true;
	private String identifier;
	private List list = new ArrayList(0);
	/**
	 * Cached from the class of the first element read. Every later element is read through that
	 * same method. It is cleared when the list or identifier changes.
	 */
	private transient PropertyDescriptor propertyDescriptor;
	
	/**
	 * Crée une instance de MComboBoxModel.
	 */
	public MComboBoxModel() {
		super();
	}
   
	/**
	 * Crée une instance de MComboBoxModel en spécifiant la liste des ces éléments.
	 * @param list La liste de valeurs.
	 */
	public MComboBoxModel(List list) {
		super();
		setList(list);
	}
   
	/**
	 * Crée une instance de MComboBoxModel en spécifiant l'identifier.
	 * @param identifier
	 */
	public MComboBoxModel(String identifier) {
		super();
		this.identifier = identifier;
	}
   
	/**
	 * Crée une instance de MComboBoxModel en spécifiant l'identifier
	 * et la list de ces éléments.
	 * @param identifier
	 * @param list
	 */
	public MComboBoxModel(String identifier, List list) {
		super();
		this.identifier = identifier;
		setList(list);
	}
   
	/**
	 * Renvoie un élément spécifique à l'index renseigné de la liste de valeurs.
	 * @param index Numéro de l'élément.
	 */
	public Object getElementAt(int index) {
		
		// Index layout: [placeholder if shown][list elements][unknown value]. Example: shown, with
		// three elements, index 4 is the unknown value.
		int nullOffset = getNullOffset();
		if (index < nullOffset) {
			// La valeur nulle
			return NULL_VALUE;
		} else if (index > getList().size() + nullOffset) {
			// Impossible dans la théorie
			return "??";
		}
		
		Object element;
		if (index == getList().size() + nullOffset) {
			// La valeur déterminée par la méthode MComboBox.setSelectedObject(Object)
			element = getUnknownValue();
		} else {
			// Une valeur quelconque de la liste
			element = getList().get(index - nullOffset);
		}
		
		// A null element, or a missing unknown value, is shown as the placeholder.
		if (element == null) {
			return NULL_VALUE;
		}
      
		// L'objet à retourner en fonction de l'identifier
		String identifier = getIdentifier();
		if (identifier == null) {
			// La valeur de la liste est affichée par défaut si l'identifier est inconnu
			return element;
		} else {
			// Une propriété de l'objet quelconque de la liste
			try {
				// "this" returns the element itself, the same as having no identifier.
				if ("this".equals(identifier)) {
					return element;
				} else {
					Object returnedValue;
					// A dotted identifier is resolved as a property path on every call and never
					// cached.
					if (identifier.indexOf('.') != -1) {
						// Chemin d'accès à la propriété
						returnedValue = MBeanUtils.getValue(element, identifier);
					} else {
						// Une propriété de premier niveau
						if (propertyDescriptor == null) {
                            propertyDescriptor = MBeanUtils.getPropertyDescriptor(identifier, element.getClass(), false);
                        }
						Method readMethod = propertyDescriptor.getReadMethod();
						returnedValue = MBeanUtils.invokeMethod(readMethod, element, null);
					}
					// A null property is shown as the placeholder.
					return returnedValue != null ? returnedValue : NULL_VALUE;
				}
			} catch (Exception ex) {
				// A failed read is logged and "??" is displayed instead of propagating.
				logCriticalException(ex);
				// C'est une corruption du modèle, il faudrait normalement couper
				return "??";
			}
		}
	}
	
	/**
	 * Renvoie l'objet sélectionné.
	 */
	public Object getSelectedItem() {
		return selectedItem;
	}
	
	/**
	 * Renvoie le nombre d'éléments qui composent la liste de valeurs.
	 */
	public int getSize() {
		// Example: three elements, null shown and an unknown value set gives 3 + 1 + 1 = 5.
		return getList().size()
			+ getNullOffset()
			+ (getUnknownValue() != null? 1 : 0);
	}
	
	/**
	 * Sélectionne un objet.
	 * @param newSelectedItem Fraîchement sélectionné.
	 */
	public void setSelectedItem(Object newSelectedItem) {
		selectedItem = newSelectedItem;
      
      // -1, -1 is the range JComboBox treats as a possible selection change, so it may fire item
      // events.
      fireContentsChanged(this, -1, -1);
	}
	
	/**
	 * Renvoie la liste de valeurs renseignée.
	 */
	public List getList() {
		return list;
	}
	
	/**
	 * Doit être appelée lorsque la méthode MComboBoxModel.getElementAt(int)
	 * a générée une exception.
	 * @param exception L'exception générée.
	 */
	protected void logCriticalException(Exception exception) {
		System.err.println(exception);
	}
   
	/**
	 * Spécifie la liste de valeurs, une superposition de null en est disgracieuse.
	 * @param newList La nouvelle liste.
	 */
	public void setList(List newList) {
		// The given list is kept as is, not copied, so later changes to it show through. Null
		// becomes an empty list.
		list = newList != null? newList : new ArrayList(0);
		propertyDescriptor = null;
       
        // La valeur déterminée dans ce cas est nécessairement dans la liste
        setUnknownValue(null);
       
        // A selection still in the list is kept and only repainted. Otherwise it falls back to the
        // placeholder when null is shown or the list is empty, and to the first element otherwise.
        if (list.contains(selectedItem)) {
			fireContentsChanged(this, -1, -1);
        } else if (isNullValueDisplayed() || getList().size() == 0) {
			setSelectedItem(NULL_VALUE);
        } else {
            setSelectedItem(getList().get(0));
        }
	}
	
	/**
	 * Renvoie la valeur de la sélection qui n'est pas dans la liste de valeurs.
	 */
	protected Object getUnknownValue() {
		return unknownValue;
	}
   
	/**
	 * Spécifie la valeur de la sélection qui n'est pas dans la liste de valeurs.
	 * @param newUnknownValue La nouvelle valeur.
	 */
	protected void setUnknownValue(Object newUnknownValue) {
		unknownValue = newUnknownValue;
	}
	
	/**
	 * Renvoie le décallage spécifique à l'affichage de la valeur nulle.
	 */
	protected int getNullOffset() {
		return isNullValueDisplayed()? 1 : 0;
	}

	/**
	 * Accède à l'état d'affichage de la valeur nulle.
	 */
	public boolean isNullValueDisplayed() {
		return nullValueDisplayed;
	}
	
	/**
	 * Spécifie l'état d'affichage de la valeur nulle.
	 */
	public void setNullValueDisplayed(boolean newNullValueDisplayed) {
		// Only stores the flag and fires nothing. Every index shifts on the next read, and setList
		// uses this flag to pick the fallback selection.
		nullValueDisplayed = newNullValueDisplayed;
	}
	
	/**
	 * Accède à l'identifier utilisé sur la liste de valeurs.
	 */
	public String getIdentifier() {
		return identifier;
	}
	
	/**
	 * Spécifie l'identifier à utiliser sur la liste de valeurs.
	 * @param identifier L'identifier ou son absence.
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
		// The cached descriptor belongs to the old property name.
		propertyDescriptor = null;
		fireContentsChanged(this, -1, -1);
	}
}

/*
 * Watches the children of an MChangedPanel and marks the panel as changed when any of them is
 * edited. When a child is added or removed, it attaches or detaches a listener that depends on the
 * child's type: property-change for MViewAdaptee views, document for text components, and item for
 * toggle buttons and combo boxes. Each listener feeds the one changed flag, and each flag change
 * fires a "changed" property change on the panel. Nested MChangedPanels are linked both ways
 * through that property.
 */
package evnovia;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import evnovia.patterns.MSelectorTable;

/**
 * Assure la surveillance de tous les composants contenus dans un 
 * MChangedPanel pour notifier son changement.
 */
 
class MChangedContainerAdapter implements ContainerListener {	
	protected static final String PROPERTY_CHANGED = "changed";
    
    protected MChangedPanel changedPanel;
    
    /**
     * Ecouteur de PropertyChangeEvent.
     */
    private class PropertyChangeHandler implements PropertyChangeListener {
        
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
			final String propertyName = propertyChangeEvent.getPropertyName();
			final Object source = propertyChangeEvent.getSource();
            // The name check keeps a listener, registered for one property, from reacting to
            // another property that happens to reach it.
            if (propertyName != null && 
				source instanceof MViewAdaptee && 
				propertyName.equals(((MViewAdaptee)source).getView().getModelName())) 
			{
				setChanged(true);
			} else if (PROPERTY_CHANGED.equals(propertyName) && source instanceof MChangedPanel) {
				boolean changed = Boolean.TRUE.equals(propertyChangeEvent.getNewValue());
				setChanged(changed);
			} else if (source instanceof MSelectorTable && ((MSelectorTable)source).getSelectionView().getModelName().equals(propertyName)) {
                setChanged(true);
			}
        }
    }
    
    private PropertyChangeHandler propertyChangeHandler;
    
    /**
     * Ecouteur de DocumentEvent.
     */
    private class DocumentHandler implements DocumentListener {
		/**
		 * Only text insertions and removals count as edits. Attribute-only changes leave the flag
		 * alone.
		 */
		public void changedUpdate(DocumentEvent event) {
		}
		public void insertUpdate(DocumentEvent event) {
			setChanged(true);
		}
		public void removeUpdate(DocumentEvent event) {
			setChanged(true);
		}
    }
	
	private DocumentHandler documentHandler;
	
    /**
     * Ecouteur de ItemEvent.
     */
	private class ItemHandler implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			setChanged(true);
		}
	}
	
	private ItemHandler itemHandler;
	
	/**
	 * Starts false and is the value MChangedPanel reports through hasChanged.
	 */
	private boolean changed;
	
	public MChangedContainerAdapter(MChangedPanel changedPanel) {
    	this.changedPanel = changedPanel;
    	
		// Only children added after this registration get listeners. Components already in the
		// panel are not scanned.
		changedPanel.addContainerListener(this);
    }
		
	public void componentAdded(ContainerEvent containerEvent) {
		Component component = containerEvent.getChild();
		final Container container = containerEvent.getContainer();
		
		if (component instanceof JLabel) {
			return;
		} else if (component instanceof JScrollPane && !(component instanceof MViewAdaptee)) {
			// Récupération de la vue si l'ajout provient d'un JScrollPane
			JScrollPane scrollPane = (JScrollPane) component;
			// The wrapped view is watched instead of the scroll pane. If the viewport is empty the
			// view is null, no instanceof test matches, and nothing is registered.
			component = scrollPane.getViewport().getView();
		}
		
		// Ajout de l'écouteur selon le type de composant ajouté
		if (component instanceof MViewAdaptee && !(component instanceof MChangedPanel)) {
			// Un composant MViewAdaptee quelconque (hors MChangedPanel)
			MView view = ((MViewAdaptee)component).getView();
            if (component instanceof MSelectorTable) {
				// Cas particulier de MSelectorTable
				view = ((MSelectorTable)component).getSelectionView();
			}
			// Without a view or model name, control falls through to the plain Swing checks below.
			// The early return keeps a component from getting a second listener of another kind.
			if (view != null && view.getModelName() != null) {
				component.addPropertyChangeListener(view.getModelName(), getPropertyChangeHandler());
				return;
			}
		}
		
		if (component instanceof MChangedPanel) {
			// Imbrication d'un MChangedPanel 
			component.addPropertyChangeListener(PROPERTY_CHANGED, getPropertyChangeHandler());
			// The nested panel's own handler is read directly from its package-visible field. It
			// is registered on this panel so that this panel's "changed" events reset or set the
			// child. The loop between the two panels stops because an event whose old and new
			// values are equal is not fired.
			PropertyChangeListener changeListener =
				((MChangedPanel)component).changedContainerAdapter.getPropertyChangeHandler();
			container.addPropertyChangeListener(PROPERTY_CHANGED, changeListener);
		} else if (component instanceof JTextComponent) {
			// JTextComponent de Swing
			((JTextComponent)component).getDocument().addDocumentListener(getDocumentHandler());
		} else if (component instanceof JToggleButton){
			// JToggleButton de Swing
			((JToggleButton)component).addItemListener(getItemHandler());
		} else if (component instanceof JComboBox) {
			// JComboBox de Swing
			((JComboBox)component).addItemListener(getItemHandler());
		}
			
	}
	
	/**
	 * Must make the same type decisions as componentAdded, so that each remove call targets the
	 * exact listener that was added. Removing a listener that was never added has no effect.
	 */
	public void componentRemoved(ContainerEvent containerEvent) {
		Component component = containerEvent.getChild();
		final Container container = containerEvent.getContainer();
		
		if (component instanceof JLabel) {
			return;
		} else if (component instanceof JScrollPane && !(component instanceof MViewAdaptee)) {
			// Récupération de la vue si le retrait concerne un JScrollPane
			component = ((JScrollPane) component).getViewport().getView();
		}
		
		// Suppression de l'écouteur selon le type de composant supprimé
		if (component instanceof MViewAdaptee && !(component instanceof MChangedPanel)) {
			// Un composant MViewAdaptee quelconque (hors MChangedPanel)
			MView view = ((MViewAdaptee)component).getView();
            if (component instanceof MSelectorTable) {
				// Cas particulier de MSelectorTable
				view = ((MSelectorTable)component).getSelectionView();
			}
			if (view != null && view.getModelName() != null) {
				component.removePropertyChangeListener(view.getModelName(), getPropertyChangeHandler());
				return;
			}
		}
		
		if (component instanceof MChangedPanel) {
			// Imbrication d'un MChangedPanel 
			component.removePropertyChangeListener(PROPERTY_CHANGED, getPropertyChangeHandler());
			PropertyChangeListener changeListener =
				((MChangedPanel)component).changedContainerAdapter.getPropertyChangeHandler();
			container.removePropertyChangeListener(PROPERTY_CHANGED, changeListener);
		} else if (component instanceof JTextComponent) {
			// JTextComponent de Swing
			((JTextComponent)component).getDocument().removeDocumentListener(getDocumentHandler());
		} else if (component instanceof JToggleButton) {
			// JToggleButton de Swing
			((JToggleButton)component).removeItemListener(getItemHandler());
		} else if (component instanceof JComboBox) {
			// JComboBox de Swing
			((JComboBox)component).removeItemListener(getItemHandler());
		}
	}
	
	/**
	 * Lazily created and then reused for every child. Keeping one instance is what lets the remove
	 * calls match the add calls.
	 */
	protected DocumentHandler getDocumentHandler() {
		if (documentHandler == null) {
            documentHandler = new DocumentHandler();
        }
		return documentHandler;
	}
	
	protected ItemHandler getItemHandler() {
		if (itemHandler == null) {
            itemHandler = new ItemHandler();
        }
		return itemHandler;
	}
	
	protected PropertyChangeHandler getPropertyChangeHandler() {
		if (propertyChangeHandler == null) {
            propertyChangeHandler = new PropertyChangeHandler();
        }
		return propertyChangeHandler;
	}
	
	public boolean hasChanged() {
        return changed;
    }
	
	public void setChanged(boolean newChanged) {
		boolean oldChanged = hasChanged();
		this.changed = newChanged;
		// Component.firePropertyChange drops events whose old and new values are equal. For
		// example, false→true notifies once, and a second setChanged(true) notifies nobody.
		changedPanel.firePropertyChange(PROPERTY_CHANGED, oldChanged, newChanged);
    }
}

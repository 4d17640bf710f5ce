package evnovia;

import java.awt.LayoutManager;

/**
 * Extension de MObjectPanel dont le but est d'envoyer une
 * PropertyChangeEvent si l'un des composants qu'il contient est modifié.
 */
 
public class MChangedPanel extends MObjectPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * This is built in a field initializer, so it exists only after the superclass constructor has
	 * run.
	 */
	protected MChangedContainerAdapter changedContainerAdapter =
		new MChangedContainerAdapter(this);
		
    public MChangedPanel() {        
    }
    
    public MChangedPanel(LayoutManager newLayout) {
		super(newLayout);
	}
    
    public boolean hasChanged() {
		return changedContainerAdapter.hasChanged();
	}
	
	public void setChanged(boolean newChanged) {
		changedContainerAdapter.setChanged(newChanged);
	}
	
	public void setObject(Object newObject) {
		super.setObject(newObject);
		// Reset after super.setObject, because filling the fields fires document and item events
		// that set the flag to true.
		setChanged(false);
	}
}

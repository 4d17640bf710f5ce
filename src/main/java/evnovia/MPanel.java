package evnovia;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MPanel extends JPanel {
private static final long serialVersionUID = 1L;
/**
 * One handler is shared by every panel; it keeps no state and finds the panel from the event's
 * container.
 */
private final static ContainerHandler CONTAINER_HANDLER = new ContainerHandler();

/**
 * Constructs a MPanel object.
 */
public MPanel() {
	// The no-argument constructor keeps JPanel's default layout.
	addContainerListener(CONTAINER_HANDLER);
}
/**
 * Constructs a MPanel object with the specified layout.
 */
public MPanel(LayoutManager layout) {
	super(layout);
	addContainerListener(CONTAINER_HANDLER);
}
/**
 * Disables the specified component, and the view of a
 * <code>JScrollPane</code>, if this panel is disabled.
 * 
 * @param component
 *            the component being added
 */
private void componentAdded(Component component) {
	// Components added while the panel is disabled are disabled too; on an enabled panel they keep
	// their own state.
	if(!isEnabled()) {
		component.setEnabled(false);
		// Disabling a scroll pane does not reach the component in its viewport, so that component
		// is disabled separately.
		if(component instanceof JScrollPane && ((JScrollPane)component).getViewport().getView() != null) {
			((JScrollPane)component).getViewport().getView().setEnabled(false);
		}
	}
}
/**
 * Handles the specified exception. By default, forwards the exception and
 * calls the static <code>MUtilities.handleError(Exception)</code> method. You
 * should override this method if this behavior is not appropriate for error
 * handling within the panel.
 * 
 * @param exception
 *            the exception to be handled
 * @see MUtilities
 */
protected void handleError(Exception exception) {
	MUtilities.handleError(exception);
}
/**
 * Handles the specified exception. By default, forwards the exception and
 * calls the static <code>MUtilities.handleException(Exception)</code> method.
 * You should override this method if this behavior is not appropriate for
 * exception handling within the panel.
 * 
 * @param exception
 *            the exception to be handled
 * @see MUtilities
 */
protected void handleException(Exception exception) {
	MUtilities.handleException(exception);
}
/**
 * Enables or disables the panel's components as well as those of the
 * <code>JScrollPane</code>'s viewports that this panel contains.
 * 
 * @param newEnabled
 *            <code>false</code> to disable the components
 * @see Component#setEnabled
 */
public void setEnabled(boolean newEnabled) {
	super.setEnabled(newEnabled);
	Component[] components = getComponents();
	// Only direct children are changed. Deeper components are reached only through a scroll pane's
	// viewport view or a child's own setEnabled.
	for(int i = 0, length = components.length; i < length; i++) {
		Component component = components[i];
		component.setEnabled(newEnabled);
		if(component instanceof JScrollPane && ((JScrollPane)component).getViewport().getView() != null) {
			((JScrollPane)component).getViewport().getView().setEnabled(newEnabled);
		}
	}
}
static {
	// Runs once, when the class is first loaded, before any panel is constructed.
	EvnoViaTheme.checkInit();
}
/**
 * Handles the addition of components to the <code>MPanel</code> by calling
 * the <code>MPanel.componentAdded(Component)</code> method.
 */
private static class ContainerHandler extends ContainerAdapter {
	/**
	 * Sends the added component to the container.
	 * 
	 * @see MPanel#componentAdded(Component)
	 */
	public void componentAdded(ContainerEvent containerEvent) {
		((MPanel)containerEvent.getContainer()).componentAdded(containerEvent.getChild());
	}
}
}

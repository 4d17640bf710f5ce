/*
 * Holds one shared instance of each listener type so every master panel can register the same
 * objects. Each handler walks up from the event's source component to the enclosing MMasterPanel
 * and forwards the event to that panel's matching method. Events whose source is not a component,
 * or that sit outside any master panel, are dropped.
 */
package evnovia.patterns;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import evnovia.MUtilities;

final class MMasterPanelEventsHandlers {

	final static ActionHandler ACTION_HANDLER=new ActionHandler();
	
	final static KeyHandler KEY_HANDLER = new KeyHandler();
	
	final static MouseHandler MOUSE_HANDLER = new MouseHandler();
	
	final static PropertyChangeHandler DETAIL_MODIFICATION_HANDLER = new PropertyChangeHandler();
	
	private MMasterPanelEventsHandlers() {
	}
	
	protected static MMasterPanel getInstance(EventObject e) {
		if (e.getSource() instanceof Component) {
			return (MMasterPanel) MUtilities.getAncestorOfClass(MMasterPanel.class, (Component) e.getSource());
		} else {
			return null;
		}	
	}
	
	
		
	private static class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			MMasterPanel instance = MMasterPanelEventsHandlers.getInstance(e);
			if (instance != null) {
				instance.actionPerformed(e);
			}
		}
	}
	
	private static class KeyHandler extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			MMasterPanel instance = MMasterPanelEventsHandlers.getInstance(e);
			if (instance != null) {
				instance.keyPressed(e);
			}
		}
	}
	
	private static class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			MMasterPanel instance = MMasterPanelEventsHandlers.getInstance(e);
			if (instance != null) {
				instance.mouseClicked(e);
			}
		}
	}
		
	
	private static class PropertyChangeHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent e) {
			// The enclosing panel is treated as an MMasterDetailPanel, and only property changes
			// named "changed" are passed on to it as detail changes.
			MMasterDetailPanel instance = (MMasterDetailPanel) MMasterPanelEventsHandlers.getInstance(e);
			if (instance != null && "changed".equals(e.getPropertyName())) {
				instance.detailChanged(e);
			}
		}
	}			
}

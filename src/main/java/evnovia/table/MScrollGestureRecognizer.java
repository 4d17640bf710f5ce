/*
 * The gesture state lives in table and lastPoint: a qualifying middle-button press sets both, each
 * drag reads and updates them, and any release clears them. The listener is registered with the
 * Toolkit for all mouse and motion events of the application.
 */
package evnovia.table;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Reconnaît le geste de défilement sur toutes les tables : un glisser avec le
 * bouton du milieu fait défiler la vue de la table. Une seule instance, créée au
 * premier appel de getInstance.
 */
class MScrollGestureRecognizer implements AWTEventListener {

	private static MScrollGestureRecognizer instance;

	/** table en cours de défilement, null hors geste */
	private JTable table;

	/** dernier point du geste, en coordonnées écran */
	private Point lastPoint;

	private MScrollGestureRecognizer() {
		Toolkit.getDefaultToolkit().addAWTEventListener(this,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * The method is synchronized so that two first calls cannot register two listeners with the
	 * Toolkit.
	 */
	static synchronized MScrollGestureRecognizer getInstance() {
		if (instance == null) {
			instance = new MScrollGestureRecognizer();
		}
		return instance;
	}

	public void eventDispatched(AWTEvent event) {
		if (!(event instanceof MouseEvent)) {
			return;
		}
		MouseEvent e = (MouseEvent) event;
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			if (SwingUtilities.isMiddleMouseButton(e) && e.getComponent() instanceof JTable
					&& e.getComponent().getParent() instanceof JViewport) {
				table = (JTable) e.getComponent();
				// Screen coordinates are used because the table moves under the pointer while it
				// scrolls, which would shift component coordinates.
				lastPoint = e.getLocationOnScreen();
			}
			break;
		case MouseEvent.MOUSE_DRAGGED:
			if (table != null) {
				Point point = e.getLocationOnScreen();
				Rectangle visible = table.getVisibleRect();
				// The rectangle moves opposite to the pointer, so the content follows it. A drag
				// from y 100 to y 110 moves the visible rectangle up 10 pixels.
				visible.translate(lastPoint.x - point.x, lastPoint.y - point.y);
				table.scrollRectToVisible(visible);
				lastPoint = point;
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			// A release of any button ends the gesture, not only a release of the middle one.
			table = null;
			lastPoint = null;
			break;
		default:
			break;
		}
	}
}

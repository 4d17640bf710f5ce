package evnovia.patterns;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import evnovia.MMenu;
import evnovia.MUtilities;

/**
 * MDesktopPane<br>
 * <br>
 * <b>Description </b>: indique l'ensemble des fenêtres internes liées à une
 * application donnée.<br>
 * <br>
 * <p>
 * Les primitives décrites ci-après permettent d'afficher, de disposer et de
 * supprimer des fenêtres du desktop, ainsi que d'obtenir ces fenêtres.
 * </p>
 * <p>
 * Les fenêtres affichées avec la méthode
 * {@link #showInternalFrame(JInternalFrame) showInternalFrame} sont
 * mémorisées par leur nom. Un thread vérifie périodiquement ces fenêtres :
 * celles qui ne sont plus visibles depuis plus de
 * <code>MParametersPatterns.FRAME_GC_DELAY</code> sont fermées et retirées du
 * desktop afin de libérer la mémoire.
 * </p>
 */
public class MDesktopPane extends JDesktopPane {
	/** serialVersion */
	private static final long serialVersionUID = 1;

	/**
	 * Step between successive cascaded frames: each one starts 24 pixels right of and below the
	 * previous one.
	 */
	private static final int OFFSET = 24;

	/**
	 * Height kept free at the bottom when tiling, the strip where arrangeIcons lays out icons from
	 * the bottom edge upward.
	 */
	private static final int UNUSED_HEIGHT = 48;

	/** Stocke les fenêtres internes ouvertes */
	protected Map framesMap = new HashMap(16);

	/** Stocke les dates d'affichage des fenêtres internes ouvertes */
	protected Map showTimesMap = new HashMap(16);

	/** Stocke la liste ordonnée des fenêtres internes ouvertes */
	protected List framesList = new ArrayList(16);

	/**
	 * Top-left corner for the next cascaded frame. cascadeAll resets it, and cascade wraps it back
	 * to 0 when a frame would overflow.
	 */
	private int nextX, nextY;

	/** Pane des onglets */
	private MDesktopTabbedPane desktopTabbedPane;

	private boolean tabbed;

	/** Thread qui appelle gcFrames, null quand il est arrêté */
	private Thread gcThread;

	/**
	 * Constructeur
	 */
	public MDesktopPane() {
		super();

		initGCFrames();
	}

	/**
	 * Permet d'arranger les fenêtres iconisées sur le desktop
	 *
	 */
	public void arrangeIcons() {
		final JInternalFrame[] frames = getAllFrames();
		final List iconifiedFrames = new ArrayList(frames.length);
		for (int i = 0; i < frames.length; i++)
			if (frames[i].isIcon())
				iconifiedFrames.add(frames[i]);

		if (iconifiedFrames.size() == 0)
			return;

		JInternalFrame frame = (JInternalFrame) iconifiedFrames.get(0);
		JInternalFrame.JDesktopIcon desktopIcon = frame.getDesktopIcon();
		final Rectangle rectIcon = desktopIcon.getBounds();
		final Rectangle rectParent = desktopIcon.getParent().getBounds();

		// Every icon takes the first icon's size. The pane must be at least one icon wide, or
		// nbColumns is 0 and the modulo below throws.
		final int nbColumns = rectParent.width / rectIcon.width;

		int currentColumn = 0;
		// Row 1 is the bottom row, so icons fill from the lower-left corner, left to right, then
		// upward.
		int currentRow = 1;
		for (final Iterator it = iconifiedFrames.iterator(); it.hasNext();) {
			frame = (JInternalFrame) it.next();
			desktopIcon = frame.getDesktopIcon();
			desktopIcon.setBounds(currentColumn * rectIcon.width, rectParent.height - currentRow
					* rectIcon.height, rectIcon.width, rectIcon.height);
			desktopIcon.invalidate();
			desktopIcon.validate();
			currentColumn++;

			if (currentColumn % nbColumns == 0) {
				currentColumn = 0;
				currentRow++;
			}
		}
	}

	/**
	 * Permet de positionner une fenêtre en cascade
	 *
	 * @param comp
	 */
	protected void cascade(final Component comp) {
		final Dimension paneSize = getSize();
		int targetWidth = 3 * paneSize.width / 4;
		int targetHeight = 3 * paneSize.height / 4;
		final DesktopManager manager = getDesktopManager();
		// With no desktop manager the frame goes at the origin and the cascade position does not
		// advance.
		if (manager == null) {
			comp.setBounds(0, 0, targetWidth, targetHeight);
			return;
		}

		// Wrap to the origin when a 3/4-size frame would run past the pane. The test uses the 3/4
		// size even for frames that later keep their preferred size.
		if (nextX + targetWidth > paneSize.width || nextY + targetHeight > paneSize.height) {
			nextX = 0;
			nextY = 0;
		}
		if (comp instanceof JInternalFrame) {
			final JInternalFrame frame = (JInternalFrame) comp;
			if (!frame.isResizable()) {
				targetWidth = frame.getPreferredSize().width;
				targetHeight = frame.getPreferredSize().height;
			}
		}

		manager.setBoundsForFrame((JComponent) comp, nextX, nextY, targetWidth, targetHeight);
		nextX += OFFSET;
		nextY += OFFSET;
	}

	/**
	 * Permet de positionner toutes les fenêtres en cascade
	 *
	 */
	public void cascadeAll() {
		final Component[] comps = getComponents();
		final int count = comps.length;
		nextX = 0;
		nextY = 0;
		// Back-to-front order, so the frontmost frame gets the last and most offset slot of the
		// cascade.
		for (int i = count - 1; i >= 0; i--) {
			final Component comp = comps[i];
			if (comp instanceof JInternalFrame && comp.isVisible()) {
				try {
					((JInternalFrame) comp).setMaximum(false);
				} catch (final PropertyVetoException e) {
					throw new RuntimeException(e);
				}
				cascade(comp);
			}
		}
		arrangeIcons();
	}

	/**
	 * Permet de fermer toutes les fenêtres
	 *
	 */
	public void closeAll() {
		final JInternalFrame[] frames = getAllFrames();
		try {
			// The first veto stops the loop, leaving later frames open, and comes back as a
			// RuntimeException.
			for (int i = 0; i < frames.length; i++)
				if (!frames[i].isClosed())
					frames[i].setClosed(true);
		} catch (final PropertyVetoException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Permet de supprimer toutes les fenêtres internes sans les fermer.
	 *
	 */
	public void flushFrames() {
		synchronized (framesMap) {
			framesMap.clear();
			showTimesMap.clear();
			framesList.clear();
			// Reads the field directly so a pane that was never created is not built just to be
			// emptied.
			if (desktopTabbedPane != null)
				getDesktopTabbedPane().removeAll();

			// retire aussi les fenêtres et icônes encore présentes dans le desktop
			final Component[] components = getComponents();
			for (int i = 0; i < components.length; i++)
				if (components[i] instanceof JInternalFrame
						|| components[i] instanceof JInternalFrame.JDesktopIcon)
					remove(components[i]);
		}
		invalidate();
		repaint();
	}

	/**
	 * Ferme et retire les fenêtres masquées depuis plus de
	 * MParametersPatterns.FRAME_GC_DELAY.
	 *
	 * @throws PropertyVetoException
	 */
	protected void gcFrames() throws PropertyVetoException {
		// The background thread runs it on the event thread, like showInternalFrame. It holds the
		// framesMap lock, the same one flushFrames takes.
		final long now = System.currentTimeMillis();
		synchronized (framesMap) {
			for (final Iterator it = framesMap.entrySet().iterator(); it.hasNext();) {
				final Map.Entry entry = (Map.Entry) it.next();
				final Object key = entry.getKey();
				final JInternalFrame frame = (JInternalFrame) entry.getValue();
				// A visible frame gets a fresh timestamp, so the delay only counts time spent
				// hidden.
				if (frame.isVisible())
					showTimesMap.put(key, new Long(now));
				else {
					// Relies on showInternalFrame recording a time for every name it puts in
					// framesMap.
					final long lastShowed = ((Long) showTimesMap.get(key)).longValue();
					if (now - lastShowed > MParametersPatterns.FRAME_GC_DELAY) {
						// Removes through the iterator so the loop over framesMap can go on.
						it.remove();
						showTimesMap.remove(key);
						framesList.remove(frame);
						frame.setClosed(true);
						remove(frame);
					}
				}
			}
		}

	}

	/**
	 * Permet d'obtenir une fenêtre interne ouvert à partir de son identifiant
	 *
	 * @param name
	 *            le nom de fenêtre
	 * @return la fenêtre interne, null si elle n'est pas ouverte
	 */
	public JInternalFrame getInternalFrame(final String name) {
		return (JInternalFrame) framesMap.get(name);
	}

	/**
	 * Démarre le thread qui appelle gcFrames toutes les 5 minutes, sur le thread
	 * des événements. Il s'arrête quand le desktop est retiré de sa fenêtre
	 * (removeNotify) et repart quand il y est remis (addNotify).
	 */
	protected void initGCFrames() {
		final Runnable gcRunnable = new Runnable() {
			public void run() {
				try {
					gcFrames();
				} catch (final PropertyVetoException e) {
					throw new RuntimeException(e);
				}
			}
		};
		final Runnable runnable = new Runnable() {
			public void run() {
				while (true) {
					try {
						SwingUtilities.invokeAndWait(gcRunnable);
						// FRAME_GC_PERIOD is 5 minutes. An exception skips the sleep, so the next
						// pass starts at once.
						Thread.sleep(MParametersPatterns.FRAME_GC_PERIOD);
					} catch (final InterruptedException e) {
						return;
					} catch (final Exception e) {
						MUtilities.printStackTrace(e);
					}
				}
			}
		};
		gcThread = new Thread(runnable, "DesktopPaneFrameGC");
		gcThread.setDaemon(true);
		gcThread.start();
	}

	/**
	 * @see javax.swing.JComponent#addNotify()
	 */
	public void addNotify() {
		super.addNotify();
		if (gcThread == null)
			initGCFrames();
	}

	/**
	 * @see javax.swing.JComponent#removeNotify()
	 */
	public void removeNotify() {
		super.removeNotify();
		if (gcThread != null)
			gcThread.interrupt();
		gcThread = null;
	}

	/**
	 * Permet de minimiser toutes les fenêtres
	 *
	 */
	public void minimizeAll() {
		final JInternalFrame[] frames = getAllFrames();
		try {
			for (int i = 0; i < frames.length; i++)
				if (frames[i].isVisible() && !frames[i].isIcon())
					frames[i].setIcon(true);
		} catch (final PropertyVetoException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Permet de sélectionner la fenêtre visible suivante
	 *
	 */
	public void nextFrame() {
		final int selectedIndex = getSelectedIndex();
		final int size = framesList.size();
		List list = new ArrayList(size);

		// Search order starts just after the selected frame. With 4 frames and index 1 selected,
		// it is 2, 3, 0, 1. The selected frame comes last, so it is picked only when no other
		// frame is eligible.
		if (selectedIndex == -1 || size == 1)
			list.addAll(framesList);
		else {
			list.addAll(framesList.subList(selectedIndex + 1, size));
			list.addAll(framesList.subList(0, selectedIndex + 1));
		}

		for (int i = 0; i < size; i++) {
			final JInternalFrame frame = (JInternalFrame) list.get(i);
			if (frame.isVisible() && !frame.isIcon() && !frame.isClosed()) {
				showInternalFrame(frame);
				break;
			}
		}
	}

	/**
	 * Permet de sélectionner la fenêtre visible précédente
	 *
	 */
	public void previousFrame() {
		final int selectedIndex = getSelectedIndex();
		final int size = framesList.size();
		List list = new ArrayList(size);

		if (selectedIndex == -1 || size == 1)
			list.addAll(framesList);
		else {
			// With 4 frames and index 1 selected, [1, 2, 3, 0] reversed gives 0, 3, 2, 1.
			list.addAll(framesList.subList(selectedIndex, size));
			list.addAll(framesList.subList(0, selectedIndex));
		}
		Collections.reverse(list);

		for (int i = 0; i < size; i++) {
			final JInternalFrame frame = (JInternalFrame) list.get(i);
			if (frame.isVisible() && !frame.isIcon() && !frame.isClosed()) {
				showInternalFrame(frame);
				break;
			}
		}
	}

	/**
	 * Permet d'obtenir l'index de la fenêtre sélectionnée
	 *
	 * @return l'index de la fenêtre sélectionnée
	 */
	protected int getSelectedIndex() {
		// Stays -1 when no frame in framesList is selected.
		int selectedIndex = -1;
		int size = framesList.size();

		for (int i = 0; i < size; i++) {
			final JInternalFrame frame = (JInternalFrame) framesList.get(i);
			if (frame.isSelected()) {
				selectedIndex = i;
				break;
			}
		}

		return selectedIndex;
	}

	/**
	 * Permet de restaurer toutes les fenêtres minimisées
	 *
	 */
	public void restoreAll() {
		final JInternalFrame[] frames = getAllFrames();
		try {
			for (int i = frames.length - 1; i >= 0; i--)
				if (frames[i].isVisible() && frames[i].isIcon())
					frames[i].setIcon(false);
		} catch (final PropertyVetoException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Permet d'afficher une fenêtre interne, en l'ajoutant au desktop si
	 * nécessaire.
	 *
	 * @param frame
	 *            la fenêtre interne à afficher
	 */
	public void showInternalFrame(final JInternalFrame frame) {
		try {
			// && binds before ||: the block runs when the frame is closed, or when it is neither a
			// child nor iconified.
			if (frame.isClosed() || !Arrays.asList(getComponents()).contains(frame)
					&& !frame.isIcon()) {
				// A closed frame is reopened, in any mode. remove() runs first so add() does not
				// insert it twice.
				frame.setClosed(false);
				remove(frame);
				add(frame);

				// With control held the frame is shown but not registered, so navigation and timed
				// collection ignore it.
				if (!MNavController.isControlDown()) {
					// Registered frames only hide on close, so getInternalFrame can return them
					// again until gcFrames closes them.
					frame.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
					framesMap.put(frame.getName(), frame);
					if (!framesList.contains(frame))
						framesList.add(frame);
				}
			}

			frame.setIcon(false);
			frame.setSelected(true);
		} catch (final PropertyVetoException e) {
			throw new RuntimeException(e);
		}
		frame.setVisible(true);
		frame.toFront();
		showTimesMap.put(frame.getName(), new Long(System.currentTimeMillis()));
	}

	/**
	 * Permet de positionner toutes les fenêtres en mosaïque
	 *
	 */
	public void tileAll() {
		final DesktopManager manager = getDesktopManager();
		if (manager == null)
			return;

		final Component[] comps = getComponents();
		int count = 0;
		for (int i = 0; i < comps.length; i++) {
			final Component comp = comps[i];
			if (comp instanceof JInternalFrame && comp.isVisible()) {
				count++;
				try {
					((JInternalFrame) comp).setMaximum(false);
				} catch (final PropertyVetoException e) {
					throw new RuntimeException(e);
				}
			}
		}

		if (count == 0)
			return;

		// Grid from count: rows = floor(sqrt(count)), columns = count / rows, and the spare frames
		// go into extra rows. For 5 frames: rows 2, columns 2, spares 1, giving one column of 2
		// frames at full height and one column of 3 at smallerHeight.
		final double root = Math.sqrt(count);
		final int rows = (int) root;
		final int columns = count / rows;
		final int spares = count - columns * rows;
		final Dimension paneSize = getSize();
		final int columnWidth = paneSize.width / columns;
		final int availableHeight = paneSize.height - UNUSED_HEIGHT;
		final int mainHeight = availableHeight / rows;
		final int smallerHeight = availableHeight / (rows + 1);
		int rowHeight = mainHeight;
		int x = 0;
		int y = 0;
		int thisRow = rows;
		// The first columns - spares columns hold rows frames each. After them every column holds
		// rows + 1 shorter frames, so all count frames fit.
		int normalColumns = columns - spares;
		// getComponents lists the frontmost component first. Walking backwards places the
		// back-most frame first, at the top left.
		for (int i = comps.length - 1; i >= 0; i--) {
			final Component comp = comps[i];
			if (comp instanceof JInternalFrame && comp.isVisible()) {
				manager.setBoundsForFrame((JComponent) comp, x, y, columnWidth, rowHeight);
				y += rowHeight;
				if (--thisRow == 0) {
					y = 0;
					x += columnWidth;
					if (--normalColumns <= 0) {
						thisRow = rows + 1;
						rowHeight = smallerHeight;
					} else
						thisRow = rows;
				}
			}
		}
		arrangeIcons();
	}

	/**
	 * @return desktopTabbedPane
	 */
	public JTabbedPane getDesktopTabbedPane() {
		if (desktopTabbedPane == null)
			desktopTabbedPane = new MDesktopTabbedPane(this);
		return desktopTabbedPane;
	}

	/**
	 * @return tabbed
	 */
	public boolean isTabbed() {
		return tabbed;
	}

	/**
	 * @param tabbed
	 */
	public void setTabbed(final boolean tabbed) {
		final boolean oldTabbed = this.tabbed;
		this.tabbed = tabbed;
		getDesktopTabbedPane().setVisible(tabbed);
		if (tabbed)
			((MDesktopTabbedPane) getDesktopTabbedPane()).rebuildTabs();
		else if (oldTabbed != tabbed)
			flushFrames();
	}

	/**
	 * Converti un MDesktopPane en menu.
	 *
	 * @see MDesktopPaneMenu
	 * @return un MDesktopPaneMenu, menu standard permettant de se déplacer dans
	 *         les différentes fenêtres.<br>
	 */
	public MMenu toMenu() {
		return new MDesktopPaneMenu(this);
	}
}

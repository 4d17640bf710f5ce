/*
 * Builds the window menu for an MDesktopPane. All nine fixed items share one ActionHandler, which
 * finds the clicked item by comparing the event source and calls the matching desktop method. Each
 * time the menu opens, a MenuListener enables or disables the layout items for the current tab
 * mode and relabels the tab toggle. It then rebuilds the trailing list of frame entries, dropping
 * the previous entries before adding one item per visible frame.
 */
package evnovia.patterns;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import evnovia.MMenu;
import evnovia.MMenuItem;
import evnovia.EvnoViaConfig;
import evnovia.MUtilities;

/**
 * MDesktopPaneMenu<br>
 * <br>
 * <b>Description </b>: implèmente le menu "Fenêtres" du MDesktopPane.<br>
 */
class MDesktopPaneMenu extends MMenu {
	/** serialVersion */
    private static final long serialVersionUID = 1;
    
    /**
     * Labels are read from EvnoViaConfig once, when the class loads.
     */
    private static final String DO_NOT_DISPLAY_TABS_TEXT =
        EvnoViaConfig.getString("DO_NOT_DISPLAY_TABS_TEXT", "Ne pas afficher les onglets"); 
    private static final String DISPLAY_TABS_TEXT =
        EvnoViaConfig.getString("DISPLAY_TABS_TEXT", "Afficher les onglets"); 
    
	private final MDesktopPane desktopPane;
	
	private final MMenuItem cascadeMenuItem;
	private final MMenuItem mosaiqueMenuItem;
	private final MMenuItem fenetreSuivanteMenuItem;
	private final MMenuItem fenetrePrecedenteMenuItem;
	private final MMenuItem minimiserMenuItem;
	private final MMenuItem restaurerMenuItem;
	private final MMenuItem fermerMenuItem;
	private final MMenuItem arrangerIconesMenuItem;
	private final MMenuItem afficherOngletsMenuItem;
    /**
     * Number of fixed menu components, recorded on the first addOpenedFrames call. Zero means it
     * has not been recorded yet.
     */
    private int permanentComponentCount;

    private final ActionHandler actionHandler = new ActionHandler();
	
	/**
	 * ActionHandler<br>
	 * <br>
	 * <b>Description</b>: Répond aux actions du menu.
	 */
	private class ActionHandler implements ActionListener {
		/**
		 * Dispatches a click from any fixed item to the MDesktopPane method it stands for. A
		 * source that matches none of the fields does nothing.
		 */
		public void actionPerformed(final ActionEvent event) {
			Object source = event.getSource();
			MDesktopPane desktopPane = getDesktopPane();
			// Any exception, such as the RuntimeException the desktop methods wrap around a
			// PropertyVetoException, goes to MUtilities.handleError instead of leaving the
			// listener.
			try {
				if (source == cascadeMenuItem)
					desktopPane.cascadeAll();
				else if (source == mosaiqueMenuItem)
					desktopPane.tileAll();
				else if (source == fenetrePrecedenteMenuItem)
					desktopPane.previousFrame();
				else if (source == fenetreSuivanteMenuItem)
					desktopPane.nextFrame();
				else if (source == minimiserMenuItem)
					desktopPane.minimizeAll();
				else if (source == restaurerMenuItem)
					desktopPane.restoreAll();
				else if (source == fermerMenuItem)
					desktopPane.closeAll();
				else if (source == arrangerIconesMenuItem)
					desktopPane.arrangeIcons();
				else if (source == afficherOngletsMenuItem)
					desktopPane.setTabbed(!desktopPane.isTabbed());
			} catch (Exception e) {
				MUtilities.handleError(e);
			}
		}
	}

	/**
	 * InternalFrameMenuItem<br>
	 * <br>
	 * <b>Description</b>: Implémente le menu permettant d'afficher une fenêtre.
	 */
	private class InternalFrameMenuItem extends MMenuItem implements ActionListener {
		/** serialVersion */
        private static final long serialVersionUID = 1;
		
		/**
		 * Frame this entry shows. The label comes from its title at construction and is not
		 * refreshed, since the entries are rebuilt on every menu opening.
		 */
		private final JInternalFrame frame;

		/**
		 * Constructeur
		 * 
		 * @param frame
		 *            la fenêtre interne à ouvrir
		 */
		InternalFrameMenuItem(final JInternalFrame frame) {
			super(frame.getTitle());
			this.frame = frame;
			addActionListener(this);
		}

		public void actionPerformed(final ActionEvent event) {
			// showInternalFrame de-iconifies, selects and raises the frame, and re-adds it to the
			// desktop if it was closed or removed.
			getDesktopPane().showInternalFrame(frame);
		}
	}

	/**
	 * Constructeur
	 * @param desktopPane
	 */
	public MDesktopPaneMenu(final MDesktopPane desktopPane) {
		super(EvnoViaConfig.getString("WINDOW_MENU_TEXT", "Fe&nêtre"));
		this.desktopPane = desktopPane;

		cascadeMenuItem = new MMenuItem(EvnoViaConfig.getString("CASCADE_TEXT", "Cascade"));
		mosaiqueMenuItem = new MMenuItem(EvnoViaConfig.getString("TILE_TEXT", "Mosaïque"));
		fenetrePrecedenteMenuItem = new MMenuItem(EvnoViaConfig.getString("PREVIOUS_FRAME_TEXT", "Fenêtre précédente"));
		fenetreSuivanteMenuItem = new MMenuItem(EvnoViaConfig.getString("NEXT_FRAME_TEXT", "Fenêtre suivante"));
		minimiserMenuItem = new MMenuItem(EvnoViaConfig.getString("MINIMIZE_TEXT", "Minimiser les fenêtres"));
		restaurerMenuItem = new MMenuItem(EvnoViaConfig.getString("RESTORE_TEXT", "Restaurer les fenêtres"));
		fermerMenuItem = new MMenuItem(EvnoViaConfig.getString("CLOSE_TEXT", "Fermer les fenêtres"));
		arrangerIconesMenuItem = new MMenuItem(EvnoViaConfig.getString("ARRANGE_ICONS_TEXT", "Arranger les icônes"));
		// The initial label reflects the mode at construction; menuSelected sets it again on each
		// opening.
		afficherOngletsMenuItem = new MMenuItem(desktopPane.isTabbed() ? DO_NOT_DISPLAY_TABS_TEXT : DISPLAY_TABS_TEXT);

		add(cascadeMenuItem);
		add(mosaiqueMenuItem);
		add(fenetrePrecedenteMenuItem);
		add(fenetreSuivanteMenuItem);
		addSeparator();
		add(minimiserMenuItem);
		add(restaurerMenuItem);
		add(fermerMenuItem);
		add(arrangerIconesMenuItem);
		add(afficherOngletsMenuItem);
		addSeparator();

		cascadeMenuItem.addActionListener(actionHandler);
		mosaiqueMenuItem.addActionListener(actionHandler);
		fenetrePrecedenteMenuItem.addActionListener(actionHandler);
		fenetreSuivanteMenuItem.addActionListener(actionHandler);
		minimiserMenuItem.addActionListener(actionHandler);
		restaurerMenuItem.addActionListener(actionHandler);
		fermerMenuItem.addActionListener(actionHandler);
		arrangerIconesMenuItem.addActionListener(actionHandler);
		afficherOngletsMenuItem.addActionListener(actionHandler);

		addMenuListener(new MenuListener() {

			public void menuSelected(MenuEvent event) {
				// In tabbed mode cascade, tile, minimize, restore and arrange icons are disabled.
				// Previous, next, close and the toggle stay enabled.
				final boolean notTabbed = !getDesktopPane().isTabbed();
				cascadeMenuItem.setEnabled(notTabbed);
				mosaiqueMenuItem.setEnabled(notTabbed);
				minimiserMenuItem.setEnabled(notTabbed);
				restaurerMenuItem.setEnabled(notTabbed);
				arrangerIconesMenuItem.setEnabled(notTabbed);
				// The toggle shows the action it would perform, the opposite of the current mode.
				afficherOngletsMenuItem.setText(notTabbed ? DISPLAY_TABS_TEXT : DO_NOT_DISPLAY_TABS_TEXT);
				addOpenedFrames();
			}

			public void menuDeselected(MenuEvent event) {
			}

			public void menuCanceled(MenuEvent event) {
			}
		});
	}

	/**
	 * Permet d'intégrer les fenêtres au menu
	 *
	 */
	protected void addOpenedFrames() {
		final JInternalFrame[] frames = getDesktopPane().getAllFrames();
		final int count = getMenuComponentCount();
		// On the first call the menu holds 9 items and 2 separators, so 11 is stored. Later calls
		// remove indices count-1 down to 11, which leaves only the fixed part. Going from the end
		// keeps the lower indices valid while removing.
		if (permanentComponentCount == 0)
		    permanentComponentCount = count;
		for (int i = count - 1; i > permanentComponentCount - 1; i--)
			remove(i);
		final int length = frames.length;
		for (int i = 0; i < length; i++) {
			final JInternalFrame frame = frames[i];
			// Hidden frames, such as those closed with HIDE_ON_CLOSE, get no entry.
			if (frame.isVisible()) {
				final InternalFrameMenuItem menuItem = new InternalFrameMenuItem(frame);
				// The selected frame is marked in bold with a derived font. The other entries keep
				// the default font.
				if (frame.isSelected())
					menuItem.setFont(menuItem.getFont().deriveFont(Font.BOLD));
				add(menuItem);
			}
		}
	}

	/**
	 * @return le desktopPane associé au menu
	 */
	public MDesktopPane getDesktopPane() {
		return desktopPane;
	}
}

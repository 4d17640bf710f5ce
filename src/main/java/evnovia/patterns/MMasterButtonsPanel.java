/*
 * Builds the action-button row of an MMasterPanel from a bitmask of ACTION_* flags. setActions
 * clears the row, adds one button per set flag in the fixed order of BUTTON_ACTIONS, moves the
 * master panel's filter scroll pane in or out of its table panel, and then sets modify and delete
 * from the current selection. Buttons are created on first use, cached per flag and wired to one
 * shared action handler, so repeated calls reuse the same instances. Because setActions calls into
 * the master panel, that panel's table, table panel and filters pane must exist first.
 */
package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import evnovia.buttons.MAddButton;
import evnovia.buttons.MCancelButton;
import evnovia.buttons.MCloseButton;
import evnovia.buttons.MDeleteButton;
import evnovia.buttons.MHelpButton;
import evnovia.buttons.MModifyButton;
import evnovia.buttons.MPrintButton;
import evnovia.buttons.MReloadButton;
import evnovia.buttons.MSaveButton;

/**
 * Boutons d'action d'un MMasterPanel : un bouton par action demandée, dans
 * l'ordre des drapeaux. ACTION_FILTER place les filtres au-dessus de la table.
 */
public class MMasterButtonsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** drapeaux d'action qui ont un bouton, dans l'ordre d'affichage */
	private static final int[] BUTTON_ACTIONS = {
		MMasterPanel.ACTION_ADD, MMasterPanel.ACTION_MODIFY, MMasterPanel.ACTION_DELETE,
		MMasterPanel.ACTION_RELOAD, MMasterPanel.ACTION_PRINT, MMasterPanel.ACTION_SAVE,
		MMasterPanel.ACTION_CANCEL, MMasterPanel.ACTION_CLOSE, MMasterPanel.ACTION_HELP };

	private final MMasterPanel masterPanel;

	/** boutons déjà créés, par drapeau */
	private final Map buttons = new HashMap();

	/**
	 * Last mask given to setActions, returned unchanged by getActions; 0 until the first call.
	 */
	private int actions;

	/** vrai quand les filtres sont affichés au-dessus de la table */
	private boolean filtersShown;

	/**
	 * Ne touche pas aux boutons du panneau maître, qui sont en construction.
	 * @param masterPanel panneau maître
	 */
	public MMasterButtonsPanel(MMasterPanel masterPanel) {
		super();
		this.masterPanel = masterPanel;
		setOpaque(false);
	}

	public int getActions() {
		return actions;
	}

	/**
	 * Reconstruit les boutons pour les actions demandées.
	 * @param newActions drapeaux MMasterPanel.ACTION_*
	 */
	public void setActions(int newActions) {
		actions = newActions;
		// Everything is removed first so the order always follows BUTTON_ACTIONS, whatever earlier
		// calls added.
		removeAll();
		for (int i = 0; i < BUTTON_ACTIONS.length; i++) {
			// For example, ADD | DELETE | HELP gives Add, Delete, Help in that order. A flag
			// missing from BUTTON_ACTIONS, such as ACTION_FILTER, adds no button.
			if ((newActions & BUTTON_ACTIONS[i]) != 0) {
				add(getButtonForAction(BUTTON_ACTIONS[i]));
			}
		}
		boolean showFilters = (newActions & MMasterPanel.ACTION_FILTER) != 0;
		// The filters pane is added or removed only when the state changes, so repeating a mask
		// neither adds it twice nor removes a pane that was never added.
		if (showFilters != filtersShown) {
			if (showFilters) {
				masterPanel.getTablePanel().add(masterPanel.getFiltersScrollPane(), BorderLayout.NORTH);
			} else {
				masterPanel.getTablePanel().remove(masterPanel.getFiltersScrollPane());
			}
			filtersShown = showFilters;
			masterPanel.getTablePanel().revalidate();
		}
		revalidate();
		repaint();
		// Runs last so the freshly added modify and delete buttons match the current selection.
		synchronizeSelectionButtons();
	}

	/**
	 * Crée le bouton d'une action à sa première demande.
	 */
	private JButton getButtonForAction(int action) {
		// The single flag value, boxed, is the cache key.
		Integer key = new Integer(action);
		JButton button = (JButton) buttons.get(key);
		if (button == null) {
			switch (action) {
			case MMasterPanel.ACTION_ADD: button = new MAddButton(); break;
			case MMasterPanel.ACTION_MODIFY: button = new MModifyButton(); break;
			case MMasterPanel.ACTION_DELETE: button = new MDeleteButton(); break;
			case MMasterPanel.ACTION_RELOAD: button = new MReloadButton(); break;
			case MMasterPanel.ACTION_PRINT: button = new MPrintButton(); break;
			case MMasterPanel.ACTION_SAVE: button = new MSaveButton(); break;
			case MMasterPanel.ACTION_CANCEL: button = new MCancelButton(); break;
			case MMasterPanel.ACTION_CLOSE: button = new MCloseButton(); break;
			// Any flag without its own case gets a help button; only the flags in BUTTON_ACTIONS
			// reach here.
			default: button = new MHelpButton(); break;
			}
			// The listener is attached only at creation, so a cached button reused by later
			// setActions calls is never wired twice.
			button.addActionListener(MMasterPanelEventsHandlers.ACTION_HANDLER);
			buttons.put(key, button);
		}
		return button;
	}

	/**
	 * @param actionCommand commande d'action
	 * @return le bouton de ce panneau qui a cette commande, ou null
	 */
	public JButton getButton(String actionCommand) {
		// Only buttons currently added to this panel are searched, so a button removed by
		// setActions or placed in another container gives null.
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JButton
					&& actionCommand.equals(((JButton) components[i]).getActionCommand())) {
				return (JButton) components[i];
			}
		}
		return null;
	}

	/**
	 * Modifier et supprimer ne sont actifs qu'avec un objet sélectionné.
	 */
	public void synchronizeSelectionButtons() {
		// A disabled master panel keeps both buttons off even when an object is selected.
		boolean selected = masterPanel.isEnabled() && masterPanel.getTable().getSelectedObject() != null;
		JButton button = getButton("modify");
		if (button != null) {
			button.setEnabled(selected);
		}
		button = getButton("delete");
		if (button != null) {
			button.setEnabled(selected);
		}
	}

	/**
	 * Tous les boutons créés suivent, même ceux placés ailleurs (MMasterLargeDetailPanel
	 * met save et cancel sous le détail).
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Iterates the cache rather than the children, so buttons placed in another container are
		// updated as well.
		for (Iterator it = buttons.values().iterator(); it.hasNext();) {
			((Component) it.next()).setEnabled(enabled);
		}
		// Reapplied after the blanket change so that, even when enabling, modify and delete stay
		// off without a selection.
		synchronizeSelectionButtons();
	}
}

/*
 * Builds a right-click menu from the buttons of whichever master panel was clicked, plus
 * select-all and select-none items when its table allows several rows. One shared instance is
 * created only when popup menus are enabled; each master panel registers with it, and prepareShow
 * rebuilds the items on every show. It maps each item to its button so that choosing the item
 * clicks the button. toMenu reuses the same rebuild to fill a menu-bar menu for the panel that
 * owns the focus.
 */
package evnovia.patterns;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import evnovia.MMenu;
import evnovia.MMenuItem;
import evnovia.MParameters;
import evnovia.EvnoViaConfig;
import evnovia.MUtilities;

class MMasterPanelPopupMenu extends JPopupMenu {

	final static MMasterPanelPopupMenu POPUP_MENU= MParameters.USE_POPUP_MENUS?new MMasterPanelPopupMenu():null;
	
	private static final long serialVersionUID = 1L;

	private MMasterPanel masterPanel;

	/**
	 * Maps each generated menu item to the button it copies; prepareShow clears and refills it.
	 */
	private final Map buttonsMap = new HashMap(0);
	
	private final ActionListener actionHandler=new ActionListener() {public void actionPerformed(ActionEvent e) {MMasterPanelPopupMenu.this.actionPerformed(e);}};
	private final  MouseListener mouseHandler=new MouseAdapter() { public void mouseReleased(MouseEvent e) {MMasterPanelPopupMenu.this.mouseReleased(e);}}; 
	
	public MMasterPanelPopupMenu() {
		super();
	}

	public void mouseReleased(MouseEvent e) {
		// The right mouse button also opens the menu on release, in addition to the platform's
		// popup trigger.
		if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
			show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void show(Component invoker, int x, int y) {
		prepareShow(invoker);
		super.show(invoker, x, y);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JMenuItem) {
			JMenuItem source = (JMenuItem) e.getSource();
			String command = source.getActionCommand();
			JTable table = masterPanel.getTable();

			if ("selectAll".equals(command)) {
				// Selector tables keep their own selection list and get the whole list; other
				// tables have every row from 0 to rowCount - 1 selected.
				if (table instanceof MSelectorTable) {
					((MSelectorTable) table).setSelectionList(((MSelectorTable) table).getList());
				} else {
					table.clearSelection();
					table.getSelectionModel().addSelectionInterval(0, table.getRowCount() - 1);
				}
			}
			else if ("selectNone".equals(command)) {
				if (table instanceof MSelectorTable) {
					((MSelectorTable) table).setSelectionList(null);
				} else {
					masterPanel.getTable().clearSelection();
				}
			}
			else {
				// Any other item is a button copy, so its button is looked up and clicked and the
				// action runs just as from the button bar.
				JButton btn = (JButton) buttonsMap.get(source);
				if (btn != null) {
					btn.doClick();
				}
			}
		}

	}

	public void addMasterPanel(MMasterPanel masterPanel) {
		this.masterPanel = masterPanel;
		masterPanel.getTable().addMouseListener(mouseHandler);
		masterPanel.getTable().add(this);
	}

	public void removeMasterPanel(MMasterPanel masterPanel) {
		this.masterPanel = masterPanel;
		masterPanel.getTable().removeMouseListener(mouseHandler);
		masterPanel.getTable().remove(this);
	}

	public void prepareShow(Component invoker) {
		// Items from the previous show are dropped first; if the invoker has no showing master
		// panel, the menu stays empty.
		buttonsMap.clear();
		removeAll();
		masterPanel = (MMasterPanel) MUtilities.getAncestorOfClass(MMasterPanel.class, invoker);
		if (masterPanel == null || !masterPanel.isShowing())
			return;
		Component[] components = (masterPanel.getButtonsPanel()).getComponents();
		// A non-button component in the button bar marks a group break, and one separator goes
		// before the next button; for example [add, spacer, spacer, delete, spacer] gives add,
		// separator, delete, and a trailing break adds nothing.
		boolean separatorEnabled = false;
		int length = components.length;

		for (int i = 0; i < length; i++) {
			if (components[i] instanceof JButton) {
				if (separatorEnabled) {
					addSeparator();
					separatorEnabled = false;
				}
				JButton btn = (JButton) components[i];
				JMenuItem item = MParameters.buttonToMenuItem(btn);
				item.addActionListener(actionHandler);
				add(item);

				buttonsMap.put(item, btn);
			} else {
				separatorEnabled = true;
			}
		}

		JTable table = masterPanel.getTable();
		// Select items appear only for selector tables or tables whose selection mode allows more
		// than one row.
		if (table instanceof MSelectorTable || table.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
			addSeparator();

			JMenuItem item = new MMenuItem(MParameters.SELECT_ALL_TEXT);
			item.setActionCommand("selectAll");
			item.addActionListener(actionHandler);
			item.setIcon(MParameters.EMPTY_ICON_16);
			add(item);

			item = new MMenuItem(MParameters.SELECT_NONE_TEXT);
			item.setActionCommand("selectNone");
			item.addActionListener(actionHandler);
			item.setIcon(MParameters.EMPTY_ICON_16);
			add(item);
		}
	}

	public MMenu toMenu() {
		MMenu menu = new MMenu(EvnoViaConfig.getString("ACTIONS_MENU_TEXT", "Ac&tions"));
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// The menu is refilled each time it opens, for the panel holding the keyboard
				// focus; adding the popup's items to the menu takes them out of the popup, since a
				// Swing component has only one parent.
				Component c = MUtilities.getPermanentFocusOwner();
				prepareShow(c);

				menu.removeAll();
				Component[] components = getComponents();
				int length = components.length;
				for (int i = 0; i < length; i++) {
					menu.add(components[i]);
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}
	
	
}

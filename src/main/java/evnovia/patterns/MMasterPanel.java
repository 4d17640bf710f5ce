/*
 * Builds a list screen with a title label on top, a table in a scroll pane in the center and an
 * action-button bar at the bottom. Button clicks, key presses, double-clicks and selection changes
 * become overridable action methods. Shared static handlers in MMasterPanelEventsHandlers find the
 * owning panel from the event source and call back actionPerformed, keyPressed or mouseClicked
 * here. Rows come from the CRUD interface through reload and setList, and each list change fires a
 * "list" property change through the MView adapter, while subclasses fill in openObject,
 * actionSave and actionCancel.
 */
package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evnovia.MAssertion;
import evnovia.EvnoViaTheme;
import evnovia.MUtilities;
import evnovia.MView;
import evnovia.MViewAdaptee;
import evnovia.print.MPrintInformations;
import evnovia.table.MFiltersScrollPane;
import evnovia.table.MTable;
import evnovia.table.MUtilitiesTable;

public class MMasterPanel extends JPanel implements MViewAdaptee, MPrintInformations {

	static {
		// Runs once when the class loads, before any panel is built.
		EvnoViaTheme.checkInit();
	}

	/**
	 * The ACTION_ constants are distinct powers of two so they combine into one int mask with
	 * bitwise OR; for example ACTION_ADD | ACTION_DELETE is 2 | 8 = 10.
	 */
	public static final int ACTION_FILTER = 1;

	public static final int ACTION_ADD = 2;

	public static final int ACTION_MODIFY = 4;

	public static final int ACTION_DELETE = 8;

	public static final int ACTION_RELOAD = 16;

	public static final int ACTION_PRINT = 32;

	public static final int ACTION_SAVE = 64;

	public static final int ACTION_CANCEL = 128;

	public static final int ACTION_CLOSE = 256;

	public static final int ACTION_VALIDATE = 512;

	public static final int ACTION_HELP = 1024;

	private static final long serialVersionUID = 1L;

	private MFiltersScrollPane filtersScrollPane;
	private String detailTitle;
	private String helpFile;
	private JLabel titleLabel;
	private JPanel tablePanel;
	private JScrollPane scrollPane;
	private MTable table;
	private MMasterButtonsPanel buttonsPanel;
	private MView view;
	/**
	 * True only while actionPerformed is dispatching an event fired with Shift held; actionDelete
	 * reads it through isShiftDown to skip the confirmation dialog.
	 */
	private boolean shiftDown;

	/**
	 * One listener instance per panel, so setTable can detach it from the old table's selection
	 * model before attaching it to the new one.
	 */
	private final ListSelectionHandler listSelectionHandler = new ListSelectionHandler();

	public MMasterPanel() {
		super(new BorderLayout());
		setBorder(MParametersPatterns.DEFAULT_BORDER);
		add(getButtonsPanel(), BorderLayout.SOUTH);
		add(getTitleLabel(), BorderLayout.NORTH);
		add(getTablePanel(), BorderLayout.CENTER);
		// The shared popup menu exists only when popup menus are enabled; registering attaches its
		// mouse listener to this panel's table, which also forces the table to be created.
		if (MMasterPanelPopupMenu.POPUP_MENU != null) {
			MMasterPanelPopupMenu.POPUP_MENU.addMasterPanel(this);
		}
	}

	protected void actionAdd() {
		// A null argument tells openObject there is no existing object, whereas actionModify
		// passes the selected row's object.
		openObject(null);
	}

	protected void actionCancel() {
	}

	protected void actionClose() {
		// Pending work is cancelled first, then the enclosing internal frame is closed, or if
		// there is none the enclosing window is hidden; a vetoed close surfaces as an unchecked
		// exception.
		actionCancel();
		JInternalFrame internalFrame = (JInternalFrame) MUtilities.getAncestorOfClass(JInternalFrame.class, this);
		if (internalFrame != null) {
			try {
				internalFrame.setClosed(true);
			} catch (PropertyVetoException ex) {
				throw new RuntimeException(ex);
			}
		} else {
			Window window = (Window) MUtilities.getAncestorOfClass(Window.class, this);
			if (window != null) {
				window.setVisible(false);
			}
		}
	}

	protected void actionDelete() {
		MTable table = getTable();
		// The row index is kept so that after removal the selection moves to the row that slides
		// into the same position; with rows 0 to 4 and row 4 deleted, the count drops to 4, 4 < 4
		// is false and nothing is selected.
		int oldSelectedRow = table.getSelectedRow();
		Object object = table.getSelectedObject();

		try {

			// Nothing happens without a selected object; holding Shift when the action fires skips
			// the confirmation dialog.
			if (object != null && (isShiftDown() || MUtilitiesPatterns.showConfirmDeleteDialog(this, object))) {
				actionCancel();
				getCrudInterface().delete(object);
				// The selection is cleared before the row goes and is restored afterwards by
				// index, not by object.
				table.getSelectionModel().clearSelection();
				table.removeObject(object);

				if (oldSelectedRow < table.getRowCount()) {
					table.getSelectionModel().addSelectionInterval(oldSelectedRow, oldSelectedRow);
				}
				table.requestFocus();
				MView v = getView();
				// A null old value makes the event fire even though the list is the same object,
				// only one element shorter.
				firePropertyChange(v.getModelName(), null, v.getModel());
			}
		}

		catch (Exception ex) {
			// A failure in the CRUD delete lands here before removeObject runs, so the row stays
			// in the table.
			handleException(ex);
		}

	}

	protected void actionModify() {
		if (getTable().getSelectedObject() != null) {
			openObject(getTable().getSelectedObject());
		}
	}

	protected void actionHelp() {
		MAssertion.preCondition(getHelpFile() != null, "helpFile non défini dans " + getClass());
		MUtilities.showHelpDocument(getHelpFile());
	}

	protected void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		shiftDown = (e.getModifiers() & InputEvent.SHIFT_MASK) != 0;
		try {

			// Sources are matched by identity against the buttons the buttons panel holds for each
			// action command; a source matching none of them is ignored.
			if (source == getButton("add")) {
				actionAdd();
			} else if (source == getButton("modify")) {
				actionModify();
			} else if (source == getButton("delete")) {
				actionDelete();
			} else if (source == getButton("reload")) {
				actionReload();
			} else if (source == getButton("print")) {
				actionPrint();
			} else if (source == getButton("save")) {
				actionSave();
			} else if (source == getButton("cancel")) {
				actionCancel();
			} else if (source == getButton("close")) {
				actionClose();
			} else if (source == getButton("help")) {
				actionHelp();
			}
		} finally {
			// Reset in finally so the Shift state never carries over to a later action, even when
			// the action throws.
			shiftDown = false;
		}
	}

	protected void actionPrint() {
		getTable().printOrExport();
	}

	protected void actionSave() {
	}

	protected MTable createTable() {
		return new MTable();
	}

	public void fireTableDataChanged() {
		MUtilitiesTable.getListModel(table).fireTableDataChanged();
	}

	public int getActions() {
		return getButtonsPanel().getActions();
	}

	protected JButton getButton(String actionCommand) {
		return getButtonsPanel().getButton(actionCommand);
	}

	protected MCRUDInterface getCrudInterface() {
		return MUtilitiesPatterns.getCrudInterface();
	}

	protected boolean isShiftDown() {
		return shiftDown;
	}

	protected int getDefaultActions() {
		// Default mask is 1 | 2 | 4 | 8 | 32 = 47: filter, add, modify, delete and print, without
		// reload, save, cancel, close, validate or help.
		return ACTION_FILTER | ACTION_ADD | ACTION_MODIFY | ACTION_DELETE | ACTION_PRINT;
	}

	public String getDetailTitle() {
		return detailTitle;
	}

	protected MFiltersScrollPane getFiltersScrollPane() {
		// Creating the filters pane binds it to the current table, which is why setTable refuses
		// to run once this field is set.
		if (filtersScrollPane == null) {
			filtersScrollPane = new MFiltersScrollPane(getTable());
		}
		return filtersScrollPane;
	}

	public List getList() {
		return getTable().getList();
	}

	public String getMasterTitle() {
		return getTitleLabel().getText();
	}

	public String getHelpFile() {
		return helpFile;
	}

	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			// Listening on the viewport lets a double-click in the empty area outside the rows
			// trigger add, as mouseClicked shows.
			scrollPane.getViewport().addMouseListener(MMasterPanelEventsHandlers.MOUSE_HANDLER);
		}
		return scrollPane;
	}

	public MTable getTable() {
		if (table == null) {
			// The first access creates the table through the overridable createTable and wires its
			// listeners through setTable.
			setTable(createTable());
		}
		return table;
	}

	protected JPanel getTablePanel() {
		if (tablePanel == null) {
			tablePanel = new JPanel(new BorderLayout());
			tablePanel.setOpaque(false);
			tablePanel.add(getScrollPane(), BorderLayout.CENTER);
		}
		return tablePanel;
	}

	protected JLabel getTitleLabel() {
		if (titleLabel == null) {
			titleLabel = new JLabel();
		}
		return titleLabel;
	}

	public MView getView() {
		if (view == null) {
			view = new MasterPanelAdapter();
		}
		return view;
	}

	public void initialize(String[][] newtableHeaders, String newTitre, String newdetailTitle, Object prototypeObject, int defaultActions) {
		// Null headers keep the table's current headers. The prototype has to be set before
		// actionReload, because reload loads nothing without one; actionCancel then runs last.
		if (newtableHeaders != null) {
			getTable().setHeaders(newtableHeaders);
		}
		setMasterTitle(newTitre);
		setDetailTitle(newdetailTitle);
		getTable().setPrototypeObject(prototypeObject);
		this.setActions(defaultActions);
		actionReload();
		actionCancel();
	}

	protected void keyPressed(KeyEvent e) {

		int code = e.getKeyCode();
		int mod = e.getModifiers();

		JButton button = null;

		// Insert, Enter, Delete, F5 and F12 work with any modifiers, while F4 and F1 need Ctrl
		// alone, so Ctrl+Shift+F4 is ignored.
		if (code == KeyEvent.VK_INSERT) {
			button = getButton("add");
		} else if (code == KeyEvent.VK_ENTER) {
			button = getButton("modify");
		} else if (code == KeyEvent.VK_DELETE) {
			button = getButton("delete");
		}

		else if (code == KeyEvent.VK_F5) {
			button = getButton("reload");
		} else if (code == KeyEvent.VK_F12) {
			button = getButton("print");
		} else if (code == KeyEvent.VK_F4 && mod == InputEvent.CTRL_MASK) {
			button = getButton("close");
		} else if (code == KeyEvent.VK_F1 && mod == InputEvent.CTRL_MASK) {
			button = getButton("help");
		}

		// The key goes through the button's doClick, so it does nothing when the action has no
		// button, and the event is consumed only when a button was found.
		if (button != null) {
			button.doClick();
			e.consume();
		}
	}

	protected void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			// A double-click on a row acts as modify and one in the empty viewport acts as add,
			// each only if that button exists.
			if (e.getSource() == getTable() && getButton("modify") != null) {
				getButton("modify").doClick();
			} else if (e.getSource() == getScrollPane().getViewport() && getButton("add") != null) {
				getButton("add").doClick();
			}
		}
	}

	protected void openObject(Object choosen) {
	}

	public void setActions(int newActions) {
		getButtonsPanel().setActions(newActions);
	}

	public void setList(List newlist) {
		MView v = getView();
		// The old model is read before the table gets the new list and the new model after, so
		// "list" listeners receive both values.
		String prop = v.getModelName();
		Object older = v.getModel();

		getTable().setList(newlist);
		synchronizeSelectionButtons();

		Object newer = v.getModel();

		firePropertyChange(prop, older, newer);
	}

	public void setMasterTitle(String newTitre) {
		getTitleLabel().setText(newTitre);
	}

	public void setTable(MTable newTable) {
		// The filters pane is bound to the table it was built with, so the table cannot be swapped
		// once that pane exists.
		MAssertion.preCondition(filtersScrollPane == null, "setTable ne peut être appelée après setActions");
		MAssertion.preCondition(newTable != null, "newTable ne peut être null");

		// The shared handlers are moved from the old table to the new one so events from a
		// replaced table no longer reach this panel.
		if (table != null) {
			table.removeKeyListener(MMasterPanelEventsHandlers.KEY_HANDLER);
			table.removeMouseListener(MMasterPanelEventsHandlers.MOUSE_HANDLER);
			table.getSelectionModel().removeListSelectionListener(listSelectionHandler);
		}

		table = newTable;
		getScrollPane().setViewportView(newTable);

		newTable.addKeyListener(MMasterPanelEventsHandlers.KEY_HANDLER);
		newTable.addMouseListener(MMasterPanelEventsHandlers.MOUSE_HANDLER);
		newTable.getSelectionModel().addListSelectionListener(listSelectionHandler);
	}

	protected void actionReload() {
		reload();
	}

	public void reload() {
		// Without a prototype object nothing is loaded; the prototype is what gets passed to the
		// CRUD interface to retrieve the list.
		if (getTable().getPrototypeObject() != null) {
			try {
				setList(getCrudInterface().retrieveList(getTable().getPrototypeObject()));
			} catch (Exception e) {
				handleException(e);
			}
		}
	}

	protected void synchronizeSelectionButtons() {
		getButtonsPanel().synchronizeSelectionButtons();
	}

	protected void valueChanged(ListSelectionEvent e) {

		// Intermediate events during a drag are skipped, and the buttons are synchronized once the
		// selection settles.
		if (e.getValueIsAdjusting()) {
			return;
		}
		synchronizeSelectionButtons();
	}

	protected ListSelectionListener getListSelectionListener() {
		return listSelectionHandler;
	}

	protected void handleError(Exception ex) {
		MUtilities.handleError(ex);
	}

	protected void handleException(Exception ex) {
		MUtilities.handleException(ex);
	}

	protected MMasterButtonsPanel getButtonsPanel() {
		if (buttonsPanel == null) {
			buttonsPanel = new MMasterButtonsPanel(this);
		}
		return buttonsPanel;
	}

	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}

	public void setHelpFile(String helpFile) {
		this.helpFile = helpFile;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getTable().setEnabled(enabled);
		getButtonsPanel().setEnabled(enabled);

		// After re-enabling, buttons that depend on the selection are brought back in line with
		// the current selection.
		if (enabled) {
			synchronizeSelectionButtons();
		}
	}

	protected void paintComponent(Graphics g) {
		// The gradient painter returns false when it did not paint, and the standard background is
		// painted then.
		if (!MUtilitiesPatterns.paintGradient(this, g)) {
			super.paintComponent(g);
		}
	}

	@Override
	public String getPrintTitle() {
		return getMasterTitle();
	}

	/**
	 * Exposes the table's list under the model name "list" for the MView framework; setModel
	 * accepts only null or a List and routes it through setList.
	 */
	private class MasterPanelAdapter implements MView {

		public String getModelName() {
			return "list";
		}

		public MViewAdaptee getAdaptee() {
			return MMasterPanel.this;
		}

		public Object getModel() {
			return getList();
		}

		public void setModel(Object newModel) {
			MAssertion.preCondition(newModel == null || newModel instanceof List,
					"Dans MMasterPanel.MasterPanelAdapter.setModel, le model n'est pas null ou une instance de List");
			setList((List) newModel);
		}
	}

	/**
	 * Forwards selection events to the protected valueChanged so subclasses can override the
	 * reaction.
	 */
	private class ListSelectionHandler implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			MMasterPanel.this.valueChanged(e);
		}

	}
}

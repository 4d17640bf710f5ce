/*
 * Builds the form in which the user picks the columns, the output target and the open/print
 * options for exporting a table. The constructor lays out the parts once through prepare, and the
 * getters create each widget lazily on first use. Before each showing, init loads a
 * MPrintParameters into the widgets and clears the previous result. Pressing validate turns the
 * current widget state into a new MPrintParameters and cancel turns it into null. Either button
 * hides the enclosing window, which ends the modal display in MPrintDialog before it reads
 * getReturnParameters.
 */
package evnovia.print;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import evnovia.MCheckBox;
import evnovia.MComboBox;
import evnovia.MParameters;
import evnovia.MUtilities;
import evnovia.buttons.MCancelButton;
import evnovia.buttons.MValidateButton;
import evnovia.patterns.MListSorter;
import evnovia.patterns.MParametersPatterns;
import evnovia.patterns.MSelectorTable;

/**
 * A panel to choose parameters concerning the print or export of a JTable.
 * 
 */
class MPrintPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private MSelectorTable columnsTable;
	private MComboBox outComboBox;
	private MCheckBox openCheckBox;
	private MCheckBox printCheckBox;
	/**
	 * Result of the last showing: set by ActionHandler and reset to null by init, so closing the
	 * window without either button yields null.
	 */
	private MPrintParameters returnParameters;

	private final ActionHandler actionHandler = new ActionHandler();
	private final ItemHandler itemHandler = new ItemHandler();

	/**
	 * Name of the look and feel in force when the panel was built. init compares it with the
	 * current one, so a panel kept across a look-and-feel change is redrawn once, not on every
	 * showing.
	 */
	private String lookAndFeelName = UIManager.getLookAndFeel() != null ? UIManager.getLookAndFeel().getName() : null;

	private class ActionHandler implements ActionListener {
		public void actionPerformed(final ActionEvent e) {
			final Object source = e.getSource();
			if (source instanceof MValidateButton) {
				final List columns = getColumnsTable().getList();
				final List selectionColumns = getColumnsTable().getSelectionList();
				final MPrintCenter printer = (MPrintCenter) getOutComboBox().getSelectedObject();
				final boolean openExportedFile = getOpenCheckBox().isSelected();
				final boolean printExportedFile = getPrintCheckBox().isSelected();
				returnParameters = new MPrintParameters(columns, selectionColumns, printer, openExportedFile, printExportedFile);
			} else {
				returnParameters = null;
			}
			// Hiding the window returns control to the code that showed it modally. The dialog is
			// disposed there, not here. The panel must sit inside a top-level window for this call
			// to reach it.
			getTopLevelAncestor().setVisible(false);
		}
	}

	private class ItemHandler implements ItemListener {
		public void itemStateChanged(final ItemEvent e) {
			final Object source = e.getSource();
			// The instanceof test also skips a null selection, so the checkboxes keep their state
			// while nothing is selected.
			if (source == getOutComboBox() && getOutComboBox().getSelectedObject() instanceof MPrintCenter) {
				final MPrintCenter printCenter = (MPrintCenter) getOutComboBox().getSelectedObject();
				getOpenCheckBox().setEnabled(printCenter.isOpenCheckBoxEnabled());
				getPrintCheckBox().setEnabled(printCenter.isOpenCheckBoxEnabled());
			}
		}
	}

	private static class PrinterRenderer extends MUtilities.DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		public PrinterRenderer() {
			super();
		}

		public Component getListCellRendererComponent(final JList list, final Object value, final int index,
		        final boolean isSelected, final boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Entries are MPrintCenter instances here because getOutComboBox replaced any
			// class-name strings before handing the list to the combo box.
			final MPrintCenter printer = (MPrintCenter) value;
			setText(printer.getName());
			setIcon(printer.getIcon());
			return this;
		}
	}

	public MPrintPanel() {
		super(new BorderLayout());
		prepare();
	}

	protected MSelectorTable getColumnsTable() {
		if (columnsTable == null) {
			columnsTable = new MSelectorTable();
			columnsTable.setHeaders(new String[][] { { "headerValue", MParametersPrint.PRINTER_COLUMN_TITLE } });
		}
		return columnsTable;
	}

	protected MCheckBox getOpenCheckBox() {
		if (openCheckBox == null) {
			openCheckBox = new MCheckBox();
			openCheckBox.setText(MParametersPrint.OPEN_EXPORTED_LABEL);
		}
		return openCheckBox;
	}

	protected MCheckBox getPrintCheckBox() {
		if (printCheckBox == null) {
			printCheckBox = new MCheckBox();
			printCheckBox.setText(MParametersPrint.PRINT_EXPORTED_LABEL);
		}
		return printCheckBox;
	}

	protected MComboBox getOutComboBox() {
		if (outComboBox == null) {
			outComboBox = new MComboBox();
			outComboBox.setNullValueDisplayed(false);
			final List printerList = MParametersPrint.getPrinterList();
			final int printerListSize = printerList.size();
			try {
				// entries given as class names are replaced by instances of those classes
				for (int i = 0; i < printerListSize; i++) {
					Object printer = printerList.get(i);
					if (printer instanceof String) {
						printer = Class.forName((String) printer).newInstance();
						// The instance is written back into the list returned by getPrinterList,
						// so later readers of that list, such as MPrintDialog taking get(0) as the
						// default target, see MPrintCenter objects rather than strings.
						printerList.set(i, printer);
					}
				}
			} catch (final Exception ex) {
				throw new RuntimeException(ex);
			}
			outComboBox.setList(printerList);
			outComboBox.setRenderer(new PrinterRenderer());
			outComboBox.setMaximumRowCount(printerListSize);
			outComboBox.setPreferredSize(new Dimension(200, 21));
			outComboBox.addItemListener(itemHandler);
			// A synthetic SELECTED event applies the enable rule to the initial selection. Without
			// it, the checkboxes would keep their default state until the user first changed the
			// target.
			itemHandler.itemStateChanged(new ItemEvent(outComboBox, -1, null, ItemEvent.SELECTED));
		}
		return outComboBox;
	}

	protected MPrintParameters getReturnParameters() {
		return returnParameters;
	}

	protected void init(final MPrintParameters p) {
		getColumnsTable().setList(p.getColumns());
		getColumnsTable().setSelectionList(p.getSelectionColumns());
		getOutComboBox().setSelectedObject(p.getPrinter());
		getOpenCheckBox().setSelected(p.isOpenExportedFile());
		getPrintCheckBox().setSelected(p.isPrintExportedFile());
		returnParameters = null;

		final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		final String name = lookAndFeel != null ? lookAndFeel.getName() : null;
		if (name != null && !name.equals(lookAndFeelName)) {
			SwingUtilities.updateComponentTreeUI(this);
			lookAndFeelName = name;
		}
	}

	protected void prepare() {
		setBorder(MParametersPatterns.DEFAULT_BORDER);

		final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final MValidateButton validateButton = new MValidateButton();
		final MCancelButton cancelButton = new MCancelButton();
		validateButton.addActionListener(actionHandler);
		cancelButton.addActionListener(actionHandler);
		buttonsPanel.add(validateButton);
		buttonsPanel.add(cancelButton);
		add(buttonsPanel, BorderLayout.SOUTH);

		final JPanel outPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		outPanel.add(new JLabel(MParametersPrint.OUT_LABEL + "   "));
		outPanel.add(getOutComboBox());
		outPanel.add(new JLabel("     "));
		// Only with this flag is the print checkbox placed on screen. Otherwise it is still
		// created and read on validate, so its value stays whatever init set.
		if (MParameters.IS_JAVA16_MIN) {
			final JPanel checkBoxesPanel = new JPanel(new BorderLayout());
			checkBoxesPanel.add(getOpenCheckBox(), BorderLayout.NORTH);
			checkBoxesPanel.add(getPrintCheckBox(), BorderLayout.SOUTH);
			outPanel.add(checkBoxesPanel);
		} else {
			outPanel.add(getOpenCheckBox());
		}
		add(outPanel, BorderLayout.NORTH);

		// Without column choice the center gets a blank filler, and MPrintDialog instead
		// recomputes the columns from the table's visible columns on every call.
		if (MParametersPrint.PRINTER_CHOOSE_COLUMNS) {
			final MListSorter listSorter = new MListSorter(getColumnsTable());
			listSorter.setPreferredSize(new Dimension(400, 300));
			add(listSorter, BorderLayout.CENTER);
		} else {
			add(new JLabel(" "), BorderLayout.CENTER);
		}
	}
}

/*
 * Shows a MSelectorTable in a scroll pane beside a column of four arrow buttons, and turns off
 * header sorting so the list order is what the user sees. Each press moves the selected object
 * within a copy of the table's list. The copy is installed with setList, and both the checked
 * objects and the selected object are restored afterwards.
 */
package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evnovia.MButton;
import evnovia.MImageIconCache;

/**
 * Panneau qui ordonne la liste d'une MSelectorTable : la ligne sélectionnée
 * monte, descend, va en tête ou en fin. Le nouvel ordre se lit par getList().
 */
public class MListSorter extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final MSelectorTable table;

	private final MButton upUpButton = new MButton(null, MImageIconCache.getImageIcon(MParametersPatterns.UPUP_ICON));
	private final MButton upButton = new MButton(null, MImageIconCache.getImageIcon(MParametersPatterns.UP_ICON));
	private final MButton downButton = new MButton(null, MImageIconCache.getImageIcon(MParametersPatterns.DOWN_ICON));
	private final MButton downDownButton = new MButton(null, MImageIconCache.getImageIcon(MParametersPatterns.DOWNDOWN_ICON));

	/**
	 * @param table table dont la liste est ordonnée ; elle n'est plus triée par
	 * ses en-têtes
	 */
	public MListSorter(MSelectorTable table) {
		super(new BorderLayout());
		this.table = table;
		table.setSortable(false);
		JPanel buttonsPanel = new JPanel(new GridLayout(0, 1));
		MButton[] buttons = { upUpButton, upButton, downButton, downDownButton };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(this);
			buttonsPanel.add(buttons[i]);
		}
		JPanel eastPanel = new JPanel(new BorderLayout());
		eastPanel.add(buttonsPanel, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(eastPanel, BorderLayout.EAST);
	}

	/**
	 * Déplace l'objet sélectionné dans une nouvelle liste, en gardant la sélection.
	 */
	public void actionPerformed(ActionEvent e) {
		Object object = table.getSelectedObject();
		if (object == null) {
			return;
		}
		// Works on a copy so the table's list changes only through setList.
		List list = new ArrayList(table.getList());
		// indexOf uses equals, so if two entries are equal the first one is the one moved.
		int index = list.indexOf(object);
		int newIndex;
		Object source = e.getSource();
		if (source == upUpButton) {
			newIndex = 0;
		} else if (source == upButton) {
			// Clamped at both ends, so Up on the first row and Down on the last leave the order
			// unchanged. With 5 items and index 3: Up gives 2, Down gives 4, top gives 0 and
			// bottom gives 4.
			newIndex = Math.max(0, index - 1);
		} else if (source == downButton) {
			newIndex = Math.min(list.size() - 1, index + 1);
		} else {
			newIndex = list.size() - 1;
		}
		// After removal the list is one shorter, so newIndex size-1 amounts to an append. For
		// example, in a list of 5, moving index 1 to the bottom removes it and adds it at 4.
		list.remove(index);
		list.add(newIndex, object);
		// The checked objects are captured before setList and reapplied after it, so a move keeps
		// both the check boxes and the selected row.
		List selectionList = table.getSelectionList();
		table.setList(list);
		table.setSelectionList(selectionList);
		table.setSelectedObject(object);
	}
}

package evnovia.table;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for the Header of the MTable.
 * Using a JList to show multi-line headers.
 */
class MMultiLineTableHeaderRenderer extends JList implements TableCellRenderer {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor.
	 */
	public MMultiLineTableHeaderRenderer() {
		
		// Assumes the list's default renderer is a JLabel. The cast fails otherwise.
		final ListCellRenderer renderer = getCellRenderer();
		
		((JLabel) renderer).setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	/**
	 * Returns the rendered cell component.
	 *
	 * @param table JTable
	 * @param value Object
	 * @param isSelected boolean
	 * @param hasFocus boolean
	 * @param row int
	 * @param column int
	 *
	 * @return Component
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	    boolean hasFocus, int row, int column) {
		
		final JTableHeader header = table.getTableHeader();
		
		// Copies the header's look so that the list blends into the header cell.
		setForeground(header.getForeground());
		setBackground(header.getBackground());
		setFont(header.getFont());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// Clearing the preferred size lets the header recompute its height, so multi-line titles
		// get room.
		header.setPreferredSize(null);
		
		final String str = value != null ? value.toString() : "";
		
		try {
			
			// Each line of the value becomes one list row, split on \n, \r or \r\n. A null or
			// empty value gives an empty list.
			final BufferedReader br = new BufferedReader(new StringReader(str));
			String line = br.readLine();
			
			final Vector vector = new Vector();
			
			while (line != null) {
				
				vector.addElement(line);
				line = br.readLine();
			}
			
			setListData(vector);
			setToolTipText(str);
		} catch (IOException e) {
			// Reading from a StringReader does not normally fail. This shows a marker instead.
			setListData(new String[] { "??" });
		}
		
		if (getCellRenderer() instanceof JLabel) {
			MTableHeaderRenderer.setSortIconToLabel((JLabel) getCellRenderer(), table, column);
		}
		
		return this;
	}
}

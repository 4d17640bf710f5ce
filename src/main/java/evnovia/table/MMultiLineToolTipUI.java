/*
 * Draws tooltips as several lines. getPreferredSize word-wraps the tip text, splits it into lines
 * kept in a shared field and sizes the tip from them; paint then draws those stored lines.
 * Painting therefore relies on getPreferredSize having run first for the same text, and before
 * that no lines are drawn.
 */
package evnovia.table;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

import evnovia.MUtilities;

class MMultiLineToolTipUI extends MetalToolTipUI {
	
	private String[] lines;
	
	public MMultiLineToolTipUI() {
		lines = new String[0];
	}
	
	/**
	 * Method getPreferredSize.
	 *
	 * @param c JComponent
	 *
	 * @return Dimension
	 */
	public Dimension getPreferredSize(JComponent c) {
		
		final FontMetrics metrics = c.getFontMetrics(c.getFont());
		String tipText = ((JToolTip) c).getTipText();
		
		if (tipText == null) {
			tipText = "";
		}
		
		tipText = MUtilities.wordWrap(tipText, -1, null);
		
		int height = 0;
		int maxWidth = 0;
		
		final List list = new ArrayList();
		
		try {
			
			final BufferedReader textReader = new BufferedReader(new StringReader(tipText));
			String line = textReader.readLine();
			
			int width;
			
			while (line != null) {
				
				width = SwingUtilities.computeStringWidth(metrics, line);
				
				if (maxWidth < width) {
					maxWidth = width;
				}
				
				list.add(line);
				line = textReader.readLine();
			}
		} catch (IOException e) {
			
			// If reading fails, the tip shows "??" in a fixed 30 by 20 box.
			lines = new String[] { "??" };
			
			return new Dimension(30, 20);
		}
		
		lines = (String[]) list.toArray(new String[list.size()]);
		
		height = metrics.getHeight() * list.size();
		
		// The margins add three pixels on each side and two above and below; e.g. two lines with a
		// 15-pixel font height give a height of 34.
		return new Dimension(maxWidth + 6, height + 4);
	}
	
	/**
	 * Method paint.
	 *
	 * @param g Graphics
	 * @param c JComponent
	 */
	public void paint(Graphics g, JComponent c) {
		
		final FontMetrics metrics = c.getFontMetrics(c.getFont());
		final Dimension size = c.getSize();
		
		g.setColor(c.getBackground());
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(c.getForeground());
		
		final int linesLength = lines.length;
		final int height = metrics.getHeight();
		
		// The first baseline sits two pixels below the top, matching the vertical pad in
		// getPreferredSize; each later line is one font height lower.
		int position = 2 + metrics.getAscent();
		
		for (int i = 0; i < linesLength; i++) {
			
			g.drawString(lines[i], 3, height * i + position);
		}
	}
}

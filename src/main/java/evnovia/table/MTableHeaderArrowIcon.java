/*
 * Paints an 8-pixel triangle pointing up or down in the component's foreground colour, followed by
 * the sort rank in MParameters.MINI_FONT when one is set.
 */
package evnovia.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

import evnovia.MParameters;

/**
 * Flèche de tri d'un en-tête de colonne, suivie du rang de la colonne dans un
 * tri multiple.
 */
class MTableHeaderArrowIcon implements Icon {

	/**
	 * Both icons are shared, so the rank set through setDigit is seen by every header that paints
	 * them, and the value set last is the one drawn.
	 */
	static final MTableHeaderArrowIcon UP_ICON = new MTableHeaderArrowIcon(true);
	static final MTableHeaderArrowIcon DOWN_ICON = new MTableHeaderArrowIcon(false);

	private static final int SIZE = 8;

	private final boolean up;

	/** rang affiché, -1 pour aucun */
	private int digit = -1;

	private MTableHeaderArrowIcon(boolean up) {
		this.up = up;
	}

	/**
	 * @param digit rang de la colonne dans le tri, -1 pour ne pas l'afficher
	 */
	void setDigit(int digit) {
		this.digit = digit;
	}

	private String getDigitText() {
		return (digit == -1) ? null : String.valueOf(digit);
	}

	public int getIconWidth() {
		String text = getDigitText();
		// Each digit adds six pixels after a two-pixel gap: rank 12 gives 8 + 2 + 12 = 22, and -1
		// gives 8.
		return SIZE + ((text == null) ? 0 : 2 + 6 * text.length());
	}

	public int getIconHeight() {
		return SIZE;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = (c != null) ? c.getForeground() : UIManager.getColor("controlShadow");
		g.setColor(color);
		int[] xs = { x, x + SIZE, x + SIZE / 2 };
		// The up triangle has its base on the bottom row and its tip at the top middle, and the
		// down triangle is the reverse.
		int[] ys = up ? new int[] { y + SIZE - 1, y + SIZE - 1, y } : new int[] { y, y, y + SIZE - 1 };
		g.fillPolygon(xs, ys, 3);
		String text = getDigitText();
		if (text != null) {
			g.setFont(MParameters.MINI_FONT);
			FontMetrics metrics = g.getFontMetrics();
			g.drawString(text, x + SIZE + 2, y + metrics.getAscent() - 2);
		}
	}
}

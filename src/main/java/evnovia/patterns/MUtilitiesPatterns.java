/*
 * Helpers for the master/detail panels. They provide one shared CRUD interface, a nestable switch
 * for a master table's selection listener, optional gradient background painting, and yes/no or
 * yes/no/cancel confirmation dialogs. Each dialog's text is a parameter message followed by the
 * object and a question mark.
 */
package evnovia.patterns;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import evnovia.MUtilities;

/**
 * Méthodes utilitaires des panneaux maître/détail.
 */
public final class MUtilitiesPatterns {

	/** interface CRUD de l'application */
	private static final MCRUDInterface CRUD_INTERFACE = new DummyCRUDInterface();

	/** nombre de désactivations en cours de l'écouteur de sélection, par table */
	private static final Map DISABLED_COUNTS = new WeakHashMap();

	/**
	 * Constructeur privé, classe utilitaire.
	 */
	private MUtilitiesPatterns() {}

	/**
	 * @return l'interface CRUD commune à l'application
	 */
	public static MCRUDInterface getCrudInterface() {
		return CRUD_INTERFACE;
	}

	/**
	 * Active ou désactive l'écouteur de sélection du panneau maître qui contient la
	 * table. Les appels s'emboîtent : l'écouteur ne revient qu'au dernier
	 * réactivation. Sans panneau maître, rien n'est fait.
	 * @param table table
	 * @param enabled vrai pour réactiver
	 */
	public static void setMasterTableSelectionListenerEnabled(JTable table, boolean enabled) {
		MMasterPanel masterPanel = (MMasterPanel) MUtilities.getAncestorOfClass(MMasterPanel.class, table);
		// Only the master panel's own main table is handled; any other table inside a master panel
		// is ignored.
		if (masterPanel == null || masterPanel.getTable() != table) {
			return;
		}
		// The map has weak keys, so a discarded table needs no cleanup; a table with no entry
		// counts as zero disables.
		Integer count = (Integer) DISABLED_COUNTS.get(table);
		int disabled = (count != null) ? count.intValue() : 0;
		if (enabled) {
			// An enable without a matching disable is ignored, so the count never goes below zero.
			if (disabled == 0) {
				return;
			}
			disabled--;
			if (disabled == 0) {
				// The listener comes back only when the last disable is undone. Disable, disable,
				// enable leaves it off at count 1; a second enable restores it at 0.
				table.getSelectionModel().addListSelectionListener(masterPanel.getListSelectionListener());
			}
		} else {
			if (disabled == 0) {
				// Only the first disable removes the listener, so nested disables never remove it
				// again.
				table.getSelectionModel().removeListSelectionListener(masterPanel.getListSelectionListener());
			}
			disabled++;
		}
		DISABLED_COUNTS.put(table, new Integer(disabled));
	}

	/**
	 * Peint un dégradé vertical depuis la couleur de fond, si DISPLAY_GRADIENT.
	 * @return vrai si le fond a été peint
	 */
	static boolean paintGradient(JComponent c, Graphics g) {
		if (!MParametersPatterns.DISPLAY_GRADIENT || !(g instanceof Graphics2D)) {
			return false;
		}
		// Painting uses a copy of the graphics so the paint change does not leak to the caller;
		// the copy is disposed afterwards.
		Graphics2D g2 = (Graphics2D) g.create();
		Color background = c.getBackground();
		// The gradient runs from a brighter background at the top to the plain background at the
		// bottom edge.
		g2.setPaint(new GradientPaint(0, 0, background.brighter(), 0, c.getHeight(), background));
		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		g2.dispose();
		// A true result tells the caller the background has already been painted.
		return true;
	}

	/**
	 * @return vrai si l'utilisateur confirme la suppression
	 */
	static boolean showConfirmDeleteDialog(Component parent, Object object) {
		return JOptionPane.showConfirmDialog(parent, getMessage(MParametersPatterns.CONFIRM_DELETE_MESSAGE, object),
			MParametersPatterns.CONFIRM_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * @return vrai si l'utilisateur confirme l'abandon des modifications
	 */
	static boolean showConfirmCancelDialog(Component parent, Object object) {
		return JOptionPane.showConfirmDialog(parent, getMessage(MParametersPatterns.CONFIRM_CANCEL_MODIF_MESSAGE, object),
			MParametersPatterns.CONFIRM_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/**
	 * @return YES_OPTION pour enregistrer, NO_OPTION pour abandonner, CANCEL_OPTION
	 * (fenêtre fermée comprise) pour rester
	 */
	static int showConfirmSaveModif(Component parent, Object object) {
		int answer = JOptionPane.showConfirmDialog(parent, getMessage(MParametersPatterns.CONFIRM_SAVE_MODIF_MESSAGE, object),
			MParametersPatterns.CONFIRM_TITLE, JOptionPane.YES_NO_CANCEL_OPTION);
		// Closing the window is mapped to CANCEL_OPTION, so callers handle only three answers.
		return (answer == JOptionPane.CLOSED_OPTION) ? JOptionPane.CANCEL_OPTION : answer;
	}

	private static String getMessage(String message, Object object) {
		// For example, the message "Delete" with object "item 3" gives "Delete item 3 ?", and a
		// null object gives "Delete ?".
		return message + ((object != null) ? " " + object : "") + " ?";
	}
}

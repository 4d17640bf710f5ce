package evnovia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * A button with number of extensions:
 * <ul>
 * <li>set a wait cursor on a button click</li>
 * <li>possibility to name an icon associated with the button</li>
 * <li>if the button text is localized and it contains the character '&amp;',
 *     this character will be used for the button's accelerator
 * </ul>
 * 
 * <br><br>
 * For localized strings, use the parameters defined in {@link MParameters}.
 * 
 */
public class MButton extends JButton {

	private static final long serialVersionUID = 1L;
	
	/**
	 * One stateless handler is shared by all buttons. It reads its state from the event source, so
	 * it must only be registered on MButton instances.
	 */
	private static final MouseHandler MOUSE_HANDLER = new MouseHandler();
	
	/**
	 * An empty icon of a height of 16 pixels.
	 */
	private static final Icon EMPTY_ICON_16 = new Icon() {
		// Zero width with 16 pixels of height, so a button without an icon still reserves that
		// height.
		public int getIconWidth() {return 0;}
		public int getIconHeight() {return 16;}
		public void paintIcon(Component component, Graphics graphics, int x, int y){}
	};
	
	private static class MouseHandler extends MouseAdapter {
		public void mouseEntered(MouseEvent e) {
			MButton button = (MButton)e.getSource();
			if (button.isEnabled()) {
				// The background is saved only when the button is enabled. It is restored on exit,
				// after an action, or when the button is disabled.
				button.oldBackground = button.getBackground();
				button.setBackground(MParameters.BUTTON_ROLLOVER_COLOR);
			}
		}
		public void mouseExited(MouseEvent e) {
			MButton button = (MButton)e.getSource();
			// The null check skips buttons that were entered while disabled, where nothing was
			// saved.
			if (button.isEnabled() && (button.oldBackground != null)) {
				button.setBackground(button.oldBackground);
				button.oldBackground = null;
			}
		}
	}
	
	private String iconName;
	private Color oldBackground;
		
	/**
	 * Constructor.
	 */
	public MButton() {
		this(null, EMPTY_ICON_16);
	}
	
	/**
	 * Protected constructor used by subclass to create a button using localized
	 * information in association with the specified class. 
	 * The text, icons and tool tip text are retrieved from {@link MParameters}.
	 * 
	 * @param buttonClass an optional class used to retrieve localized text
	 */
	protected MButton(Class buttonClass) {
		this(MParameters.getButtonText(buttonClass),
			 MImageIconCache.getImageIcon(MParameters.getButtonIconName(buttonClass)));
		Icon icon = getIcon();
		if (icon == null) {
			setIcon(EMPTY_ICON_16);
		}
		// An explicitly named disabled icon takes precedence over a gray copy of the normal icon.
		String disabledIconName = MParameters.getButtonDisabledIconName(buttonClass);
		if (disabledIconName != null) {
			setDisabledIcon(MImageIconCache.getImageIcon(disabledIconName));
		} else if (icon != null) {
			setDisabledIcon(MImageIconCache.getGrayImageIcon(MParameters.getButtonIconName(buttonClass)));				
		}
		String rollOverIconName = MParameters.getButtonRolloverIconName(buttonClass);
		if (rollOverIconName != null) {
			setRolloverIcon(MImageIconCache.getImageIcon(rollOverIconName));
		}
		String toolTipText = MParameters.getButtonToolTipText(buttonClass);
		if (toolTipText != null) {
			setToolTipText(toolTipText);
		}
	}

	/**
	 * Creates a button with specified text.
	 * 
	 * @param text the text of button.
     */
	public MButton(String text) {
		this(text, EMPTY_ICON_16);
	}
	
	/**
	 * Creates a button with specified text and icon.
	 * 
	 * @param text the text of the button
	 * @param icon the image icon
	 */
	public MButton(String text, Icon icon) {
		// A null icon is replaced, so getIcon() is never null after construction.
		super(text, (icon != null) ? icon : EMPTY_ICON_16);
		updateButtonCursor(this);
		// The constant is read once here, so the rollover handler is attached only when a rollover
		// color is configured.
		if (MParameters.BUTTON_ROLLOVER_COLOR != null) {
			addMouseListener(MOUSE_HANDLER);
		}
	}

	/**
	 * Sets a wait cursor on this button, performs the action, and
	 * resets the button cursor.
	 * The current background color is also restored.
	 * 
	 * @param event the action event.
	 */
	protected void fireActionPerformed(ActionEvent event) {
		// Any exception thrown by a listener is routed to MUtilities.handleException and does not
		// propagate to the caller.
		try {
			MWaitCursor waitCursor = new MWaitCursor(this);
            try {
                super.fireActionPerformed(event);
	        } finally {
	            // The finally block restores the cursor and the rollover background even when a
	            // listener throws.
	            waitCursor.restore();
	            if ((isEnabled()) && (oldBackground != null)) {
	                setBackground(oldBackground);
	            	oldBackground = null;
	            }
	        }
		} catch (Exception exception) {
			MUtilities.handleException(exception);
		}
	}
	
	/**
	 * Returns the name of the icon associated with this
	 * button, or <code>null</code> if there is no icon.
	 * 
	 * @return the icon name
	 */
	public String getIconName() {
		return iconName;
	}
	
	/**
	 * Sets whether this button is enabled. When the button is disabled,
	 * the background saved before a rollover is restored.
	 * 
	 * @param enabled true for making the button enabled
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// mouseExited does not restore the background of a disabled button, so it is restored here
		// when the button is disabled.
		if ((!enabled) && (oldBackground != null)) {
            setBackground(oldBackground);
        	oldBackground = null;
        }		
	}
 	
	/**
	 * Sets the icon name of this button and sets the icon
	 * retrieved from {@link MImageIconCache} for that name.
	 * 
	 * @param iconName the name of this button icon
	 */
	public void setIconName(String iconName) {
		this.iconName = iconName;
		setIcon(MImageIconCache.getImageIcon(iconName));
	}
	
	/**
	 * Calls <code>super</code> and then updates the tool tip text.
	 * 
	 * @param mnemonic the mnemonic
	 */
	public void setMnemonic(char mnemonic) {
		super.setMnemonic(mnemonic);
		// The one-space tool tip depends on the mnemonic, so it is recomputed on every change.
		updateButtonToolTipText(this);
	}
	
	/**
	 * Calls <code>super</code> and then updates the tool tip text.
	 * 
	 * @param mnemonic the mnemonic
	 */
	public void setMnemonic(int mnemonic) {
		super.setMnemonic(mnemonic);
		updateButtonToolTipText(this);
	}
	
	/**
	 * Calls <code>super</code> and then updates the mnemonic.
	 *
	 * @param text the text
	 * @see #updateButtonMnemonic(AbstractButton)
	 */
	public void setText(String text) {
		super.setText(text);
		// On an MButton, the setText call inside updateButtonMnemonic re-enters here and clears
		// the mnemonic for the stripped text.
		updateButtonMnemonic(this);
	}

	/**
	 * Sets the cursor of the button to a hand cursor, if possible.
	 * 
	 * @param button the button to update
	 */
	public static void updateButtonCursor(AbstractButton button) {
		if (MParameters.CURSOR_ON_BUTTON) {
			button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * Tries to set the right mnemonic for the specified button
	 * when the button's text is typically a localized string. 
	 * If the text contains the '&amp;' character followed by a letter 
	 * or digit, then the character is used as the button's mnemonic, 
	 * and it is removed from the text, as it is assumed that the text 
	 * comes from a translation properties file.
	 * Otherwise, the method clears the mnemonic, as if
	 * {@link javax.swing.AbstractButton#setMnemonic(int)} was called
	 * with 0. 
	 * 
	 * @param button the button to update
	 */
	public static void updateButtonMnemonic(AbstractButton button) {
		String text = button.getText();
		if (text != null) {
			int index = text.indexOf('&');
			if ((index != -1) && (index < text.length() - 1) && 
				(Character.isLetterOrDigit(text.charAt(index+1)))) {
				// This must come before setMnemonic, because the re-entrant setText clears the
				// mnemonic. For example, "Sa&ve" becomes "Save" with mnemonic 'V' at index 2.
				button.setText(new StringBuffer(text).deleteCharAt(index).toString());
				// The character is read from the original text, and it is upper-cased because key
				// codes for letters match upper-case characters.
				button.setMnemonic((int)Character.toUpperCase(text.charAt(index+1)));
				if (MParameters.IS_JAVA14_MIN) {
					// This underlines the exact position rather than the first matching character.
					button.setDisplayedMnemonicIndex(index);
				}
			} else {
				button.setMnemonic(0);
			}
		} else {
			button.setMnemonic(0);
		}
	}
	
	/**
	 * This methods updates the button tool tip text when the mnemonic is set or unset.
	 * If the mnemonic is set, the button has no tool tip text, and the look and feel
	 * is not one of CDE/Motif, Windows, Substance or JGoodies Plastic, then it is
	 * equivalent to calling <code>button.setToolTipText(" ")</code>.
	 * If the tool tip text is only composed of one space, and if the
	 * mnemonic is set to 0, then the tool tip text is reset to <code>null</code>.
	 * 
	 * @param button the button to update
	 */
	public static void updateButtonToolTipText(AbstractButton button) {
		int mnemonic = button.getMnemonic();
		String toolTipText = button.getToolTipText();
		LookAndFeel laf = UIManager.getLookAndFeel();
		String lafName = (laf != null ) ? laf.getName() : null;
		if ((mnemonic == 0) || (toolTipText != null) || (lafName == null) ||
			("CDE/Motif".equals(lafName)) ||
			("Windows".equals(lafName)) ||
			("Substance".equals(lafName)) ||
			(lafName.startsWith("JGoodies Plastic"))) {
			// Only the one-space tool tip set below is ever cleared. Real tool tip text is never
			// touched.
			if ((mnemonic == 0) && (" ".equals(toolTipText))) {
				button.setToolTipText(null);
			}
		} else {
			button.setToolTipText(" ");
		}
	}
}

/*
 * Provides one popup menu of edit commands (cut, copy, paste, clear, clear all, select all, undo,
 * redo, insert date and time) that can serve many text components. Each registered component
 * forwards right-button releases to mouseReleased, which calls show. show runs prepareShow, which
 * retargets the shared textComponent field to the clicked component and enables each item from its
 * state. actionPerformed then applies the chosen item to that component. toMenu moves the same
 * item instances into an Edit menu, whose selection listener calls prepareShow with the permanent
 * focus owner instead.
 */
package evnovia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 *
 * Text component popup menu
 *
 */

class MTextComponentPopupMenu extends JPopupMenu {

  private static final long serialVersionUID = 1L;

  /**
   * Locale in force at the last init; prepareShow compares it with the current default to decide
   * whether to rebuild the items.
   */
  private Locale defaultLocale;

  private JMenuItem cutItem;
  private JMenuItem copyItem;
  private JMenuItem pasteItem;
  private JMenuItem clearItem;
  private JMenuItem clearAllItem;
  private JMenuItem selectAllItem;
  private JMenuItem undoItem;
  private JMenuItem redoItem;
  private JMenuItem dateTimeItem;

  private JTextComponent textComponent;

  /**
   * One listener instance is shared by all items, so actionPerformed must tell them apart by event
   * source.
   */
  private final ActionListener actionHandler = new ActionListener() {
    public void actionPerformed(ActionEvent actionEvent) {
      MTextComponentPopupMenu.this.actionPerformed(actionEvent);
    }
  };

  /**
   * A single instance is kept so removeTextComponent removes exactly the listener that
   * addTextComponent added.
   */
  private final MouseListener mouseHandler = new MouseAdapter() {
    public void mouseReleased(MouseEvent mouseEvent) {
      MTextComponentPopupMenu.this.mouseReleased(mouseEvent);
    }
  };

  public MTextComponentPopupMenu() {
    init();
  }

  public void actionPerformed(ActionEvent actionEvent) {

    // prepareShow leaves textComponent null when the target was not a text component; nothing
    // happens then.
    if (textComponent == null) return;

    JMenuItem item = (JMenuItem)actionEvent.getSource();
    boolean isEditable = textComponent.isEditable();
    // Selection bounds are read before any change; with no selection start equals end, so clear
    // removes zero characters.
    int start = textComponent.getSelectionStart();
    int end = textComponent.getSelectionEnd();

    if (item.equals(cutItem))
      textComponent.cut();
    else if (item.equals(copyItem))
      textComponent.copy();
    else if (item.equals(pasteItem))
      textComponent.paste();
    else if (item.equals(clearItem))
      try {
        // A failed removal, such as a BadLocationException, is reported only by a beep.
        textComponent.getDocument().remove(start, end-start);
      }
      catch (Exception ex) { getToolkit().beep(); }
    else if (item.equals(clearAllItem) && isEditable) {
      // Unlike the other branches, clear all checks editability here rather than relying only on
      // the item being disabled.
      textComponent.setText("");
    }
    else if (item.equals(selectAllItem)) {
      textComponent.requestFocus();
      textComponent.selectAll();
    }
    else if (item.equals(undoItem))
      ((MUndoableView)((MViewAdaptee)textComponent).getView()).getUndoManager().undo();
    else if (item.equals(redoItem))
      ((MUndoableView)((MViewAdaptee)textComponent).getView()).getUndoManager().redo();
    else if (item.equals(dateTimeItem)) {
      // The date replaces the selection: with the selection at 3..7, four characters are removed
      // and the date is inserted at offset 3.
      try {
        textComponent.getDocument().remove(start, end-start);
        textComponent.getDocument().insertString(start,getDateHeure(),null);
      }
      catch (Exception ex) { getToolkit().beep(); }
    }

  }

  public void addTextComponent(JTextComponent textComponent) {
    this.textComponent = textComponent;
    textComponent.addMouseListener(mouseHandler);
    textComponent.add(this);
  }

  public String getDateHeure() {
    // A new short date and short time format is built on each call, so it follows the current
    // default locale.
    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    return dateFormat.format(new Date());
  }

  protected void init() {

    defaultLocale = Locale.getDefault();

    cutItem = MParameters.buttonToMenuItem(new MUtilities.CutButton());
    copyItem = MParameters.buttonToMenuItem(new MUtilities.CopyButton());
    pasteItem = MParameters.buttonToMenuItem(new MUtilities.PasteButton());
    clearItem = MParameters.buttonToMenuItem(new MUtilities.ClearButton());
    clearAllItem = MParameters.buttonToMenuItem(new MUtilities.ClearAllButton());
    selectAllItem = MParameters.buttonToMenuItem(new MUtilities.SelectAllButton());
    undoItem = MParameters.buttonToMenuItem(new MUtilities.UndoButton());
    redoItem = MParameters.buttonToMenuItem(new MUtilities.RedoButton());
    dateTimeItem = MParameters.buttonToMenuItem(new MUtilities.DateTimeButton());

    // Platform menu shortcut modifier, Ctrl on most systems and Command on macOS.
    int menuMask = getToolkit().getMenuShortcutKeyMask();
    cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,menuMask));
    copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,menuMask));
    pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,menuMask));
    clearItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_CLEAR,0));
    selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,menuMask));
    // Undo and redo keystrokes are parsed from strings; clear all and date/time get no
    // accelerator.
    undoItem.setAccelerator(KeyStroke.getKeyStroke(MParameters.UNDO_KEY_STROKE));
    redoItem.setAccelerator(KeyStroke.getKeyStroke(MParameters.REDO_KEY_STROKE));

    cutItem.addActionListener(actionHandler);
    copyItem.addActionListener(actionHandler);
    pasteItem.addActionListener(actionHandler);
    clearItem.addActionListener(actionHandler);
    clearAllItem.addActionListener(actionHandler);
    selectAllItem.addActionListener(actionHandler);
    undoItem.addActionListener(actionHandler);
    redoItem.addActionListener(actionHandler);
    dateTimeItem.addActionListener(actionHandler);

    add(cutItem);
    add(copyItem);
    add(pasteItem);
    add(clearItem);
    addSeparator();
    add(clearAllItem);
    add(selectAllItem);
    // Undo and redo appear only when an undo limit is configured, the same condition under which
    // MTextField creates its undo manager.
    if (MParameters.UNDO_LIMIT > 0) {
      addSeparator();
      add(undoItem);
      add(redoItem);
    }
    addSeparator();
    add(dateTimeItem);

  }

  public void mouseReleased(MouseEvent mouseEvent) {
    // The popup trigger flag differs by platform, so a right-button release also opens the menu.
    if (mouseEvent.isPopupTrigger() || SwingUtilities.isRightMouseButton(mouseEvent))
      show(mouseEvent.getComponent(),mouseEvent.getX(),mouseEvent.getY());
  }

  protected void prepareShow(Component component) {

    // For a non-text or hidden component every flag below is false, so every item ends up
    // disabled.
    textComponent = (component instanceof JTextComponent)? (JTextComponent)component : null;
    boolean isOK = (textComponent != null) && textComponent.isShowing();
    boolean isEditable = isOK && textComponent.isEditable() && textComponent.isEnabled();
    boolean isSelected = isOK && (textComponent.getSelectedText() != null) && (textComponent.getSelectedText().length() > 0);
    boolean isNotEmpty = isOK && (textComponent.getText() != null) && (textComponent.getText().length() > 0);

    UndoManager undoManager = null;
    if ((textComponent instanceof MViewAdaptee)
    && (((MViewAdaptee)textComponent).getView() instanceof MUndoableView))
      undoManager = ((MUndoableView)(((MViewAdaptee)textComponent).getView())).getUndoManager();

    // Undo and redo need an editable component as well as an undo manager.
    boolean isUndoable = isEditable && (undoManager != null);

    // init creates new item instances, so the enable flags below must be applied after the
    // rebuild. Items that toMenu moved to the Edit menu are kept, since that menu still holds them.
    if (!Locale.getDefault().equals(defaultLocale) && cutItem.getParent() == this) {
      removeAll();
      init();
    }

    cutItem.setEnabled(isEditable && isSelected);
    copyItem.setEnabled(isSelected);
    pasteItem.setEnabled(isEditable);
    clearItem.setEnabled(isEditable && isSelected);
    clearAllItem.setEnabled(isEditable && isNotEmpty);
    selectAllItem.setEnabled(isNotEmpty);
    undoItem.setEnabled(isUndoable && undoManager.canUndo());
    redoItem.setEnabled(isUndoable && undoManager.canRedo());
    // Date insertion is offered only for MStringField and JTextArea components.
    dateTimeItem.setEnabled(isEditable && ((component instanceof MStringField) || (component instanceof JTextArea)));

  }

  public void removeTextComponent(JTextComponent textComponent) {
    this.textComponent = textComponent;
    textComponent.removeMouseListener(mouseHandler);
    textComponent.remove(this);
  }

  public void show(Component component, int x, int y) {
    // Item states must be set before the menu becomes visible.
    prepareShow(component);
    super.show(component,x,y);
  }

  /**
   * A Swing component has one parent, so adding the items here removes them from the popup;
   * prepareShow's parent check then skips the locale rebuild.
   */
  public MMenu toMenu() {
    final MMenu menu  = new MMenu(EvnoViaConfig.getString("EDIT_MENU_TEXT","&Edition"));
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent event){
        // The permanent focus owner is used so the target is the component that last held lasting
        // focus, not the menu being opened.
        prepareShow(MUtilities.getPermanentFocusOwner());
      }
      public void menuDeselected(MenuEvent event) {}
      public void menuCanceled(MenuEvent event) {}
    });
    menu.add(cutItem);
    menu.add(copyItem);
    menu.add(pasteItem);
    menu.add(clearItem);
    menu.addSeparator();
    menu.add(clearAllItem);
    menu.add(selectAllItem);
    if (MParameters.UNDO_LIMIT > 0) {
      menu.addSeparator();
      menu.add(undoItem);
      menu.add(redoItem);
    }
    menu.addSeparator();
    menu.add(dateTimeItem);
    return menu;
  }

}

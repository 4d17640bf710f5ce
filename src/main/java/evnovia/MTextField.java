package evnovia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 *
 * Champ de texte contenant le menu popup standard, reposant sur la classe JTextField :<BR>
 * - modèle affecté sur perte du focus ou sur la touche Entrée
 * - état obligatoire de saisie
 * - document pouvant être verrouillable
 * - document pouvant être limité en nombre de caractères
 *
 */

public abstract class MTextField extends JTextField implements MViewAdaptee {

  /**
   * One popup is shared by every field. It is null when popup menus are turned off.
   */
  static final MTextComponentPopupMenu POPUP_MENU = (MParameters.USE_POPUP_MENUS)? new MTextComponentPopupMenu() : null;

  static final KeyStroke UNDO_KEY_STROKE = KeyStroke.getKeyStroke(MParameters.UNDO_KEY_STROKE);
  static final KeyStroke REDO_KEY_STROKE = KeyStroke.getKeyStroke(MParameters.REDO_KEY_STROKE);

  /**
   * These are stateless shared handlers that forward each event to the field that raised it.
   */
  private static class FocusHandler implements FocusListener {
    public void focusGained(FocusEvent focusEvent) {
      Object source = focusEvent.getSource();
      if (source instanceof MTextField)
        ((MTextField)source).focusEvent(focusEvent);
    }
    public void focusLost(FocusEvent focusEvent){
      Object source = focusEvent.getSource();
      if (source instanceof MTextField)
        ((MTextField)source).focusEvent(focusEvent);
    }
  }

  private static class KeyHandler implements KeyListener {
    public void keyPressed(KeyEvent keyEvent) {
      Object source = keyEvent.getSource();
      if (source instanceof MTextField)
        ((MTextField)source).keyEvent(keyEvent);
    }
    public void keyReleased(KeyEvent keyEvent) {
      Object source = keyEvent.getSource();
      if (source instanceof MTextField)
        ((MTextField)source).keyEvent(keyEvent);
    }
    public void keyTyped(KeyEvent keyEvent) {
      Object source = keyEvent.getSource();
      if (source instanceof MTextField)
        ((MTextField)source).keyEvent(keyEvent);
    }
  }

  private static final FocusHandler FOCUS_HANDLER = new FocusHandler();
  private static final KeyHandler KEY_HANDLER = new KeyHandler();

  /**
   * One action is shared by all fields. It acts on the source field and does nothing when that
   * field is locked or has nothing to undo.
   */
  private static final Action UNDO_ACTION = new AbstractAction("Undo") {
    private static final long serialVersionUID = 1L;
    public void actionPerformed(ActionEvent actionEvent) {
      Object source = actionEvent.getSource();
      if ((source instanceof MTextField)
      && ((MTextField)source).isEditable()
      && ((MTextField)source).getUndoManager().canUndo())
        ((MTextField)source).getUndoManager().undo();
    }
  };

  private static final Action REDO_ACTION = new AbstractAction("Redo") {
    private static final long serialVersionUID = 1L;
    public void actionPerformed(ActionEvent actionEvent) {
      Object source = actionEvent.getSource();
      if ((source instanceof MTextField)
      && ((MTextField)source).isEditable()
      && ((MTextField)source).getUndoManager().canRedo())
        ((MTextField)source).getUndoManager().redo();
    }
  };

  /** Vue assignée à ce champ */
  protected MView view;

  /** dernière valeur modèle affectée à la vue */
  private Object lastValue;

  /** vrai si la valeur modèle ne peut pas être nulle */
  private boolean notNull;
  
  /** vrai si la valeur modèle est invalide (nulle alors qu'elle ne devrait pas l'être) */
  private boolean invalidNull;

  /** sauvegarde de la couleur de fond quand ce champ est inactif */
  private Color oldBackground;

  /** couleur du texte avant une exception */
  private Color oldForeground;

  /** Undo manager pour pouvoir défaire les actions */
  private UndoManager undoManager;

  /**
   * Constructeur par défaut
   */
  protected MTextField() {
    this(null);
  }

  /**
   * Constructeur
   * @param document modèle
   */
  protected MTextField(Document document) {

    // A null document makes JTextField call createDefaultModel, so the field gets an
    // MTextDocument. getTextDocument relies on that cast.
    super(document,null,0);

    // écouteurs
    addFocusListener(FOCUS_HANDLER);
    addKeyListener(KEY_HANDLER);

    // popup menu
    if (POPUP_MENU != null)
      POPUP_MENU.addTextComponent(this);

    // undo manager
    if (getUndoManager() != null)
      getDocument().addUndoableEditListener(getUndoManager());

    // Glisser - déplacer
    if (MParameters.IS_JAVA14_MIN && MParameters.ENABLE_DRAG_AND_DROP)
      setDragEnabled(true);

  }

  /**
   * Beep personnalisé
   */
  protected void beep() { getTextDocument().beep(); }

  /**
   * -1 means the document has no length limit.
   */
  protected Document createDefaultModel() { return new MTextDocument(-1); }

  /**
   * Evénement sur champ de texte
   * @param focusEvent
   */
  protected void focusEvent(FocusEvent focusEvent) {
    try {
      switch(focusEvent.getID()) {

        case FocusEvent.FOCUS_GAINED :
          if (MParameters.TEXT_SELECTION_ON_FOCUS_GAINED && isEditable())
            selectAll();
          break;

        case FocusEvent.FOCUS_LOST :
          if (isEditable()) {
            MView view = getView();
            // Leaving the field pushes the view's model back through setModel. Any exception turns
            // the text to the invalid colour and beeps.
            Object value = view.getModel();
            boolean oldInvalidNull = invalidNull;
            // The field is flagged when a value is required but absent. It repaints only when the
            // flag changes, to draw or erase the compulsory rectangle.
            invalidNull = isNotNull() && (value == null);
            view.setModel(value);
            if (invalidNull != oldInvalidNull)
              repaint();
          }
          // After a successful commit, the colour saved before an earlier failure is restored. A
          // locked field keeps its saved colour for the unlock.
          if (isEditable() && oldForeground != null) {
            setForeground(oldForeground);
            oldForeground = null;
          }
          break;

      }
    }
    catch (Exception e) {
      // The colour is saved only once, so repeated failures do not store the invalid colour as the
      // one to restore.
      if (oldForeground == null)
        oldForeground = getForeground();
      setForeground(UIManager.getColor("TextField.invalidForeground"));
      beep();
    }
  }

  /**
   *
   * @return dernière valeur assignée au modèle
   */
  protected Object getLastValue() { return lastValue; }

  protected MTextDocument getTextDocument() { return (MTextDocument)getDocument(); }

  /**
   *
   * @return Undo manager ou null si pas d'undo assigné
   */
  protected UndoManager getUndoManager() {
    // The manager is created lazily and only when UNDO_LIMIT is positive. Callers must handle a
    // null result.
    if ((undoManager == null) && (MParameters.UNDO_LIMIT > 0)) {
      undoManager = new UndoManager();
      undoManager.setLimit(MParameters.UNDO_LIMIT);
      getActionMap().put("Undo",UNDO_ACTION);
      getInputMap().put(UNDO_KEY_STROKE,"Undo");
      getActionMap().put("Redo",REDO_ACTION);
      getInputMap().put(REDO_KEY_STROKE,"Redo");
    }
    return undoManager;
  }

  public abstract MView getView();

  /**
   * Evénement clavier
   * @param keyEvent
   */
  protected void keyEvent(KeyEvent keyEvent) {

    try {
      // Pressing Enter commits exactly as losing focus does.
      if ((keyEvent.getID() == KeyEvent.KEY_PRESSED) && (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)) {
        if (isEditable()) {
          MView view = getView();
          Object value = view.getModel();
          boolean oldInvalidNull = invalidNull;
          invalidNull = isNotNull() && (value == null);
          view.setModel(value);
          if (invalidNull != oldInvalidNull)
            repaint();
        }
        if (isEditable() && oldForeground != null) {
          setForeground(oldForeground);
          oldForeground = null;
        }
      }
    }
    catch (Exception e) {
      if (oldForeground == null)
        oldForeground = getForeground();
      setForeground(UIManager.getColor("TextField.invalidForeground"));
      beep();
    }

  }

  /**
   * Affecter le verrouillage
   * @param newEditable vrai pour déverrouiller
   */
  public void setEditable(boolean newEditable) {

    // Colours are saved only on the transition from editable to locked, and restored on the
    // reverse transition. oldForeground is the same field the commit error path uses, so a colour
    // it already saved before a failure is kept.
    if (isEditable() && !newEditable) {
      oldBackground = getBackground();
      if (oldForeground == null)
        oldForeground = getForeground();
      setBackground(UIManager.getColor("TextField.inactiveBackground"));
      setForeground(UIManager.getColor("TextField.foreground"));
    }
    else if (!isEditable() && newEditable) {
      setBackground(oldBackground);
      setForeground(oldForeground);
      oldBackground = null; oldForeground = null;
    }

    // This guards against being called while no document is set yet.
    if (getDocument() != null)
      getTextDocument().setEditable(newEditable);

    super.setEditable(newEditable);

  }

  /**
   * Affecter l'activation
   * @param newEnabled
   */
  public void setEnabled(boolean newEnabled) { setEditable(newEnabled); }

  /**
   * Affecter la dernière valeur assignée au modèle
   * @param newLastValue
   */
  protected void setLastValue(Object newLastValue) { lastValue = newLastValue; }

  /**
   * @return vrai si la valeur ne doit pas être nulle
   */
  protected boolean isNotNull() { return notNull; }
  
	/**
	 * Affecter l'obligation de saisie
	 * @param notNull vrai si obligatoire
	 */
	protected void setNotNull(boolean notNull) {
		this.notNull = notNull;
		if (!notNull && invalidNull) {
			invalidNull = false;
			repaint();
		}
	}

  /**
   * Modifier le texte en déverrouillant temporairement le document, puis notifier le changement de valeur
   * @param newText
   */
  public void setText(String newText) {

    // si le texte change dans la vue
    if (!getText().equals(newText)) {
      // déverrouiller le document si nécessaire
      MTextDocument document = getTextDocument();
      boolean oldEditable = document.isEditable();
      // MTextDocument drops edits while locked, so it is unlocked temporarily to let programmatic
      // text through.
      document.setEditable(true);
      // assigner le champ de texte
      super.setText(newText);
      // The caret is moved to the start so the beginning of the text is what shows.
      setCaretPosition(0);
      // remettre le document dans son état précédent
      document.setEditable(oldEditable);
    }

    // déclencher un événement sur ce champ
    MView view = getView();
    String propertyName = view.getModelName();
    Object oldValue = getLastValue();
    // The property event is computed even when the text is unchanged, using the view's current
    // model value.
    Object newValue = view.getModel();
    setLastValue(newValue);

    // si nécessaire, réafficher le champ pour ôter le rectangle d'obligation de saisie
    if (invalidNull && (newValue != null)) {
      invalidNull = false;
      repaint();
    }

    // lancer l'événement de changement de propriété
    if ((oldValue != null) || (newValue != null))
      firePropertyChange(propertyName,oldValue,newValue);

  }

  /**
   * Peindre le composant, y compris l'entourage d'obligation de saisie si la valeur n'est pas renseignée
   * @param graphics graphique sur lequel peindre
   */
  public void paint(Graphics graphics) {

    // peindre le composant "classique"
    super.paint(graphics);

    // dessiner le rectangle
    if (invalidNull && (MParameters.COMPULSORY_VALUE != null)) {
      // A copy of the Graphics is used so the colour change does not leak into later painting. For
      // example, with insets of 2 on every side and a 100x20 field, the rectangle is at (0,0) with
      // width 99 and height 19, so its right and bottom edges are the field's last pixels.
      Graphics g = graphics.create();
      g.setColor(MParameters.COMPULSORY_VALUE);
      Insets insets = getBorder().getBorderInsets(this);
      g.drawRect(insets.left-2,insets.top-2,getWidth() - insets.right - insets.left + 3, getHeight() - insets.bottom - insets.top + 3);
      g.dispose();
    }

  }

}

/*
 * Multi-line string entry built as a JScrollPane around a lazily created JTextArea whose document
 * is an MTextDocument with a length limit. The value is read through getString, which trims the
 * text and turns blank text into null. It is written through setString, which fires a "string"
 * property change against the last reported value. Shared static handlers pass the inner area's
 * focus and key events to the enclosing MStringArea, which normalizes the text on focus loss and
 * turns Tab into focus traversal. Optional undo and redo are wired to the document and to key
 * bindings.
 */
package evnovia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * Zone de saisie multiligne d'une chaine de caractères.
 * Une chaine vide ou ne contenant que des espaces est convertie en la
 * valeur null, et les espaces en début et en fin de chaine ne sont pas
 * pris en compte.
 * <br>
 * On peut de surcroit spécifier sur cette classe une longueur maximale
 * de caractères qu'autorise ce champ, par la méthode setMaxLength.
 * La valeur par defaut est la valeur statique
 * STRING_AREA_DEFAULT_MAX_LENGTH trouvée dans MParameters.
 */
public class MStringArea extends JScrollPane implements MViewAdaptee {
   private static final long serialVersionUID = 1L;

   /**
    * The popup menu and the undo and redo key strokes are the ones of MTextField, so both kinds of
    * field share the same menu instance and bindings.
    */
   private static final MTextComponentPopupMenu POPUP_MENU = MTextField.POPUP_MENU;
   private static final KeyStroke UNDO_KEY_STROKE = MTextField.UNDO_KEY_STROKE;
   private static final KeyStroke REDO_KEY_STROKE = MTextField.REDO_KEY_STROKE;

   /**
    * One handler instance serves every area; each event finds its own MStringArea through
    * getInstance, so the handlers keep no per-area state.
    */
   private static final FocusHandler FOCUS_HANDLER = new FocusHandler();
   private static final KeyHandler KEY_HANDLER = new KeyHandler();
   /**
    * Shared by all areas through each text area's action map; it undoes only when the owning area
    * is editable and its undo manager has something to undo.
    */
   private static final Action UNDO_ACTION = new AbstractAction("Undo") {
      private static final long serialVersionUID = 1L;


      public void actionPerformed(ActionEvent actionEvent) {
         MStringArea source = getInstance(actionEvent);
         if (source != null && source.isEditable() && source.getUndoManager().canUndo()) {
            source.getUndoManager().undo();
         }
      }
   };
   /**
    * Same as UNDO_ACTION but for redo, gated on canRedo.
    */
   private static final Action REDO_ACTION = new AbstractAction("Redo") {
      private static final long serialVersionUID = 1L;


      public void actionPerformed(ActionEvent actionEvent) {
         MStringArea source = getInstance(actionEvent);
         if (source != null && source.isEditable() && source.getUndoManager().canRedo()) {
            source.getUndoManager().redo();
         }
      }
   };

   private JTextArea textArea;
   private UndoManager undoManager;
   /**
    * Last model value reported by setString, used as the old value of the next property change.
    */
   private Object lastValue;
   /**
    * Colors saved when the area turns read-only, then restored and cleared when it turns editable
    * again.
    */
   private Color oldBackground;
   private Color oldForeground;
   private MView view;


   public MStringArea() {
      super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      // enleve le focus sur les scrollbars
      if (getVerticalScrollBar() != null) {
         getVerticalScrollBar().setFocusable(false);
      }
      if (getHorizontalScrollBar() != null) {
         getHorizontalScrollBar().setFocusable(false);
      }

      // getTextArea must run before getUndoManager, because getUndoManager reads the textArea
      // field directly to install its key bindings.
      setViewportView(getTextArea());
      setSize(300, 65);

      getTextArea().addFocusListener(FOCUS_HANDLER);
      getTextArea().addKeyListener(KEY_HANDLER);
      if (POPUP_MENU != null) {
         POPUP_MENU.addTextComponent(getTextArea());
      }
      // getUndoManager returns null when MParameters.UNDO_LIMIT is zero or negative, and in that
      // case no undo listener is attached.
      if (getUndoManager() != null) {
         getTextArea().getDocument().addUndoableEditListener(getUndoManager());
      }
   }


   protected void focusEvent(FocusEvent focusEvent) {
      switch (focusEvent.getID()) {
         case FocusEvent.FOCUS_GAINED:
            if (MParameters.TEXT_SELECTION_ON_FOCUS_GAINED && isEditable()) {
               getTextArea().selectAll();
            }
            break;

         case FocusEvent.FOCUS_LOST:
            // On leaving the field the model is read back and written again: text "  hi " gives
            // "hi" from getString, then setString replaces the text with "hi" and fires a change
            // from the last value to "hi".
            if (isEditable()) {
               // réaffecte le modèle lorsque l'utilisateur quitte le champ
               MView view = getView();
               view.setModel(view.getModel());
            }
            break;
      }

      // The event is sent again with this scroll pane as its source, so focus listeners registered
      // on the MStringArea, and not only those on its inner text area, are notified.
      super.processFocusEvent(new FocusEvent(this, focusEvent.getID(), focusEvent.isTemporary()));
   }


   /**
    * Finds the MStringArea that encloses the event source through MUtilities.getAncestorOfClass;
    * returns null when the source is not a Component.
    */
   protected static MStringArea getInstance(EventObject event) {
      if (event.getSource() instanceof Component) {
         return (MStringArea) MUtilities.getAncestorOfClass(MStringArea.class, (Component) event.getSource());
      } else {
         return null;
      }
   }


   protected Object getLastValue() {
      return lastValue;
   }


   public int getMaxLength() {
      return getTextDocument().getMaxLength();
   }


   /**
    * Blank text maps to null: "  abc " gives "abc" and "   " gives null.
    */
   public String getString() {
      String result = getTextArea().getText();

      if (result != null) {
         result = result.trim();
         if (result.length() == 0) {
            result = null;
         }
      }

      return result;
   }


   protected JTextArea getTextArea() {
      if (textArea == null) {
         // Every text area gets an MTextDocument, which the cast in getTextDocument depends on;
         // its limit starts at STRING_AREA_DEFAULT_MAX_LENGTH and setMaxLength changes it.
         Document document = new MTextDocument(MParameters.STRING_AREA_DEFAULT_MAX_LENGTH);
         JTextArea result = new JTextArea(document);

         // retour à la ligne automatique, en coupant entre les mots
         result.setLineWrap(true);
         result.setWrapStyleWord(true);

         // Drag support is turned on only when both MParameters flags allow it.
         if (MParameters.IS_JAVA14_MIN && MParameters.ENABLE_DRAG_AND_DROP) {
            result.setDragEnabled(true);
         }

         textArea = result;
      }

      return textArea;
   }


   // le document de la zone de texte est toujours un MTextDocument
   protected MTextDocument getTextDocument() {
      return (MTextDocument) getTextArea().getDocument();
   }


   /**
    * Created on the first call only when UNDO_LIMIT is positive, and that first call also binds
    * the undo and redo key strokes on the text area; otherwise every call returns null.
    */
   protected UndoManager getUndoManager() {
      if (undoManager == null && MParameters.UNDO_LIMIT > 0) {
         undoManager = new UndoManager();
         undoManager.setLimit(MParameters.UNDO_LIMIT);

         textArea.getActionMap().put("Undo", UNDO_ACTION);
         textArea.getInputMap().put(UNDO_KEY_STROKE, "Undo");

         textArea.getActionMap().put("Redo", REDO_ACTION);
         textArea.getInputMap().put(REDO_KEY_STROKE, "Redo");
      }

      return undoManager;
   }


   /**
    * Retourne l'objet View adaptant cette classe au modèle MVC.
    * 
    * @return l'objet View de cet objet.
    */
   public MView getView() {
      if (view == null) {
         view = new StringAreaAdapter();
      }
      return view;
   }


   public boolean isEditable() {
      return getTextArea().isEditable();
   }


   /**
    * Only KEY_PRESSED events carrying a tab character are handled; consuming the event keeps the
    * text area from inserting the tab, and Shift reverses the focus direction.
    */
   protected void keyEvent(KeyEvent keyEvent) {
      // la touche tab déplace le focus au lieu d'insérer une tabulation
      if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyEvent.getKeyChar() == '\t') {
         keyEvent.consume();

         if (keyEvent.isShiftDown()) {
            FocusManager.getCurrentManager().focusPreviousComponent(getTextArea());
         } else {
            FocusManager.getCurrentManager().focusNextComponent(getTextArea());
         }
      }
   }


   public void setEditable(boolean editable) {
      JTextArea textArea = getTextArea();

      // Colors are saved and restored only on a real change of state, so calling
      // setEditable(false) twice does not overwrite the saved colors with the inactive ones.
      if (textArea.isEditable() && !editable) {
         // sauvegarde des couleurs du champ et passage aux couleurs inactives
         oldBackground = textArea.getBackground();
         oldForeground = textArea.getForeground();
         textArea.setBackground(UIManager.getColor("TextField.inactiveBackground"));
         textArea.setForeground(UIManager.getColor("TextField.foreground"));
      } else if (!textArea.isEditable() && editable) {
         // recopie des couleurs du champ
         textArea.setBackground(oldBackground);
         textArea.setForeground(oldForeground);

         oldBackground = null;
         oldForeground = null;
      }

      // The document's editable flag and the text area's flag are kept equal.
      getTextDocument().setEditable(editable);
      textArea.setEditable(editable);
   }


   /**
    * Disabling only makes the area read-only through setEditable; the component's own enabled
    * state is left unchanged.
    */
   public void setEnabled(boolean enabled) {
      setEditable(enabled);
   }


   protected void setLastValue(Object value) {
      lastValue = value;
   }


   public void setMaxLength(int maxLength) {
      getTextDocument().setMaxLength(maxLength);
   }


   public void setString(String string) {
      // The text is replaced only when it differs; a null string never equals the current text, so
      // setString(null) always clears it.
      if (!getTextArea().getText().equals(string)) {
         JTextArea textArea = getTextArea();
         MTextDocument document = getTextDocument();

         // passage du document en editable
         boolean isEditable = document.isEditable();
         // The document's editable flag is set to true around setText and restored afterwards, so
         // programmatic values are written whatever the area's editable state.
         document.setEditable(true);

         textArea.setText(string);
         // place le curseur au début du texte
         textArea.setCaretPosition(0);

         // rétablissement de l'etat du document
         document.setEditable(isEditable);
      }

      MView view = getView();
      String propertyName = view.getModelName();
      Object oldValue = getLastValue();
      Object newValue = view.getModel();
      setLastValue(newValue);
      // The change compares the last reported value with the trimmed model and is skipped when
      // both are null, so clearing an already empty area fires nothing.
      if (oldValue != null || newValue != null) {
         firePropertyChange(propertyName, oldValue, newValue);
      }
   }


   /**
    * Both focus gain and focus loss go to focusEvent of the enclosing area.
    */
   private static class FocusHandler implements FocusListener {
      public void focusGained(FocusEvent focusEvent) {
         MStringArea source = getInstance(focusEvent);
         if (source != null) {
            source.focusEvent(focusEvent);
         }
      }


      public void focusLost(FocusEvent focusEvent) {
         MStringArea source = getInstance(focusEvent);
         if (source != null) {
            source.focusEvent(focusEvent);
         }
      }
   }


   /**
    * All three key callbacks forward to keyEvent, which acts only on KEY_PRESSED.
    */
   private static class KeyHandler implements KeyListener {
      public void keyPressed(KeyEvent keyEvent) {
         MStringArea source = getInstance(keyEvent);
         if (source != null) {
            source.keyEvent(keyEvent);
         }
      }


      public void keyReleased(KeyEvent keyEvent) {
         MStringArea source = getInstance(keyEvent);
         if (source != null) {
            source.keyEvent(keyEvent);
         }
      }


      public void keyTyped(KeyEvent keyEvent) {
         MStringArea source = getInstance(keyEvent);
         if (source != null) {
            source.keyEvent(keyEvent);
         }
      }
   }


   /**
    * Exposes the area to the MVC layer under the model name "string", which matches the property
    * name fired by setString; getModel returns the trimmed value or null.
    */
   private class StringAreaAdapter implements MUndoableView {
      public String getModelName() {
         return "string";
      }


      public MViewAdaptee getAdaptee() {
         return MStringArea.this;
      }


      public Object getModel() {
         return getString();
      }


      /**
       * Only null or a String is accepted, checked through MAssertion before the cast.
       */
      public void setModel(Object model) {
         MAssertion.preCondition(model == null || model instanceof String,
         "Dans MStringArea.StringAreaAdapter.setModel, le model n'est pas null ou une instance de String");

         setString((String) model);
      }


      public UndoManager getUndoManager() {
         return MStringArea.this.getUndoManager();
      }
   }
}

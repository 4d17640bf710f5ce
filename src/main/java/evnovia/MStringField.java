/*
 * Single-line string field on top of MTextField whose value is the trimmed text, with blank text
 * reported as null. Values are written through setString, which flattens line breaks, and the
 * default document is an MTextDocument limited to STRING_FIELD_DEFAULT_MAX_LENGTH.
 * StringFieldAdapter exposes the value as the "string" model together with the field's undo
 * manager.
 */
package evnovia;

import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

public class MStringField extends MTextField {
   private static final long serialVersionUID = 1;


   private class StringFieldAdapter implements MUndoableView {
      public String getModelName() {
         return "string";
      }


      public MViewAdaptee getAdaptee() {
         return MStringField.this;
      }


      public Object getModel() {
         return getString();
      }


      public void setModel(Object model) {
         MAssertion.preCondition(model == null || model instanceof String,
            "Dans MStringField.StringFieldAdapter.setModel, le model n'est pas null ou une instance de String");

         setString((String) model);
      }


      public UndoManager getUndoManager() {
         return MStringField.this.getUndoManager();
      }
   }


   public MStringField() {
      super();
   }


   public int getMaxLength() {
      return getTextDocument().getMaxLength();
   }


   /**
    * Trimmed the same way as in MStringArea: " ab " gives "ab", and empty or all-space text gives
    * null.
    */
   public String getString() {
      String result = super.getText();

      if (result != null) {
         result = result.trim();
         if (result.length() == 0) {
            result = null;
         }
      }

      return result;
   }


   /**
    * Created on the first call and kept in the inherited view field.
    */
   public MView getView() {
      if (view == null) {
         view = new StringFieldAdapter();
      }
      return view;
   }


   public void setMaxLength(int maxLength) {
      getTextDocument().setMaxLength(maxLength);
   }


   public void setString(String string) {
      // un champ sur une seule ligne : les retours à la ligne sont convertis en espaces
      if (string != null && string.indexOf('\n') != -1) {
         // Only '\n' is replaced, with one space per break: "a\nb" becomes "a b".
         super.setText(string.replace('\n', ' '));
      } else {
         super.setText(string);
      }
   }


   /**
    * Gives the field an MTextDocument with the default limit when JTextField builds its default
    * document, so getMaxLength and setMaxLength act on that limit.
    */
   protected Document createDefaultModel() {
      return new MTextDocument(MParameters.STRING_FIELD_DEFAULT_MAX_LENGTH);
   }
}

package evnovia;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document d'un champ décimal : des chiffres, un signe moins en tête et un seul
 * séparateur décimal (MParameters.DOUBLE_DECIMAL_SEPARATOR).
 */
public class MDoubleDocument extends MTextDocument {

  private static final long serialVersionUID = 1L;

  public MDoubleDocument() {
    super(-1);
  }

  public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
    if ((string == null) || (string.length() == 0))
      return;
    if (isEditable()) {
      String text = getText(0, getLength());
      text = text.substring(0, offset) + string + text.substring(offset);
      String separator = java.util.regex.Pattern.quote(String.valueOf(MParameters.DOUBLE_DECIMAL_SEPARATOR));
      if (!text.matches("-?[0-9]*(" + separator + "[0-9]*)?")) {
        beep();
        return;
      }
    }
    super.insertString(offset, string, attributeSet);
  }
}

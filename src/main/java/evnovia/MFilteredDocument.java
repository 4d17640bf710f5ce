/*
 * Base of the filtered field documents: a subclass supplies isValid, and insertString asks it
 * about the whole text the insertion would produce.
 */
package evnovia;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document sans limite de longueur qui refuse, par un beep, toute insertion
 * dont le texte résultant n'est pas un début de saisie valide.
 */
abstract class MFilteredDocument extends MTextDocument {

  private static final long serialVersionUID = 1L;

  MFilteredDocument() {
    super(-1);
  }

  /**
   * @param text texte après l'insertion
   * @return vrai si le texte est un début de saisie valide
   */
  protected abstract boolean isValid(String text);

  public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
    if ((string == null) || (string.length() == 0))
      return;
    if (isEditable()) {
      String text = getText(0, getLength());
      // The string is spliced into the current text at offset, so typing "5" at offset 1 into "12"
      // tests "152"; only an editable document is checked.
      if (!isValid(text.substring(0, offset) + string + text.substring(offset))) {
        beep();
        return;
      }
    }
    super.insertString(offset, string, attributeSet);
  }
}

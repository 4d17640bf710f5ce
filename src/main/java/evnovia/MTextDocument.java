package evnovia;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *
 * Document de texte pilotable pouvant être verrouillé et pouvant définir une
 * taille maximale (en caractères)
 *
 */

public class MTextDocument extends PlainDocument {

  private static final long serialVersionUID = 1L;

  /** Longueur maximale autorisée */
  private int maxLength = -1;

  /** Document modifiable ? */
  private boolean editable = true;

  /**
   * Constructeur
   * @param maxLength taille maximale autorisée
   */
  public MTextDocument(int maxLength) {
    super();
    setMaxLength(maxLength);
  }

  /**
   *
   * @return taille maximale autorisée
   */
  public int getMaxLength() { return maxLength; }

  /**
   * Insertion d'une chaine
   * @param offset position d'insertion
   * @param string chaine à insérer
   * @param attributeSet jeu d'attributs
   * @exception BadLocationException
   */
  public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {

    // Empty or null input is ignored without a beep.
    if ((string == null) || (string.length() == 0))
      return;

    // modifiable ?
    if (!isEditable()) {
      // A locked document stays silent, because beep sounds only while the document is editable.
      beep();
      return;
    }

    // pas de longueur max définie, insertion directe
    if (getMaxLength() <= 0)
      super.insertString(offset, string, attributeSet);
    else {
      // place restante dans le document
      int freeLength = getMaxLength() - getLength();
      // freeLength is negative when the limit was lowered below the current length. Nothing is
      // inserted in that case.
      if (freeLength >= 0) {
        // on a la place pour tout insérer
        if (string.length() <= freeLength) super.insertString(offset, string, attributeSet);
        // on ne peut insérer qu'une partie de la chaine
        else {
          // For example, with a limit of 10 and 8 characters present, inserting "abcd" keeps only
          // "ab" and beeps.
          super.insertString(offset, string.substring(0,freeLength), attributeSet);
          beep();
        }
      }
      else
        beep();
    }

  }

  /**
   * Suppression de texte
   * @param offset position de suppression
   * @param length longueur à supprimer
   * @exception BadLocationException
   */
  public void remove(int offset, int length) throws BadLocationException {
    // Removals on a locked document are dropped silently.
    if (!isEditable()) return;
    super.remove(offset,length);
  }

  /**
   * Affecter la taille maximale
   * @param newMaxLength taille maximale autorisée
   */
  public void setMaxLength(int newMaxLength) { maxLength = newMaxLength; }

  /**
   *
   * @return vrai si ce document est modifiable
   */
  public boolean isEditable() { return editable; }

  /**
   * Affecter le verrouillage
   * @param newEditable vrai si ce document est modifiable
   */
  public void setEditable(boolean newEditable) { editable = newEditable; }

  /**
   * Beep personnalisé
   */
  protected void beep() {
    if (isEditable() && MParameters.BEEP_ON_INVALID)
      Toolkit.getDefaultToolkit().beep();
  }

}

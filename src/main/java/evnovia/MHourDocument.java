package evnovia;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document d'un champ heure. Les formats sont statiques, donc communs à tous les
 * champs heure : le format principal (HH:mm), utilisé pour l'affichage, et le
 * format alternatif (HHmm), essayé quand le principal échoue.
 */
public class MHourDocument extends MTextDocument {

  private static final long serialVersionUID = 1L;

  private static SimpleDateFormat dateFormat = createFormat("HH:mm");

  private static final SimpleDateFormat ALTERNATE_DATE_FORMAT = createFormat("HHmm");

  public MHourDocument() {
    super(-1);
  }

  /**
   * Formats stricts : "25:00" n'est pas une heure.
   */
  private static SimpleDateFormat createFormat(String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setLenient(false);
    return format;
  }

  public static SimpleDateFormat getDateFormat() { return dateFormat; }

  public static void setDateFormat(SimpleDateFormat newDateFormat) { dateFormat = newDateFormat; }

  public static SimpleDateFormat getAlternateDateFormat() { return ALTERNATE_DATE_FORMAT; }

  /**
   * Seuls les chiffres et les séparateurs du format principal sont acceptés, sans
   * dépasser la longueur d'une heure formatée.
   */
  public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
    if ((string == null) || (string.length() == 0))
      return;
    if (isEditable() && !isValidInput(string, getLength(), getDateFormat())) {
      beep();
      return;
    }
    super.insertString(offset, string, attributeSet);
  }

  /**
   * @param string chaîne insérée
   * @param length longueur actuelle du texte
   * @param format format dont les séparateurs sont acceptés
   * @return vrai si la chaîne ne contient que des chiffres et des séparateurs du
   * format, et que le texte ne dépasse pas la longueur d'une date formatée
   */
  static boolean isValidInput(String string, int length, SimpleDateFormat format) {
    String sample = format.format(new Date());
    if (length + string.length() > sample.length())
      return false;
    for (int i = 0; i < string.length(); i++) {
      char c = string.charAt(i);
      if (!Character.isDigit(c) && (Character.isLetter(c) || sample.indexOf(c) < 0))
        return false;
    }
    return true;
  }
}

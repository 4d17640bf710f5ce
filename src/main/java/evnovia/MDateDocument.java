package evnovia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document d'un champ date. Le format, statique et commun à tous les champs date,
 * est le format court de la locale avec l'année sur quatre chiffres.
 */
public class MDateDocument extends MTextDocument {

  private static final long serialVersionUID = 1L;

  private static SimpleDateFormat dateFormat;

  public MDateDocument() {
    super(-1);
  }

  public static SimpleDateFormat getDateFormat() {
    if (dateFormat == null) {
      String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
      if (pattern.indexOf("yyyy") < 0)
        pattern = pattern.replaceAll("y+", "yyyy");
      dateFormat = new SimpleDateFormat(pattern);
      dateFormat.setLenient(false);
    }
    return dateFormat;
  }

  public static void setDateFormat(SimpleDateFormat newDateFormat) { dateFormat = newDateFormat; }

  /**
   * Seuls les chiffres et les séparateurs du format sont acceptés.
   */
  public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
    if ((string == null) || (string.length() == 0))
      return;
    if (isEditable() && !MHourDocument.isValidInput(string, getLength(), getDateFormat())) {
      beep();
      return;
    }
    super.insertString(offset, string, attributeSet);
  }
}

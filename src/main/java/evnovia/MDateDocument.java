/*
 * Restricts date-field typing to the characters of one shared SimpleDateFormat, built lazily from
 * the locale's short date pattern.
 */
package evnovia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;


/**
 * Document d'un champ date. Le format, statique et commun à tous les champs date,
 * est le format court de la locale avec l'année sur quatre chiffres.
 */
public class MDateDocument extends MFilteredDocument {

  private static final long serialVersionUID = 1L;

  private static SimpleDateFormat dateFormat;

  public MDateDocument() {
    super();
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

  /**
   * A new format changes parsing, display and accepted characters for every date field at once.
   */
  public static void setDateFormat(SimpleDateFormat newDateFormat) { dateFormat = newDateFormat; }

  /**
   * Seuls les chiffres et les séparateurs du format sont acceptés.
   */
  protected boolean isValid(String text) {
    return MHourDocument.isValidInput(text, getDateFormat());
  }
}

/*
 * Restricts hour-field typing to the digits and separators of the shared main format. The length
 * is capped by the longest text that format can produce. MDateDocument reuses isValidInput with
 * its own date format.
 */
package evnovia;

import java.text.SimpleDateFormat;
import java.util.Calendar;


/**
 * Document d'un champ heure. Les formats sont statiques, donc communs à tous les
 * champs heure : le format principal (HH:mm), utilisé pour l'affichage, et le
 * format alternatif (HHmm), essayé quand le principal échoue.
 */
public class MHourDocument extends MFilteredDocument {

  private static final long serialVersionUID = 1L;

  private static SimpleDateFormat dateFormat = createFormat("HH:mm");

  private static final SimpleDateFormat ALTERNATE_DATE_FORMAT = createFormat("HHmm");

  public MHourDocument() {
    super();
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
  protected boolean isValid(String text) {
    return isValidInput(text, getDateFormat());
  }

  /**
   * @param text texte après l'insertion
   * @param format format dont les séparateurs sont acceptés
   * @return vrai si le texte ne contient que des chiffres et des séparateurs du
   * format, et ne dépasse pas la longueur de la plus longue date formatée
   */
  static boolean isValidInput(String text, SimpleDateFormat format) {
    String sample = getLongestText(format);
    // For "HH:mm" the longest sample is "23:59", so a sixth character is refused.
    if (text.length() > sample.length())
      return false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Digits always pass and other letters are always refused, so month names cannot be typed; a
      // character such as ':' or '/' passes only when it appears in the sample.
      if (!Character.isDigit(c) && (Character.isLetter(c) || sample.indexOf(c) < 0))
        return false;
    }
    return true;
  }

  /**
   * @param format format
   * @return le plus long texte du format, quel que soit le jour ou l'heure : le 28 de
   * chaque mois (jour et mois sur deux chiffres, noms de mois) à 10:59:59 et à 23:59:59
   * (heures sur deux chiffres, matin et après-midi)
   */
  private static String getLongestText(SimpleDateFormat format) {
    Calendar calendar = Calendar.getInstance(format.getTimeZone());
    String longest = "";
    for (int month = 0; month < 12; month++) {
      // hour takes only 10 and 23, two-digit hours before and after noon, so the texts for both
      // halves of the day are compared.
      for (int hour = 10; hour < 24; hour += 13) {
        // Day 28 exists in every month, so set never rolls into the next month while all twelve
        // months are tried.
        calendar.set(2000, month, 28, hour, 59, 59);
        String text = format.format(calendar.getTime());
        if (text.length() > longest.length())
          longest = text;
      }
    }
    return longest;
  }
}

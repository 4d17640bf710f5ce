/*
 * Filters typing in a decimal field with a regular expression over the whole text after each
 * insertion.
 */
package evnovia;

import java.util.regex.Pattern;

/**
 * Document d'un champ décimal : des chiffres, un signe moins en tête et un seul
 * séparateur décimal (MParameters.DOUBLE_DECIMAL_SEPARATOR).
 */
public class MDoubleDocument extends MFilteredDocument {

  private static final long serialVersionUID = 1L;

  /** un signe moins, des chiffres et au plus un séparateur décimal */
  private static final Pattern DOUBLE_PATTERN = Pattern.compile(
    "-?[0-9]*(" + Pattern.quote(String.valueOf(MParameters.DOUBLE_DECIMAL_SEPARATOR)) + "[0-9]*)?");

  public MDoubleDocument() {
    super();
  }

  protected boolean isValid(String text) {
    return DOUBLE_PATTERN.matcher(text).matches();
  }
}

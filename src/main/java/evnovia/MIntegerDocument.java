/*
 * Restricts a text document to the partial entry of a bounded integer: isValid receives the text
 * as it would read after an edit and accepts it only if it is digits with an optional leading
 * minus within the configured bounds.
 */
package evnovia;

/**
 * Document d'un champ entier : des chiffres, et un signe moins en tête quand le
 * minimum est négatif. Un nombre positif ne peut dépasser le maximum, un nombre
 * négatif ne peut passer sous le minimum.
 */
public class MIntegerDocument extends MFilteredDocument {

  private static final long serialVersionUID = 1L;

  /** valeur minimale autorisée */
  private int minimumValue = Integer.MIN_VALUE;

  /** valeur maximale autorisée */
  private int maximumValue = Integer.MAX_VALUE;

  public MIntegerDocument() {
    super();
  }

  /**
   * @param text texte après l'insertion
   * @return vrai si le texte est un début de saisie valide
   */
  protected boolean isValid(String text) {
    if (!text.matches("-?[0-9]*") || (text.startsWith("-") && minimumValue >= 0))
      return false;
    // An empty field or a lone minus is accepted as an unfinished entry; a lone minus only reaches
    // here when the minimum is negative.
    if (text.length() == 0 || "-".equals(text))
      return true;
    try {
      // Parsed as a long so that text just past the int range, such as 2147483648, is still
      // compared against the bounds instead of overflowing; text too long even for a long throws
      // and is refused below.
      long value = Long.parseLong(text);
      // Only the bound on the value's own side is tested: with minimum 10 and maximum 99, typing 5
      // is accepted because 5 <= 99, and typing -3 is refused because -3 < 10.
      return (value >= 0) ? value <= maximumValue : value >= minimumValue;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public int getMaximumValue() { return maximumValue; }

  public int getMinimumValue() { return minimumValue; }

  public void setMaximumValue(int maximumValue) { this.maximumValue = maximumValue; }

  public void setMinimumValue(int minimumValue) { this.minimumValue = minimumValue; }
}

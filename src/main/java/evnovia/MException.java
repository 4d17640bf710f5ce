/*
 * Carries a message for the user together with the field that caused it, so a handler can point to
 * that field.
 */
package evnovia;

/**
 * Exception applicative EvnoVia, qui porte le champ (adaptee) en cause.
 */
public class MException extends Exception {

  private static final long serialVersionUID = 1L;

  /** champ en cause, peut être null */
  private final transient MViewAdaptee adaptee;

  /**
   * Constructeur
   * @param message message affiché à l'utilisateur
   * @param adaptee champ en cause
   */
  public MException(String message, MViewAdaptee adaptee) {
    super(message);
    // The field is transient, so an exception that is serialized and read back has a null adaptee.
    this.adaptee = adaptee;
  }

  /**
   * @return le champ en cause, ou null
   */
  public MViewAdaptee getAdaptee() {
    return adaptee;
  }
}

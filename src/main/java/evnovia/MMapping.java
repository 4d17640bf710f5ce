/*
 * Binds an identifier to a view adaptee, with not-null and read-only flags. Values are read and
 * written through MBeanUtils by identifier; null or "this" stands for the object itself. Setting a
 * flag also restyles the component: not-null changes the label font and marks the field, and
 * read-only disables the component.
 */
package evnovia;

import java.awt.Component;

import javax.swing.UIManager;

public class MMapping {

  private final String identifier;
  private final MViewAdaptee adaptee;
  private boolean notNull;
  private boolean readOnly;

  public MMapping(String identifier, MViewAdaptee adaptee, boolean notNull, boolean readOnly) {
    super();

    this.identifier = identifier;
    this.adaptee = adaptee;

    // The setters run here so the component is styled as soon as the mapping is built.
    setNotNull(notNull);
    setReadOnly(readOnly);
  }

  public MViewAdaptee getAdaptee() {
    return adaptee;
  }

  public String getIdentifier() {
    return identifier;
  }

  public boolean isNotNull() {
    return notNull;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public Object getValue(Object anObject, String identifier) throws Exception {
    Object object = null;

    if (identifier == null || "this".equals(identifier)) {
      object = anObject;
    } else {
      object = MBeanUtils.getValue(anObject, identifier);
    }

    return object;
  }

  public void setNotNull(boolean notNull) {
    this.notNull = notNull;

    if (adaptee instanceof MLabelledField) {
      // Not-null labels use the look-and-feel font stored under "Label.notNullFont"; other labels
      // use the standard "Label.font".
      final String font = notNull ? "Label.notNullFont" : "Label.font";

      ((MLabelledField)adaptee).getLabel().setFont(UIManager.getFont(font));
    }

    // Only true is pushed to the field; setting false changes the label font but does not reset
    // the field's not-null flag.
    if (notNull) {
      Object field = adaptee;

      if (field instanceof MLabelledField) {
        // Labelled fields are unwrapped so the flag reaches the inner MTextField or MDatePanel.
        field = ((MLabelledField)adaptee).getField();
      }

      if (field instanceof MTextField) {
        ((MTextField)field).setNotNull(true);
      } else if (field instanceof MDatePanel) {
        ((MDatePanel)field).getDateField().setNotNull(true);
      }
    }
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;

    // A read-only mapping disables the component; for an MLabelledField this goes through its
    // setEnabled override to the field.
    if (adaptee instanceof Component) {
      ((Component)adaptee).setEnabled(!readOnly);
    }
  }

  public void setValue(Object anObject, String identifier, Object value) throws Exception {
    if (identifier == null || "this".equals(identifier)) {
      // For null or "this" nothing is written, since the whole object cannot be replaced through
      // one of its own properties.
      ;
    } else {
      MBeanUtils.setValue(anObject, identifier, value);
    }
  }
}

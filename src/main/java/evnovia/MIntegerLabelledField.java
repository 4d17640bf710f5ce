/*
 * Pairs a label with an MIntegerField and forwards the value and the bound accessors to it. The
 * cast in getIntegerField holds because the constructor always passes an MIntegerField to the
 * superclass.
 */
package evnovia;

public class MIntegerLabelledField extends MLabelledField {

  private static final long serialVersionUID = 1L;

  public MIntegerLabelledField() {
    super(new MIntegerField());
  }

  public Integer getInteger() {
    return getIntegerField().getInteger();
  }

  public MIntegerField getIntegerField() {
    return (MIntegerField)getField();
  }

  public int getMaximumValue() {
    return getIntegerField().getMaximumValue();
  }

  public int getMinimumValue() {
    return getIntegerField().getMinimumValue();
  }

  public void setInteger(Integer integer) {
    getIntegerField().setInteger(integer);
  }

  public void setMaximumValue(int maximumValue) {
    getIntegerField().setMaximumValue(maximumValue);
  }

  public void setMinimumValue(int minimumValue) {
    getIntegerField().setMinimumValue(minimumValue);
  }
}

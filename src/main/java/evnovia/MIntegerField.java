/*
 * Right-aligned text field holding an integer, whose minimum and maximum are kept by its
 * MIntegerDocument. getInteger parses the text and setInteger writes it back. Up and Down step the
 * value by one, but only inside the bounds. The inner adapter hands the value to the view and undo
 * layer as an Integer under the name "integer".
 */
package evnovia;

import java.awt.event.KeyEvent;

import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

public class MIntegerField extends MTextField {

  private class IntegerFieldAdapter implements MUndoableView {

    public String getModelName() {
      return "integer";
    }

    public MViewAdaptee getAdaptee() {
      return MIntegerField.this;
    }

    public Object getModel() {
      return getInteger();
    }

    public UndoManager getUndoManager() {
      return MIntegerField.this.getUndoManager();
    }

    public void setModel(Object model) {
      MAssertion.preCondition(model == null || model instanceof Integer,
        "Dans MIntegerField.IntegerFieldAdapter.setModel, le model n'est pas null ou une instance de Integer");

      // A null model clears the text.
      MIntegerField.this.setInteger((Integer)model);
    }
  }

  private static final long serialVersionUID = 1L;

  public MIntegerField() {
    super();

    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  @Override
  protected Document createDefaultModel() {
    return new MIntegerDocument();
  }

  public Integer getInteger() {
    String text = super.getText();

    // Empty text, or a lone "-" typed before any digit, gives null. Any other text goes to new
    // Integer(text), which throws NumberFormatException if the text is not a decimal int.
    return text == null || text.length() == 0 || "-".equals(text) ? null : new Integer(text);
  }

  protected MIntegerDocument getIntegerDocument() {
    return (MIntegerDocument)getDocument();
  }

  public int getMaximumValue() {
    return getIntegerDocument().getMaximumValue();
  }

  public int getMinimumValue() {
    return getIntegerDocument().getMinimumValue();
  }

  public MView getView() {
    if (view == null) {
      view = new IntegerFieldAdapter();
    }

    return view;
  }

  @Override
  protected void keyEvent(KeyEvent e) {
    int value;

    // The step applies only when the text parses to a value; otherwise the key goes to MTextField.
    if (isEditable() && e.getID() == KeyEvent.KEY_PRESSED
      && (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
      && super.getText() != null && super.getText().length() != 0 && getInteger() != null) {
      // Example: text "5" with maximum 5 and Up gives 6, which is above 5, so the field beeps and
      // keeps "5".
      value = getInteger().intValue() + (e.getKeyCode() == KeyEvent.VK_UP ? +1 : -1);

      if (value >= getMinimumValue() && value <= getMaximumValue()) {
        setInteger(new Integer(value));
      } else {
        beep();
      }
    } else {
      super.keyEvent(e);
    }
  }

  public void setInteger(Integer integer) {
    // Null clears the text.
    super.setText(integer != null ? integer.toString() : null);
  }

  public void setMaximumValue(int maximumValue) {
    // Both bounds are kept by the document, not by the field.
    getIntegerDocument().setMaximumValue(maximumValue);
  }

  public void setMinimumValue(int minimumValue) {
    getIntegerDocument().setMinimumValue(minimumValue);
  }

}

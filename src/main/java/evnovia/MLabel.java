/*
 * A JLabel whose text also serves as its tooltip, so cut-off text can still be read. It gives the
 * view layer its text as a String model named "text" through an adapter built on first use.
 */
package evnovia;

import javax.swing.Icon;
import javax.swing.JLabel;

public class MLabel extends JLabel implements MViewAdaptee {

  private class LabelAdapter implements MView {

    public String getModelName() {
      return "text";
    }

    public MViewAdaptee getAdaptee() {
      return MLabel.this;
    }

    public Object getModel() {
      return MLabel.this.getText();
    }

    public void setModel(Object model) {
      // Only null or a String is accepted; null clears both the text and the tooltip.
      MAssertion.preCondition(model == null || model instanceof String,
        "Dans MLabel.LabelAdapter.setModel, le model n'est pas null ou une instance de String");

      MLabel.this.setText((String)model);
    }
  }

  private static final long serialVersionUID = 1L;

  private MView view;

  public MLabel() {
    super();
  }

  public MLabel(String text) {
    super(text);
  }

  public MLabel(Icon icon) {
    super(icon);
  }

  @Override
  public void setText(String text) {
    super.setText(text);

    // Null text removes the tooltip, as setToolTipText(null) does in Swing.
    setToolTipText(text);
  }

  public MView getView() {
    if (view == null) {
      view = new LabelAdapter();
    }
    return view;
  }
}

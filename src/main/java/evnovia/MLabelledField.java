/*
 * A panel with no layout manager that places a label on the left and a given field after
 * marginToField pixels. Shared stateless handlers pass the field's model property changes and its
 * focus events on to this panel, which fires them again as its own. The handlers find the panel
 * through the field's parent. Enabling or disabling the panel acts on the field, and on the label
 * if MParameters.LABELLED_FIELD_DISABLE_LABEL is set.
 */
package evnovia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class MLabelledField extends JPanel implements MViewAdaptee {

  /**
   * Passes on only events whose name matches the source's view model name and whose source sits
   * directly inside an MLabelledField.
   */
  private static class PropertyChangeHandler implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent e) {
      String propertyName = e.getPropertyName();
      Object source = e.getSource();
      MLabelledField mLabelledField;

      if (propertyName != null
        && source instanceof MViewAdaptee
        && propertyName.equals(((MViewAdaptee)source).getView().getModelName())
        && source instanceof JComponent && ((JComponent)source).getParent() instanceof MLabelledField) {
        mLabelledField = (MLabelledField)((JComponent)source).getParent();
        mLabelledField.propertyChange(e);
      }
    }

  }

  /**
   * The cast holds while the field stays inside the panel whose constructor added this listener.
   */
  private static class FocusHandler extends FocusAdapter {

    public void focusGained(FocusEvent e) {
      MLabelledField mLabelledField = (MLabelledField)e.getComponent().getParent();
      mLabelledField.focusEvent(e);
    }

    public void focusLost(FocusEvent e) {
      MLabelledField mLabelledField = (MLabelledField)e.getComponent().getParent();
      mLabelledField.focusEvent(e);
    }
  }

  /**
   * Used by getView for fields that are not MViewAdaptee: the model name "none", no adaptee, and
   * setModel ignores its input.
   */
  private static class DummyView implements MView {

    public String getModelName() {
      return "none";
    }

    public MViewAdaptee getAdaptee() {
      return null;
    }

    public Object getModel() {
      return null;
    }

    public void setModel(Object model) {
    }
  }

  private static final PropertyChangeHandler PROPERTY_CHANGE_HANDLER = new PropertyChangeHandler();
  private static final FocusHandler FOCUS_HANDLER = new FocusHandler();
  private static final MView DUMMY_VIEW = new DummyView();

  private final JLabel label;
  private final JComponent field;
  private int marginToField;

  static {
    // Runs once when the class loads, before any instance builds its label.
    EvnoViaTheme.checkInit();
  }

  public MLabelledField(JComponent field) {
    // A null layout means the child bounds are set only in reshape.
    super(null);

    marginToField = MParameters.LABELLED_FIELD_DEFAULT_MARGIN_TO_FIELD;
    this.field = field;

    if (field instanceof MViewAdaptee) {
      MView view = ((MViewAdaptee)field).getView();

      if (view != null && view.getModelName() != null) {
        // The listener is registered for the view's model name only, so other property changes of
        // the field are not passed on.
        field.addPropertyChangeListener(view.getModelName(), PROPERTY_CHANGE_HANDLER);
      }
    }

    field.addFocusListener(FOCUS_HANDLER);

    label = new JLabel();
    label.setVerticalAlignment(SwingConstants.CENTER);
    label.setLabelFor(field);
    setOpaque(false);
    // The default height is 20 and the width comes from MParameters; the preferred size copies
    // this size.
    setSize(MParameters.LABELLED_FIELD_DEFAULT_WIDTH, 20);
    setPreferredSize(getSize());
    add(label);

    if (MParameters.RIGHT_ALIGNMENT) {
      label.setHorizontalAlignment(SwingConstants.TRAILING);
    }

    add(field);
  }

  protected void focusEvent(FocusEvent e) {
    // The event is rebuilt with this panel as its source, so focus listeners on the panel see it
    // as their own.
    processFocusEvent(new FocusEvent(this, e.getID(), e.isTemporary()));
  }

  protected JComponent getField() {
    return field;
  }

  protected JLabel getLabel() {
    return label;
  }

  public String getLabelText() {
    return getLabel().getText();
  }

  public int getMarginToField() {
    return marginToField;
  }

  public MView getView() {
    return getField() instanceof MViewAdaptee ? ((MViewAdaptee)getField()).getView() : DUMMY_VIEW;
  }

  public boolean isEditable() {
    return getField().isEnabled();
  }

  protected void propertyChange(PropertyChangeEvent e) {
    String propertyName = e.getPropertyName();
    Object oldValue = e.getOldValue();
    Object newValue = e.getNewValue();

    // The old and new values pass through unchanged, so the panel's listeners receive the field's
    // values.
    firePropertyChange(propertyName, oldValue, newValue);
  }

  public void reshape(int x, int y, int width, int height) {
    int marginToField;

    super.reshape(x, y, width, height);

    marginToField = getMarginToField();

    if (MParameters.RIGHT_ALIGNMENT) {
      // With right alignment the label ends 5 pixels before the field, which leaves a gap next to
      // the trailing text.
      getLabel().setBounds(0, 0, marginToField - 5, height);
    } else {
      getLabel().setBounds(0, 0, marginToField, height);
    }

    // Example: width 200 and margin 80 place the field at x 80 with width 120, and the label at 0
    // with width 80, or 75 when right-aligned.
    getField().setBounds(marginToField, 0, width - marginToField, height);
  }

  public void setEditable(boolean editable) {
    getField().setEnabled(editable);

    if (MParameters.LABELLED_FIELD_DISABLE_LABEL) {
      // The label follows the field only when this parameter is set.
      getLabel().setEnabled(editable);
    }
  }

  public void setEnabled(boolean enabled) {
    // This sets only the field and label state; super.setEnabled is never called, so the panel's
    // own enabled flag does not change.
    setEditable(enabled);
  }

  public void setLabelText(String labelText) {
    getLabel().setText(labelText);
  }

  public void setMarginToField(int marginToField) {
    // The panel width changes by the margin difference, so the field keeps its width. Example: 80
    // to 100 with width 200 gives delta -20 and width 220, and the field stays at 120.
    int delta = this.marginToField - marginToField;

    this.marginToField = marginToField;
    setSize(getWidth() - delta, getHeight());
    setPreferredSize(getSize());
  }

}

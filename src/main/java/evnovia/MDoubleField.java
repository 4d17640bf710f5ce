/*
 * Edits an optional Double as text. MDoubleDocument limits typing, getDouble parses the text back
 * through '.', and setDouble formats with the configured separator. The adapter exposes the value
 * as an undoable view under the model name "double".
 */
package evnovia;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * Text field for an optional Double, typed with MParameters.DOUBLE_DECIMAL_SEPARATOR.
 */
public class MDoubleField extends MTextField {

  private class DoubleFieldAdapter implements MUndoableView {

    public String getModelName() {
      return "double";
    }

    public MViewAdaptee getAdaptee() {
      return MDoubleField.this;
    }

    public Object getModel() {
      return getDouble();
    }

    public UndoManager getUndoManager() {
      return MDoubleField.this.getUndoManager();
    }

    public void setModel(Object model) {
      MAssertion.preCondition(model == null || model instanceof Double,
        "Dans MDoubleField.DoubleFieldAdapter.setModel, le model n'est pas null ou une instance de Double");

      MDoubleField.this.setDouble((Double)model);
    }
  }

  private static final long serialVersionUID = 1L;

  public MDoubleField() {
    super();

    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  @Override
  protected Document createDefaultModel() {
    return new MDoubleDocument();
  }

  /**
   * Empty text, or a lone "-", reads as null.
   */
  public Double getDouble() {
    String text = super.getText();

    if (text == null || text.length() == 0 || "-".equals(text)) {
      return null;
    }

    // The separator is swapped for '.' so that Double.valueOf can parse it; with ',' configured,
    // "-3,5" gives -3.5 and "12," gives 12.0.
    return Double.valueOf(text.replace(MParameters.DOUBLE_DECIMAL_SEPARATOR, '.'));
  }

  public MView getView() {
    if (view == null) {
      view = new DoubleFieldAdapter();
    }

    return view;
  }

  public void setDouble(Double value) {
    String text = null;

    // Null clears the text. Otherwise the value is written without grouping, with the configured
    // decimal separator.
    if (value != null) {
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      symbols.setDecimalSeparator(MParameters.DOUBLE_DECIMAL_SEPARATOR);
      // At most ten fraction digits, with no trailing zeros and no grouping: with ',' configured,
      // 1234.5 is written "1234,5" and 2.0 is written "2".
      text = new DecimalFormat("0.##########", symbols).format(value);
    }
    super.setText(text);
  }
}

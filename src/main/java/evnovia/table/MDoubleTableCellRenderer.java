package evnovia.table;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import evnovia.MParameters;

/**
 * Renders numeric cells right-aligned with exactly two decimals; non-numeric values show as "??".
 */
class MDoubleTableCellRenderer
    extends MDefaultTableCellRenderer {

  //---------------------------------------------------------------------------
  // C O N S T A N T S
  //---------------------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //---------------------------------------------------------------------------
  // A T T R I B U T E S
  //---------------------------------------------------------------------------

  private NumberFormat numberFormat;

  //---------------------------------------------------------------------------
  // C O N S T R U C T O R
  //---------------------------------------------------------------------------

  /**
   * Constructeur d'un TableCellRenderer.
   */
  public MDoubleTableCellRenderer() {
    super();

    // The symbols start from the default locale, so the grouping separator stays the locale's;
    // only the decimal separator is replaced.
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator(MParameters.DOUBLE_DECIMAL_SEPARATOR);
    // Always two decimals, grouped by thousands: 1234.5 gives 1,234.50 when the grouping symbol is
    // a comma and the decimal separator a dot.
    String pattern = "#,##0.00";
    setNumberFormat(new DecimalFormat(pattern, symbols));
    setHorizontalAlignment(RIGHT);
  }

  //---------------------------------------------------------------------------
  // M E T H O D E S
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  //  getNumberFormat
  //---------------------------------------------------------------------------
  public NumberFormat getNumberFormat() {
    return numberFormat;
  }

  //---------------------------------------------------------------------------
  //  setNumberFormat
  //---------------------------------------------------------------------------
  public void setNumberFormat(NumberFormat newNumberFormat) {
    numberFormat = newNumberFormat;
  }

  //---------------------------------------------------------------------------
  //  setValue
  //---------------------------------------------------------------------------
  /*
     * Methode heritee
     * @see MDefaultTableCellRenderer#setValue(Object)
     */
  public void setValue(Object value) {
    // A null value leaves the cell blank.
    if (value == null) {
      setText(null);
    } else if (value instanceof Number) {
      // cast en double car getNumberFormat().format est surchargee :
      //    format(long l) et format(double d)
      double doubleValue = ( (Number) value).doubleValue();
      // Every Number goes through double, so a long above 2^53 loses its low digits.
      setText(getNumberFormat().format(doubleValue));
    } else {
      setText("??");
    }
  }

}

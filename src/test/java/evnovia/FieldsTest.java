/*
 * Types characters and presses keys on integer, hour, decimal and date fields on the event thread.
 * Each test checks which characters are kept, the value read back, and how the up and down keys
 * step it. Each test builds its own fields, except for the shared hour format, which the hour test
 * swaps and then restores.
 */
package evnovia;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Integer, hour, decimal and date entry. */
public class FieldsTest {

  @Test
  public void integerFieldTakesDigitsInsideItsBoundsAndSteps() throws Exception {
    edt(new Action() { public void run() {
      MIntegerLabelledField labelled = new MIntegerLabelledField();
      MIntegerField field = (MIntegerField) labelled.getField();
      assertNull(field.getInteger());
      field.setMinimumValue(0);
      field.setMaximumValue(100);
      // The minus is refused because the minimum is 0, and the letters are refused. The final 3 is
      // refused because 123 would pass the maximum of 100, which leaves 12.
      type(field, "-1a2x3");
      assertEquals(new Integer(12), field.getInteger());
      press(field, KeyEvent.VK_UP, 0);
      assertEquals("13", field.getText());
      press(field, KeyEvent.VK_DOWN, 0);
      press(field, KeyEvent.VK_DOWN, 0);
      assertEquals(new Integer(11), field.getInteger());
      field.setInteger(new Integer(100));
      // At the maximum the up key leaves 100 unchanged.
      press(field, KeyEvent.VK_UP, 0);
      assertEquals(new Integer(100), field.getInteger());

      MIntegerField negative = new MIntegerField();
      negative.setMinimumValue(-50);
      // -51 is below the minimum of -50, so the last digit is refused and -5 stays.
      type(negative, "-51");
      assertEquals("-5", negative.getText());
      negative.setText("-");
      // A lone minus sign is kept as text but reads as no integer.
      assertNull(negative.getInteger());
    }});
  }

  @Test
  public void hourFieldParsesBothFormatsShowsTheMainOneAndSteps() throws Exception {
    edt(new Action() { public void run() {
      MHourField field = (MHourField) new MHourLabelledField().getField();
      // Digits without a colon are read as 09:30, and Enter rewrites the text in the main format.
      type(field, "0930");
      Calendar calendar = field.getCalendar();
      assertEquals(9, calendar.get(Calendar.HOUR_OF_DAY));
      assertEquals(30, calendar.get(Calendar.MINUTE));
      press(field, KeyEvent.VK_ENTER, 0);
      assertEquals("09:30", field.getText());
      press(field, KeyEvent.VK_UP, 0);
      assertEquals("10:30", field.getText());
      field.setText("");
      type(field, "23:45");
      assertEquals(45, field.getCalendar().get(Calendar.MINUTE));
      field.setText("");
      // The letter is refused, and the incomplete 12: gives no date.
      type(field, "12:a");
      assertEquals("12:", field.getText());
      assertNull(field.getDate());
      // An hour past 23 reads as no calendar.
      field.setText("25:00");
      assertNull(field.getCalendar());

      // An hour format without padding, in a zone where it is now 5 o'clock: 13:30 still fits.
      SimpleDateFormat mainFormat = MHourDocument.getDateFormat();
      SimpleDateFormat unpadded = new SimpleDateFormat("H:mm");
      int hour = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
      // The offset makes the current time in that zone 5 o'clock. For example, at 14:00 GMT the
      // offset is 5 - 14, giving GMT-9.
      unpadded.setTimeZone(java.util.TimeZone.getTimeZone(String.format("GMT%+d", 5 - hour)));
      MHourDocument.setDateFormat(unpadded);
      field.setText("");
      type(field, "13:30");
      assertEquals("13:30", field.getText());
      // The shared format is restored so that later tests see the main one.
      MHourDocument.setDateFormat(mainFormat);
    }});
  }

  @Test
  public void doubleFieldTakesTheConfiguredDecimalSeparator() throws Exception {
    edt(new Action() { public void run() {
      MDoubleField field = new MDoubleField();
      char separator = MParameters.DOUBLE_DECIMAL_SEPARATOR;
      // The second separator and the x are refused, leaving -12, a separator and 50, which reads
      // as -12.5.
      type(field, "-12" + separator + "5" + separator + "x0");
      assertEquals(new Double(-12.50), field.getDouble());
      assertEquals(field.getDouble(), field.getView().getModel());
      field.setDouble(new Double(3.25));
      assertEquals("3" + separator + "25", field.getText());
      field.setDouble(null);
      assertNull(field.getDouble());
    }});
  }

  @Test
  public void dateFieldReadsATypedDateAndRefusesWrongText() throws Exception {
    edt(new Action() { public void run() {
      MDateField field = new MDateField();
      SimpleDateFormat format = MDateField.getDateFormat();
      Date date = new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime();
      type(field, format.format(date));
      assertEquals(date, field.getDate());
      assertEquals(date, field.getView().getModel());
      press(field, KeyEvent.VK_UP, 0);
      // The up key adds one day, so 29 February 2024 becomes 1 March.
      assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 1).getTime(), field.getDate());
      field.setText("");
      type(field, "31x");
      assertEquals("31", field.getText());
      // 30 February does not exist, so the field gives no date.
      field.setText(format.format(date).replace("29", "30"));
      assertNull(field.getDate());
      field.setDate(null);
      assertEquals("", field.getText());
      field.setDate(new GregorianCalendar(1800, Calendar.JANUARY, 1).getTime());
      // A date before 1900 is raised to 1 January 1900.
      assertEquals(new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime(), field.getDate());
    }});
  }
}

/*
 * Runs with ONE_CLICK_CALENDAR off, so a day click only selects and the validate and cancel
 * buttons decide. USE_CALENDAR makes the view model of MDateField a Calendar named "calendar".
 */
package evnovia;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/** Without ONE_CLICK_CALENDAR the calendar has validate and cancel buttons; with USE_CALENDAR dates are Calendars. */
public class CalendarButtonsTest {

  @BeforeClass
  public static void configure() {
    // These are set in @BeforeClass so they are present before this class builds any calendar
    // widget.
    System.setProperty("ONE_CLICK_CALENDAR", "false");
    System.setProperty("USE_CALENDAR", "true");
  }

  @Test
  public void validateReturnsThePickedDateAndCancelReturnsNothing() throws Exception {
    edt(new Action() { public void run() {
      MCalendarPanel panel = new MCalendarPanel();
      JFrame frame = showInFrame(panel);
      panel.setCalendar(new GregorianCalendar(2022, Calendar.MAY, 2));
      CalendarTest.day(panel, 9).doClick();
      // A day click alone sets no return value and leaves the frame open; only validate does both.
      assertNull(panel.getReturnCalendar());
      assertTrue(frame.isVisible());
      findButton(panel, "validate").doClick();
      assertEquals(9, panel.getReturnCalendar().get(Calendar.DAY_OF_MONTH));
      assertFalse(frame.isVisible());

      frame.setVisible(true);
      findButton(panel, "cancel").doClick();
      // Cancel leaves no return value, even after an earlier validate on the same panel.
      assertNull(panel.getReturnCalendar());
      frame.dispose();

      MDateField field = new MDateField();
      field.setCalendar(new GregorianCalendar(2022, Calendar.MAY, 9));
      assertEquals("calendar", field.getView().getModelName());
      assertEquals(new GregorianCalendar(2022, Calendar.MAY, 9).getTime(),
                   ((Calendar) field.getView().getModel()).getTime());
    }});
  }
}

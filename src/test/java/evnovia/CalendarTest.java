/*
 * Drives MCalendarPanel through its month combo, year field, month spin bar, day buttons and today
 * button, checking the date each step leaves. Then it drives the MDatePanel button that opens the
 * calendar in a modal dialog. Steps that open that dialog are started with later, and the dialog
 * is awaited from the test thread, since a blocking call inside edt would not return. The day
 * helper is shared with CalendarButtonsTest.
 */
package evnovia;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.Test;

/** The calendar panel and the date panel that opens it. */
public class CalendarTest {

  @Test
  public void calendarControlsGiveTheRightDateAndADayClickValidatesIt() throws Exception {
    edt(new Action() { public void run() {
      MCalendarPanel panel = new MCalendarPanel();
      JFrame frame = showInFrame(panel);
      // A month or a year that is shorter keeps the choice and takes its last day.
      panel.setCalendar(new GregorianCalendar(2024, Calendar.JANUARY, 31));
      panel.getMonthComboBox().setSelectedObject(panel.getMonths().get(Calendar.FEBRUARY));
      // 31 January 2024 moved to February becomes 29 February, the last day of that leap month;
      // truncate drops the time so only dates are compared.
      assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime(), truncate(panel.getCalendar()).getTime());
      assertSame(panel.getMonths().get(Calendar.FEBRUARY), panel.getMonthComboBox().getSelectedObject());
      panel.getYearField().setInteger(new Integer(2023));
      // Changing the year to 2023 turns 29 February into 28, since 2023 has no 29 February.
      assertEquals(new GregorianCalendar(2023, Calendar.FEBRUARY, 28).getTime(), truncate(panel.getCalendar()).getTime());

      panel.setCalendar(new GregorianCalendar(2024, Calendar.JANUARY, 31));
      panel.getYearField().setInteger(new Integer(2025));
      assertEquals(2025, panel.getCalendar().get(Calendar.YEAR));
      panel.getMonthComboBox().setSelectedObject(panel.getMonths().get(Calendar.MARCH));
      assertEquals(Calendar.MARCH, panel.getCalendar().get(Calendar.MONTH));
      // A spin value of -1 steps one month back, so March 2025 goes to February, and the day still
      // at 31 from setCalendar is cut to 28.
      panel.getMonthSpinScrollBar().setValue(-1);
      assertEquals(Calendar.FEBRUARY, panel.getCalendar().get(Calendar.MONTH));
      assertEquals(28, panel.getCalendar().get(Calendar.DAY_OF_MONTH));

      // One day click both sets the return date and hides the frame, unlike the validate flow in
      // CalendarButtonsTest.
      day(panel, 14).doClick();
      Calendar chosen = panel.getReturnCalendar();
      assertEquals(new GregorianCalendar(2025, Calendar.FEBRUARY, 14).getTime(), truncate(chosen).getTime());
      assertFalse(frame.isVisible());

      frame.setVisible(true);
      panel.getTodayButton().doClick();
      assertEquals(truncate(Calendar.getInstance()).getTime(), truncate(panel.getReturnCalendar()).getTime());
      frame.dispose();
    }});
  }

  @Test
  public void mainShowsTheCalendarInAFrame() throws Exception {
    edt(new Action() { public void run() { MCalendarPanel.main(new String[0]); }});
    // main returns nothing, so the frames are searched on the event thread for a showing one that
    // holds an MCalendarPanel.
    Frame frame = onEdt(new Callable<Frame>() { public Frame call() {
      Frame[] frames = Frame.getFrames();
      for (int i = 0; i < frames.length; i++) {
        if (frames[i].isShowing() && find(((JFrame) frames[i]).getContentPane(), MCalendarPanel.class) != null) return frames[i];
      }
      return null;
    }});
    assertNotNull(frame);
    frame.dispose();
  }

  @Test
  public void datePanelButtonOpensTheCalendarAndThePickedDateLandsInItsField() throws Exception {
    final MDatePanel datePanel = onEdt(new Callable<MDatePanel>() { public MDatePanel call() {
      MDatePanel p = new MDatePanel();
      p.setDate(new GregorianCalendar(2023, Calendar.JUNE, 5).getTime());
      return p;
    }});
    // The click opens a modal dialog, so it is queued with later; inside edt it would wait for the
    // dialog to close.
    later(new Action() { public void run() { findButtonWithIcon(datePanel).doClick(); }});
    JDialog dialog = waitForDialog(MParameters.CALENDAR_TITLE);
    final MCalendarPanel panel = find(dialog.getContentPane(), MCalendarPanel.class);
    edt(new Action() { public void run() { day(panel, 20).doClick(); }});
    // Lets the events that follow the day click run before the date is read from the test thread.
    flush();
    assertEquals(new GregorianCalendar(2023, Calendar.JUNE, 20).getTime(), datePanel.getDate());

    // Closing the window cancels: the date stays.
    later(new Action() { public void run() { datePanel.chooseDate(); }});
    final JDialog second = waitForDialog(MParameters.CALENDAR_TITLE);
    edt(new Action() { public void run() {
      // A window-closing event stands in for the user closing the dialog.
      second.dispatchEvent(new java.awt.event.WindowEvent(second, java.awt.event.WindowEvent.WINDOW_CLOSING));
    }});
    flush();
    assertEquals(new GregorianCalendar(2023, Calendar.JUNE, 20).getTime(), datePanel.getDate());
    assertFalse(second.isDisplayable());
  }

  /**
   * Only visible buttons count, so a hidden button with the same text is never returned. If no
   * visible button shows that day, it throws AssertionError.
   */
  static JButton day(MCalendarPanel panel, int day) {
    JButton[] days = panel.getDayChooser().getDays();
    for (int i = 0; i < days.length; i++) {
      if (days[i].isVisible() && String.valueOf(day).equals(days[i].getText())) return days[i];
    }
    throw new AssertionError("no day " + day);
  }

  private static JButton findButtonWithIcon(MDatePanel panel) {
    return find(panel, MButton.class);
  }

  /**
   * Rebuilds the calendar from year, month and day alone, so hours, minutes and seconds are zero
   * in the default zone.
   */
  private static Calendar truncate(Calendar calendar) {
    return new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }
}

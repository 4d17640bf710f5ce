/*
 * Sets USE_CALENDAR for the class, then filters Calendar-valued meetings by a date range in
 * MFiltersScrollPane. The range ends on the second day, yet that day's afternoon meeting is kept,
 * so the upper bound covers the whole day. The third day's meeting is dropped, leaving two rows.
 */
package evnovia.table;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

import evnovia.MDateDocument;

/** With USE_CALENDAR, date fields read Calendar values: a date range takes the whole of its last day. */
public class CalendarFilterTest {

  /**
   * A bean whose only property is a Calendar. The public no-arg constructor and accessors let the
   * table read it by property name.
   */
  public static class Meeting {
    private Calendar when;
    public Meeting() {}
    Meeting(Calendar when) { this.when = when; }
    public Calendar getWhen() { return when; }
    public void setWhen(Calendar when) { this.when = when; }
  }

  @BeforeClass
  public static void configure() {
    System.setProperty("USE_CALENDAR", "true");
  }

  @Test
  public void aDateRangeKeepsTheMeetingsOfItsLastDay() throws Exception {
    edt(new Action() { public void run() {
      MTable table = new MTable();
      table.setHeaders(new String[][] { { "when", "Quand" } });
      table.setList(new ArrayList(Arrays.asList(new Object[] {
        new Meeting(new GregorianCalendar(2024, Calendar.MARCH, 1, 9, 0)),
        new Meeting(new GregorianCalendar(2024, Calendar.MARCH, 2, 15, 30)),
        new Meeting(new GregorianCalendar(2024, Calendar.MARCH, 3, 8, 0)) })));
      MFiltersScrollPane filters = new MFiltersScrollPane(table);
      // Both bounds use the date field's format and are joined with ";" to make a range.
      String from = MDateDocument.getDateFormat().format(new GregorianCalendar(2024, Calendar.MARCH, 1).getTime());
      String to = MDateDocument.getDateFormat().format(new GregorianCalendar(2024, Calendar.MARCH, 2).getTime());
      filters.setFilter("when", from + ";" + to);
      assertEquals(2, table.getRowCount());
    }});
  }
}

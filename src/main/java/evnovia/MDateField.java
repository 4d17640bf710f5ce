/*
 * A date entry field whose text, limited by MDateDocument, is parsed and formatted with the shared
 * date format. Writes go through setCalendar, which clamps the value to the allowed range before
 * formatting. Reads parse the text back and give null for empty or unparsable text. The nested
 * adapter exposes the value as an undoable view whose model name and type follow
 * MParameters.USE_CALENDAR. The key handler fills in today on Enter and steps by one day with Up
 * and Down.
 */
package evnovia;

import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * Text field holding a date. It reads as a Calendar or a Date, depending on
 * MParameters.USE_CALENDAR. The date is kept between MIN_DATE and MAX_DATE.
 */
public class MDateField extends MTextField {

  private class DateFieldAdapter implements MUndoableView {

    public String getModelName() {
      // MDatePanel relays property changes under this name, so it must agree with the type that
      // setModel expects.
      return MParameters.USE_CALENDAR ? "calendar" : "date";
    }

    public MViewAdaptee getAdaptee() {
      return MDateField.this;
    }

    public Object getModel() {
      return MParameters.USE_CALENDAR ? getCalendar() : getDate();
    }

    public UndoManager getUndoManager() {
      return MDateField.this.getUndoManager();
    }

    public void setModel(Object model) {
      if (MParameters.USE_CALENDAR) {
        MAssertion.preCondition(model == null || model instanceof Calendar,
          "Dans MDateField.DateFieldAdapter.setModel, le model n'est pas null ou une instance de Calendar");
        MDateField.this.setCalendar((Calendar)model);
      } else {
        MAssertion.preCondition(model == null || model instanceof Date,
          "Dans MDateField.DateFieldAdapter.setModel, le model n'est pas null ou une instance de Date");
        MDateField.this.setDate((Date)model);
      }
    }
  }

  private static final long serialVersionUID = 1L;

  /** plus petite date acceptée : le 1er janvier 1900 */
  private static final Calendar MIN_DATE = new GregorianCalendar(1900, Calendar.JANUARY, 1);

  /** plus grande date acceptée : le 31 décembre 2100 */
  private static final Calendar MAX_DATE = new GregorianCalendar(2100, Calendar.DECEMBER, 31);

  public MDateField() {
    super();

    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  @Override
  protected Document createDefaultModel() {
    return new MDateDocument();
  }

  /**
   * Empty text gives null. Text that does not parse beeps and gives null. The result is at
   * midnight, so it compares with other dates of the same day.
   */
  public Calendar getCalendar() {
    String text = super.getText();
    Calendar calendar;

    if (text == null || text.length() == 0) {
      return null;
    }

    calendar = Calendar.getInstance();

    try {
      // The format is non-lenient, so a text such as 31 February raises ParseException here
      // instead of rolling into March.
      calendar.setTime(getDateFormat().parse(text));
    } catch (ParseException ex) {
      beep();

      return null;
    }

    return calendar;
  }

  public Date getDate() {
    Calendar calendar = getCalendar();

    return calendar != null ? calendar.getTime() : null;
  }

  protected static SimpleDateFormat getDateFormat() {
    return MDateDocument.getDateFormat();
  }

  public MView getView() {
    if (view == null) {
      view = new DateFieldAdapter();
    }

    return view;
  }

  @Override
  protected void keyEvent(KeyEvent e) {
    Calendar calendar;
    int keyCode = e.getKeyCode();

    // Enter on an empty field fills in today; Up and Down move one day.
    if (isEditable() && e.getID() == KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_ENTER
      && (super.getText() == null || super.getText().length() == 0)) {
      setCalendar(Calendar.getInstance());
    } else if (isEditable() && e.getID() == KeyEvent.KEY_PRESSED
      && (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) && super.getText() != null && super.getText().length() != 0) {
      // Reading through getCalendar beeps and leaves the text unchanged when it does not parse.
      calendar = getCalendar();

      if (calendar != null) {
        // add rolls across month and year ends, so Up on 31/12/2099 gives 01/01/2100; setCalendar
        // then clamps, so Up on 31/12/2100 stays there.
        calendar.add(Calendar.DAY_OF_MONTH, keyCode == KeyEvent.VK_UP ? 1 : -1);
        setCalendar(calendar);
      }
    } else {
      // Other keys, and Enter or an arrow that does not apply here, get MTextField's handling.
      super.keyEvent(e);
    }
  }

  /**
   * Null clears the field. The date is kept between the minimum and maximum dates.
   */
  public void setCalendar(Calendar calendar) {
    // A clone is clamped so the caller's calendar is left unchanged; 15/06/1850 is written as
    // 01/01/1900.
    super.setText(calendar != null
      ? getDateFormat().format(validateMinMaxValue((Calendar)calendar.clone()).getTime()) : null);
  }

  public void setDate(Date date) {
    if (date != null) {
      Calendar calendar = Calendar.getInstance();

      calendar.setTime(date);
      setCalendar(calendar);
    } else {
      setCalendar(null);
    }
  }

  /**
   * Brings the calendar back between MIN_DATE and MAX_DATE. The argument itself is changed and
   * returned.
   * @param calendar a calendar, not null
   * @return the same calendar
   */
  public static Calendar validateMinMaxValue(Calendar calendar) {
    // before and after compare instants, and MAX_DATE is at midnight, so a later hour on 31
    // December 2100 is also brought back to midnight that day.
    if (calendar.before(MIN_DATE)) {
      calendar.setTime(MIN_DATE.getTime());
    } else if (calendar.after(MAX_DATE)) {
      calendar.setTime(MAX_DATE.getTime());
    }
    return calendar;
  }
}

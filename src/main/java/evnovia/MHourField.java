/*
 * Shows an hour of the day as text and converts it to and from Calendar or Date values.
 * getCalendar parses the text with MHourDocument's shared format and falls back to its alternate
 * format. setCalendar formats a value back into the text, and getDate, setDate and setNow all go
 * through these two methods. The inner adapter gives the view layer a Calendar or a Date,
 * depending on MParameters.USE_CALENDAR. Up and Down step the value by one hour, and Enter on an
 * empty field fills in the current time.
 */
package evnovia;

import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

public class MHourField extends MTextField {

  /**
   * Exposes the field to the view and undo layer; the model name and the model's type both follow
   * MParameters.USE_CALENDAR, so they always agree.
   */
  private class HourFieldAdapter implements MUndoableView {

    public String getModelName() {
      return MParameters.USE_CALENDAR ? "calendar" : "date";
    }

    public MViewAdaptee getAdaptee() {
      return MHourField.this;
    }

    public Object getModel() {
      return MParameters.USE_CALENDAR ? getCalendar() : getDate();
    }

    public UndoManager getUndoManager() {
      return MHourField.this.getUndoManager();
    }

    /**
     * A null model clears the text through setCalendar(null).
     */
    public void setModel(Object model) {
      if (MParameters.USE_CALENDAR) {
        MAssertion.preCondition(model == null || model instanceof Calendar,
          "Dans MDateField.DateFieldAdapter.setModel, le model n'est pas null ou une instance de Calendar");
        MHourField.this.setCalendar((Calendar)model);
      } else {
        MAssertion.preCondition(model == null || model instanceof Date,
          "Dans MDateField.DateFieldAdapter.setModel, le model n'est pas null ou une instance de Date");
        MHourField.this.setDate((Date)model);
      }
    }
  }

  private static final long serialVersionUID = 1L;

  public MHourField() {
    super();

    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  @Override
  protected Document createDefaultModel() {
    // Every field gets its own MHourDocument; the date format itself is held statically by
    // MHourDocument.
    return new MHourDocument();
  }

  /**
   * Returns null for empty text without beeping; it beeps and returns null only when neither
   * format can parse non-empty text.
   */
  public Calendar getCalendar() {
    String text = super.getText();
    Calendar calendar;

    if (text == null || text.length() == 0) {
      return null;
    }

    calendar = Calendar.getInstance();

    try {
      calendar.setTime(getDateFormat().parse(text));
    } catch (ParseException ex) {
      // The alternate format is tried only after the primary format has failed.
      try {
        calendar.setTime(MHourDocument.getAlternateDateFormat().parse(text));
      } catch (ParseException e) {
        beep();

        return null;
      }
    }

    return calendar;
  }

  public Date getDate() {
    Calendar calendar = getCalendar();

    return calendar != null ? calendar.getTime() : null;
  }

  protected static SimpleDateFormat getDateFormat() {
    return MHourDocument.getDateFormat();
  }

  public MView getView() {
    // The view field is inherited and the adapter is built on first use, so repeated calls return
    // the same instance.
    if (view == null) {
      view = new HourFieldAdapter();
    }

    return view;
  }

  @Override
  protected void keyEvent(KeyEvent e) {
    Calendar calendar;
    int keyCode = e.getKeyCode();

    // Enter sets the current time only when the field is empty; on a non-empty field Enter falls
    // through to MTextField.
    if (isEditable() && e.getID() == KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_ENTER
      && (super.getText() == null || super.getText().length() == 0)) {
      setNow();
    } else if (isEditable() && e.getID() == KeyEvent.KEY_PRESSED
      && (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) && super.getText() != null && super.getText().length() != 0) {
      // Calendar.add carries across midnight, so Up from hour 23 gives hour 0 of the next day, and
      // the text shows only the fields the format prints.
      calendar = getCalendar();

      // Null means the text could not be parsed; getCalendar has already beeped and the text stays
      // unchanged.
      if (calendar != null) {
        calendar.add(Calendar.HOUR, keyCode == KeyEvent.VK_UP ? 1 : -1);
        setCalendar(calendar);
      }
    } else {
      // Every other key, and Up or Down on an empty field, goes to MTextField.
      super.keyEvent(e);
    }
  }

  public void setCalendar(Calendar calendar) {
    // Null clears the text, so getCalendar then returns null.
    super.setText(calendar != null ? getDateFormat().format(calendar.getTime()) : null);
  }

  public void setDate(Date date) {
    if (date != null) {
      // The current text is not parsed: setTime replaces the whole instant, and a parse failure
      // would beep.
      Calendar calendar = Calendar.getInstance();

      calendar.setTime(date);
      setCalendar(calendar);
    } else {
      setCalendar(null);
    }
  }

  protected static void setDateFormat(SimpleDateFormat dateFormat) {
    // The setter is static on MHourDocument, so the new format is not tied to this field alone.
    MHourDocument.setDateFormat(dateFormat);
  }

  public void setNow() {
    // The text holds only what the format prints of the current instant.
    setCalendar(Calendar.getInstance());
  }
}

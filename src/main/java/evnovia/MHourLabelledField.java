/*
 * Pairs a label with an MHourField and forwards each hour accessor to it. The cast in getHourField
 * holds because the constructor always passes an MHourField to the superclass.
 */
package evnovia;

import java.util.Calendar;
import java.util.Date;

public class MHourLabelledField extends MLabelledField {

  private static final long serialVersionUID = 1L;

  public MHourLabelledField() {
    super(new MHourField());
  }

  public Calendar getCalendar() {
    return getHourField().getCalendar();
  }

  public Date getDate() {
    return getHourField().getDate();
  }

  public MHourField getHourField() {
    return (MHourField)getField();
  }

  public void setCalendar(Calendar calendar) {
    getHourField().setCalendar(calendar);
  }

  public void setDate(Date date) {
    getHourField().setDate(date);
  }

  public void setNow() {
    getHourField().setNow();
  }
}

/*
 * Drives a PersonForm bound to a Person. The form must show each property and mark itself changed
 * on edits. It must copy the edits back on modify and refuse an empty compulsory name in both
 * check and modify.
 */
package evnovia;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Bean forms: mapped fields show a bean, write edits back, refuse empty not-null fields. */
public class BeanFormTest {

  @Test
  public void formShowsTheBeanWritesEditsBackAndChecksNotNullFields() throws Exception {
    edt(new Action() { public void run() throws Exception {
      Date birth = new GregorianCalendar(1994, Calendar.MARCH, 2).getTime();
      Person person = new Person("Jason", 30, 70.5, birth, "Paris");
      person.setGender("M");
      person.setMeeting(new GregorianCalendar(1970, Calendar.JANUARY, 1, 14, 15).getTime());
      PersonForm form = new PersonForm();
      form.setObject(person);
      // A freshly loaded bean does not count as a change.
      assertFalse(form.hasChanged());
      assertSame(person, form.getObject());
      assertEquals("Jason", form.name.getString());
      assertEquals(new Integer(30), ((MIntegerField) form.age.getField()).getInteger());
      // The meeting value at 14:15 is shown as hours and minutes only.
      assertEquals("14:15", form.meeting.getText());
      assertEquals(birth, form.birth.getDate());
      assertTrue(form.active.isSelected());
      assertEquals("Paris", form.city.getSelectedObject());
      assertEquals("M", form.gender.getSelectedObject());
      assertEquals("Jason", form.title.getText());

      MStringField nameField = (MStringField) form.name.getField();
      // The typed character ends up before the existing text, as the later "!Jason" check shows.
      type(nameField, "!");
      press(nameField, KeyEvent.VK_ENTER, 0);
      assertTrue(form.hasChanged());
      // Resetting the flag lets the next assertion show that the remaining edits also mark the
      // form as changed.
      form.setChanged(false);
      ((MIntegerField) form.age.getField()).setInteger(new Integer(31));
      // Four digits without a colon are accepted, and the bean later holds hour 9.
      form.meeting.setText("0930");
      form.birth.setDate(new GregorianCalendar(1995, Calendar.APRIL, 3).getTime());
      // The box starts checked, so one click unchecks it and the bean receives Boolean.FALSE.
      form.active.doClick();
      assertTrue(form.hasChanged());
      form.city.selectWithKeyChar('l');
      assertEquals("Lyon", form.city.getSelectedObject());
      form.gender.getRadioButtonByObject("F").doClick();
      form.title.setText("Autre");
      // A single modify call writes every field back, including the city of the nested address.
      form.modify();
      assertEquals("!Jason", person.getName());
      assertEquals(new Integer(31), person.getAge());
      assertEquals(9, new GregorianCalendar() {{ setTime(person.getMeeting()); }}.get(Calendar.HOUR_OF_DAY));
      assertEquals(new GregorianCalendar(1995, Calendar.APRIL, 3).getTime(), person.getBirth());
      assertEquals(Boolean.FALSE, person.getActive());
      assertEquals("Lyon", person.getAddress().getCity());
      assertEquals("F", person.getGender());
      // With the null entry hidden, null selects nothing.
      form.city.setNullValueDisplayed(false);
      form.city.setSelectedObject(null);
      assertNull(form.city.getSelectedObject());

      nameField.setText("");
      press(nameField, KeyEvent.VK_ENTER, 0);
      try {
        // The message names the field by its label 'Nom' through COMPULSORY_FIELD, and the adaptee
        // is the name field itself.
        form.check();
        fail("an empty not-null field must be refused");
      } catch (MException e) {
        assertEquals(MParameters.COMPULSORY_FIELD.format(new Object[] { "'Nom'" }), e.getMessage());
        assertSame(form.name, e.getAdaptee());
      }
      try {
        // A modify that fails its check leaves the bean as it was, so the name stays "!Jason".
        form.modify();
        fail("modify checks first");
      } catch (MException e) {
        assertEquals("!Jason", person.getName());
      }
    }});
  }
}

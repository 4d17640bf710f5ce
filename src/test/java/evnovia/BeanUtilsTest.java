/*
 * Checks MBeanUtils on a Person: reads and writes through dotted paths, null links and unknown
 * properties. It also checks the map of all values and the encode and decode round trip used to
 * restore selected properties.
 */
package evnovia;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

/** The property paths and snapshots the forms, tables and CRUD panels rest on. */
public class BeanUtilsTest {

  @Test
  public void pathsValuesAndSnapshots() throws Exception {
    Person person = new Person("Jason", 30, 70, null, "Paris");
    assertEquals("Paris", MBeanUtils.getValue(person, "address.city"));
    MBeanUtils.setValue(person, "address.city", "Lyon");
    assertEquals("Lyon", person.getAddress().getCity());
    person.setAddress(null);
    // A null link in the path reads as null, but writing through it throws NullPointerException.
    assertNull(MBeanUtils.getValue(person, "address.city"));
    try {
      MBeanUtils.setValue(person, "address.city", "Nice");
      fail("no address to write into");
    } catch (NullPointerException expected) {
    }
    try {
      MBeanUtils.getValue(person, "nickname");
      fail("unknown property");
    } catch (java.beans.IntrospectionException expected) {
    }

    Map values = MBeanUtils.getValues(person, null);
    assertEquals("Jason", values.get("name"));
    // The class property, which every bean has through getClass, is left out of the map.
    assertFalse(values.containsKey("class"));
    Map copy = (Map) MBeanUtils.decodeObject(MBeanUtils.encodeObject(values));
    assertNotSame(values, copy);
    assertEquals(values.keySet(), copy.keySet());
    person.setName("Jay");
    // Only the listed names are written back, so the name returns to "Jason" from the copy.
    MBeanUtils.setValues(person, copy, new String[] { "name" });
    assertEquals("Jason", person.getName());
  }
}

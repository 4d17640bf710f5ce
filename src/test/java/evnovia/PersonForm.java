/*
 * Lays out one field of each kind in a single column and maps each to a Person property path
 * through MChangedPanel, including the nested address.city. The name is mapped twice: as editable
 * and not-null on the labelled field, and as read-only on the title label.
 */
package evnovia;

import java.util.Arrays;

/** The detail form the tests edit a Person with: one field of each kind. */
public class PersonForm extends MChangedPanel {

  private static final long serialVersionUID = 1L;

  public final MStringLabelledField name = new MStringLabelledField();
  public final MIntegerLabelledField age = new MIntegerLabelledField();
  public final MHourField meeting = new MHourField();
  public final MDatePanel birth = new MDatePanel();
  public final MCheckBox active = new MCheckBox("Actif");
  public final MComboBox city = new MComboBox();
  public final MRadioButtonPanel gender = new MRadioButtonPanel();
  public final MLabel title = new MLabel();

  public PersonForm() {
    super(new java.awt.GridLayout(0, 1));
    name.setLabelText("Nom");
    age.setLabelText("Age");
    // The choices are strings, which matches the String city and gender of Person.
    city.setList(Arrays.asList(new Object[] { "Brest", "Lyon", "Paris" }));
    gender.setList(Arrays.asList(new Object[] { "F", "M" }));
    add(name);
    add(age);
    add(meeting);
    add(birth);
    add(active);
    add(city);
    add(gender);
    add(title);
    mapNotNull("name", name);
    map("age", age);
    map("meeting", meeting);
    map("birth", birth);
    map("active", active);
    map("address.city", city);
    map("gender", gender);
    mapReadOnly("name", title);
  }

  public MStringField nameField() {
    return (MStringField) name.getField();
  }
}

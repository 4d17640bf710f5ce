/*
 * Plain JavaBean with one property of each kind a form field edits: text, integer, decimal, date,
 * SQL time, boolean and a choice. It also holds a nested Address whose city is reached through a
 * dotted path. The icon is transient, so it is left out of serialization.
 */
package evnovia;

import java.io.Serializable;
import java.util.Date;

import javax.swing.ImageIcon;

/** The bean the tests show and edit. */
public class Person implements Serializable {

  private static final long serialVersionUID = 1L;

  /** A nested bean, reached through dotted paths. */
  public static class Address implements Serializable {
    private static final long serialVersionUID = 1L;
    private String city;
    public Address() {}
    public Address(String city) { this.city = city; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
  }

  private String name;
  private Integer age;
  private Double weight;
  private Date birth;
  private java.sql.Time hour;
  private Date meeting;
  private Boolean active;
  private String gender;
  /**
   * Starts as an empty Address, so the city path has an object to read and write even on a bean
   * made with the no-argument constructor.
   */
  private Address address = new Address();
  private transient ImageIcon icon;

  public Person() {}

  /**
   * Boxes age and weight, replaces the address with one holding the city, and marks the person
   * active. Hour, meeting, gender and icon stay null.
   */
  public Person(String name, int age, double weight, Date birth, String city) {
    this.name = name;
    this.age = new Integer(age);
    this.weight = new Double(weight);
    this.birth = birth;
    this.address = new Address(city);
    this.active = Boolean.TRUE;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public Integer getAge() { return age; }
  public void setAge(Integer age) { this.age = age; }
  public Double getWeight() { return weight; }
  public void setWeight(Double weight) { this.weight = weight; }
  public Date getBirth() { return birth; }
  public void setBirth(Date birth) { this.birth = birth; }
  public java.sql.Time getHour() { return hour; }
  public void setHour(java.sql.Time hour) { this.hour = hour; }
  public Date getMeeting() { return meeting; }
  public void setMeeting(Date meeting) { this.meeting = meeting; }
  public Boolean getActive() { return active; }
  public void setActive(Boolean active) { this.active = active; }
  public String getGender() { return gender; }
  public void setGender(String gender) { this.gender = gender; }
  public Address getAddress() { return address; }
  public void setAddress(Address address) { this.address = address; }
  public ImageIcon getIcon() { return icon; }
  public void setIcon(ImageIcon icon) { this.icon = icon; }

  /**
   * The name stands for the person wherever the bean is shown as text, and is null when no name is
   * set.
   */
  public String toString() { return name; }
}

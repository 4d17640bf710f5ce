/*
 * Builds a runnable sample MDI application on the library. A main window holds a file menu, the
 * desktop's window menu, the master panels' actions menu, the desktop's tab strip and the desktop
 * itself. Three kinds of frames are opened through the inherited navigation controller: a
 * master-detail list, an editable table and a single-contact detail frame. All of them show the
 * same in-memory list of Contact beans through one CRUD interface. DesktopTest uses createFrame as
 * its application and relies on the menu order and titles set here.
 */
package evnovia.patterns;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import evnovia.MCheckBox;
import evnovia.MChangedPanel;
import evnovia.MDatePanel;
import evnovia.MIntegerLabelledField;
import evnovia.MMenu;
import evnovia.MMenuItem;
import evnovia.MObjectPanel;
import evnovia.MStringLabelledField;
import evnovia.MUtilities;
import evnovia.EvnoViaTheme;

/**
 * The library's example: an MDI desktop with a master-detail frame, a master-table frame and a
 * detail frame over a few contacts, with the window and actions menus the library gives.
 */
public class ExampleApplication extends MNavController {

  /** The example's bean. */
  public static class Contact implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private Integer age;
    private Date birth;
    /**
     * New contacts start out active, including the prototype objects handed to the panels.
     */
    private Boolean active = Boolean.TRUE;
    public Contact() {}
    /**
     * The age is boxed into an Integer, matching the nullable getter and setter that the panels
     * bind to.
     */
    Contact(String name, int age, Date birth) { this.name = name; this.age = new Integer(age); this.birth = birth; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getAge() { return age; }
    public void setAge(Integer age) { this.age = age; }
    public Date getBirth() { return birth; }
    public void setBirth(Date birth) { this.birth = birth; }
    public Boolean getActive() { return active; }
    public void setActive(Boolean active) { this.active = active; }
    public String toString() { return name; }
  }

  /** The contacts every frame shows, kept in memory. */
  static final List CONTACTS = new ArrayList();
  static {
    CONTACTS.add(new Contact("Alice", 34, new GregorianCalendar(1992, Calendar.MAY, 12).getTime()));
    CONTACTS.add(new Contact("Bruno", 51, new GregorianCalendar(1975, Calendar.JANUARY, 3).getTime()));
    CONTACTS.add(new Contact("Chloé", 27, new GregorianCalendar(1999, Calendar.SEPTEMBER, 30).getTime()));
  }

  /** The library's default CRUD interface, reloading the contacts above. */
  static final MCRUDInterface CRUD = new DummyCRUDInterface() {
    public List retrieveList(Object prototype) throws Exception {
      super.retrieveList(prototype);
      return new ArrayList(CONTACTS);
    }
  };

  /**
   * Each pair gives a bean property and its column title.
   */
  static final String[][] HEADERS = { { "name", "Nom" }, { "age", "Age" }, { "birth", "Naissance" }, { "active", "Actif" } };

  /**
   * Bit flags combined with OR. Each set flag asks the master panels for that action's button and
   * menu entry.
   */
  static final int ACTIONS = MMasterPanel.ACTION_FILTER | MMasterPanel.ACTION_ADD | MMasterPanel.ACTION_MODIFY
    | MMasterPanel.ACTION_DELETE | MMasterPanel.ACTION_RELOAD | MMasterPanel.ACTION_PRINT
    | MMasterPanel.ACTION_SAVE | MMasterPanel.ACTION_CANCEL | MMasterPanel.ACTION_CLOSE;

  /** The detail form of a contact. */
  public static class ContactForm extends MChangedPanel {
    private static final long serialVersionUID = 1L;
    final MStringLabelledField name = new MStringLabelledField();
    public ContactForm() {
      super(new GridLayout(0, 1));
      MIntegerLabelledField age = new MIntegerLabelledField();
      MDatePanel birth = new MDatePanel();
      MCheckBox active = new MCheckBox("Actif");
      name.setLabelText("Nom");
      age.setLabelText("Age");
      add(name);
      add(age);
      add(birth);
      add(active);
      // The name is bound with mapNotNull, the other three properties with map.
      mapNotNull("name", name);
      map("age", age);
      map("birth", birth);
      map("active", active);
    }
  }

  /** The master-detail frame's panel. */
  public static class ContactsPanel extends MMasterDetailPanel implements MDetailPanelFactory {
    private static final long serialVersionUID = 1L;
    public ContactsPanel() {
      // The arguments are the column headers, the list title "Contacts", the detail title, a
      // prototype contact and the action flags.
      initialize(HEADERS, "Contacts", "Contact", new Contact(), ACTIONS);
    }
    public MObjectPanel createDetailPanel() { return new ContactForm(); }
    protected MCRUDInterface getCrudInterface() { return CRUD; }
  }

  /** The master-table frame's panel: contacts edited in the cells. */
  public static class ContactsTablePanel extends MMasterTablePanel {
    private static final long serialVersionUID = 1L;
    public ContactsTablePanel() {
      // No detail title is given, because editing happens in the table cells, which
      // allColumnsEditable turns on.
      initialize(HEADERS, "Contacts (table)", null, new Contact(), ACTIONS);
      allColumnsEditable();
    }
    protected MCRUDInterface getCrudInterface() { return CRUD; }
  }

  /** The detail frame of one contact. */
  public static class ContactFrame extends MFrameDetailPanel {
    private static final long serialVersionUID = 1L;
    final ContactForm form = new ContactForm();
    public ContactFrame() {
      super(new BorderLayout());
      add(form);
      // The whole contact, under "this", is bound to the form, which then binds the contact's
      // properties to its fields.
      map("this", form);
    }
    protected String getDetailTitle() { return "Contact"; }
    public String getHelpFile() { return "aide-contact.html"; }
    public boolean hasChanged() { return form.hasChanged(); }
    /**
     * The form's values are written into the contact, the contact is sent to the CRUD interface,
     * and the changed flag is cleared. After a save, hasChanged reports false again.
     */
    protected void save() throws Exception {
      modify();
      CRUD.update(getObject());
      form.setChanged(false);
    }
    /**
     * Setting the same object again shows its current values in the form once more.
     */
    protected void reload() throws Exception {
      setObject(getObject());
    }
  }

  /** Builds the main window: the desktop, its tabs and the menus. */
  JFrame createFrame() {
    // The library's look and feel is set before the first component is made.
    EvnoViaTheme.checkInit();
    final JFrame frame = new JFrame("evnovia");
    JMenuBar menuBar = new JMenuBar();
    // The same MMenuItem entries are used here as in DesktopTest: "Contacts", "Contacts (table)"
    // and "Fiche de contact".
    MMenu fileMenu = new MMenu("&Fichier");
    fileMenu.add(item("Contacts", new ActionListener() {
      public void actionPerformed(ActionEvent e) { showMasterFrame(ContactsPanel.class); }
    }));
    fileMenu.add(item("Contacts (table)", new ActionListener() {
      public void actionPerformed(ActionEvent e) { showMasterFrame(ContactsTablePanel.class); }
    }));
    fileMenu.add(item("Fiche de contact", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // showDetailFrame can throw a checked exception. The listener catches it and passes it to
        // handleException.
        try {
          showDetailFrame(ContactFrame.class, CONTACTS.get(0));
        } catch (Exception ex) {
          handleException(ex);
        }
      }
    }));
    fileMenu.add(item("Quitter", new ActionListener() {
      public void actionPerformed(ActionEvent e) { MUtilities.exit(0); }
    }));
    menuBar.add(fileMenu);
    // The desktop's window menu must stay second in the bar, because DesktopTest reads it at index
    // 1.
    menuBar.add(getDesktopPane().toMenu());
    menuBar.add(MMasterPanelPopupMenu.POPUP_MENU.toMenu());
    frame.setJMenuBar(menuBar);
    // The tab strip sits above the desktop. It is only visible while the desktop is in tab mode.
    frame.getContentPane().add(getDesktopPane().getDesktopTabbedPane(), BorderLayout.NORTH);
    frame.getContentPane().add(getDesktopPane(), BorderLayout.CENTER);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { MUtilities.exit(0); }
    });
    frame.setSize(900, 650);
    return frame;
  }

  private static MMenuItem item(String text, ActionListener listener) {
    MMenuItem item = new MMenuItem(text);
    item.addActionListener(listener);
    return item;
  }

  public static void main(String[] args) {
    // The window is built, shown and the first master frame opened on the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new ExampleApplication().createFrame().setVisible(true);
        showMasterFrame(ContactsPanel.class);
      }
    });
  }
}

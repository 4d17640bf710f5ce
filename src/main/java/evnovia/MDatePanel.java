/*
 * Pairs a date field with a button that opens MCalendarPanel in a modal dialog. The value lives
 * only in the field: the panel's getters, setters and view delegate to it. The field's model
 * property changes are fired again from the panel under the same name, so listeners can attach to
 * the panel.
 */
package evnovia;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Champ date (MDateField) suivi d'un bouton qui ouvre le calendrier.
 * Les changements de valeur du champ sont relancés par ce panneau.
 */
public class MDatePanel extends JPanel implements MViewAdaptee {

  private static final long serialVersionUID = 1L;

  private final MDateField dateField = new MDateField();

  private final MButton calendarButton =
    new MButton(null, MImageIconCache.getImageIcon(MParameters.CALENDAR_ICON));

  public MDatePanel() {
    super(new BorderLayout());
    setOpaque(false);
    calendarButton.setMargin(new Insets(0, 0, 0, 0));
    calendarButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        chooseDate();
      }
    });
    // The name is "calendar" or "date" according to MParameters.USE_CALENDAR and is read once, so
    // the relayed property keeps the name in force at construction.
    final String modelName = dateField.getView().getModelName();
    dateField.addPropertyChangeListener(modelName, new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        firePropertyChange(modelName, event.getOldValue(), event.getNewValue());
      }
    });
    add(dateField, BorderLayout.CENTER);
    add(calendarButton, BorderLayout.EAST);
  }

  public MDateField getDateField() {
    return dateField;
  }

  public MView getView() {
    return dateField.getView();
  }

  public Calendar getCalendar() {
    return dateField.getCalendar();
  }

  public Date getDate() {
    return dateField.getDate();
  }

  public void setCalendar(Calendar calendar) {
    dateField.setCalendar(calendar);
  }

  public void setDate(Date date) {
    dateField.setDate(date);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    dateField.setEnabled(enabled);
    calendarButton.setEnabled(enabled);
  }

  /**
   * Ouvre le calendrier dans une boîte modale, sur la date du champ. La date
   * choisie est mise dans le champ ; une annulation garde l'ancienne date. La
   * boîte est ensuite disposée, son windowClosed suit donc le choix.
   * Le panneau n'a pas besoin d'être affiché.
   * @return la boîte du calendrier
   */
  public MDialog chooseDate() {
    Window window = SwingUtilities.getWindowAncestor(this);
    // The dialog is owned by the enclosing dialog or frame when there is one; otherwise it has no
    // owner frame.
    MDialog dialog = (window instanceof Dialog)
      ? new MDialog((Dialog) window, MParameters.CALENDAR_TITLE, true)
      : new MDialog((window instanceof Frame) ? (Frame) window : (Frame) null, MParameters.CALENDAR_TITLE, true);
    MCalendarPanel calendarPanel = new MCalendarPanel();
    calendarPanel.setCalendar(getCalendar());
    // The return value is cleared before showing, so a null after the modal dialog closes means no
    // date was chosen.
    calendarPanel.setReturnCalendar(null);
    dialog.getContentPane().add(calendarPanel);
    dialog.pack();
    // Centred on the panel when it is on screen, otherwise on the screen.
    dialog.setLocationRelativeTo(isShowing() ? this : null);
    // The dialog is modal, so this call blocks until it is hidden and the lines below run after
    // the choice.
    dialog.setVisible(true);
    if (calendarPanel.getReturnCalendar() != null) {
      setCalendar(calendarPanel.getReturnCalendar());
    }
    dialog.dispose();
    return dialog;
  }
}

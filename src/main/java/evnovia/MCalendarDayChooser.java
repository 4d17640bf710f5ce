/*
 * Shows one month as a 7 by 7 grid: a row of short weekday names in the locale's week order, then
 * 42 day buttons, of which only the days of the month are visible. setCalendar copies the calendar
 * in and relabels the buttons. A click parses the button's own label, selectDay moves the calendar
 * to that day and fires the property change with copies, so outside code never holds the internal
 * calendar.
 */
package evnovia;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Grille des jours du mois de MCalendarPanel. Les 42 boutons sont créés une fois
 * et réétiquetés à chaque changement de mois. Un clic sur un jour change le
 * calendrier et lance la propriété "calendar", avant les autres écouteurs du
 * bouton.
 */
class MCalendarDayChooser extends JPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Bouton d'un jour : le calendrier est mis à jour avant que les écouteurs ne
   * soient appelés.
   */
  private class DayButton extends JButton {
    private static final long serialVersionUID = 1L;

    DayButton() {
      super();
      setMargin(new Insets(1, 1, 1, 1));
    }

    protected void fireActionPerformed(ActionEvent event) {
      // setCalendar writes the day number as the label, so parsing it gives the chosen day.
      selectDay(Integer.parseInt(getText()));
      super.fireActionPerformed(event);
    }
  }

  private final JButton[] days = new JButton[42];

  private Calendar calendar = Calendar.getInstance();

  private Color dayForeground;

  MCalendarDayChooser() {
    super(new GridLayout(7, 7));
    String[] weekdays = new DateFormatSymbols().getShortWeekdays();
    int firstDay = calendar.getFirstDayOfWeek();
    for (int i = 0; i < 7; i++) {
      // getShortWeekdays is indexed 1 to 7 from Sunday; with Monday (2) as first day, i = 0 gives
      // (2-1+0)%7+1 = 2, Monday, and i = 6 gives (2-1+6)%7+1 = 1, Sunday.
      JLabel label = new JLabel(weekdays[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER);
      add(label);
    }
    for (int i = 0; i < days.length; i++) {
      days[i] = new DayButton();
      add(days[i]);
    }
    // The default foreground is saved before any day is painted red, so unselected days can be
    // restored to it.
    dayForeground = days[0].getForeground();
    setCalendar(calendar);
  }

  JButton[] getDays() {
    return days;
  }

  /**
   * @return une copie du calendrier
   */
  Calendar getCalendar() {
    return (Calendar) calendar.clone();
  }

  /**
   * Affiche le mois du calendrier (copié) et marque le jour choisi.
   * @param newCalendar calendrier
   */
  void setCalendar(Calendar newCalendar) {
    calendar = (Calendar) newCalendar.clone();
    Calendar first = (Calendar) calendar.clone();
    first.set(Calendar.DAY_OF_MONTH, 1);
    // Number of empty cells before day 1: if the 1st is a Wednesday (4) and weeks start on Monday
    // (2), offset is (4-2+7)%7 = 2, so day 1 is the third button.
    int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
    int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    int selected = calendar.get(Calendar.DAY_OF_MONTH);
    for (int i = 0; i < days.length; i++) {
      int day = i - offset + 1;
      JButton button = days[i];
      boolean inMonth = day >= 1 && day <= max;
      button.setVisible(inMonth);
      if (inMonth) {
        button.setText(String.valueOf(day));
        button.setForeground(day == selected ? Color.red : dayForeground);
        button.setFont(button.getFont().deriveFont(day == selected ? Font.BOLD : Font.PLAIN));
      }
    }
  }

  /**
   * Choix d'un jour du mois affiché.
   * @param day jour du mois
   */
  private void selectDay(int day) {
    Calendar oldCalendar = calendar;
    Calendar newCalendar = (Calendar) calendar.clone();
    newCalendar.set(Calendar.DAY_OF_MONTH, day);
    setCalendar(newCalendar);
    firePropertyChange(MCalendarPanel.PROPERTY_CALENDAR, oldCalendar, getCalendar());
  }
}

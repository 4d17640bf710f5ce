/*
 * Shows a month and year picker above a day grid, and keeps one current calendar in sync with
 * them. The month combo box, year field and day chooser report edits through propertyChange, and
 * the month scroll bar reports through adjustmentValueChanged. Each of these builds a new calendar
 * and passes it to setCalendar, which updates every widget and fires a "calendar" property change.
 * The today, validate and cancel buttons go through actionPerformed, which stores returnCalendar
 * and hides the top-level window. Components are created lazily by their getters, and
 * getDayChooser must run before setCalendar, which reads the dayChooser field directly.
 */
package evnovia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.EtchedBorder;

import evnovia.buttons.MCancelButton;
import evnovia.buttons.MValidateButton;

/**
 * A calendar component (panel) that can be embedded in any application.
 * 
 */
class MCalendarPanel extends JPanel implements PropertyChangeListener, AdjustmentListener, ActionListener {

	/**
	 * Name of the property that the day chooser fires and that this panel fires in turn from
	 * setCalendar.
	 */
	protected static final String PROPERTY_CALENDAR = "calendar";

	private static final long serialVersionUID = 1L;

	private MComboBox monthComboBox;
	private MIntegerField yearField;
	private MButton todayButton;
	private MCalendarDayChooser dayChooser;
	private final MValidateButton validateButton = new MValidateButton();
	private final MCancelButton cancelButton = new MCancelButton();
	private List months;
	/**
	 * calendar is the date on display; returnCalendar holds the outcome once the window is hidden,
	 * and it is null after cancel.
	 */
	private Calendar calendar = Calendar.getInstance(), returnCalendar;
	private JScrollBar monthSpinScrollBar;
	/**
	 * Last scroll bar value seen; only the direction of each change is used.
	 */
	private int oldAdjustmentValue;
	
	/**
	 * Constructor.
	 */
	public MCalendarPanel() {
		super(new BorderLayout());
		validateButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// In one-click mode, clicking any day also clicks the validate button, so a single pick
		// closes the window; the validate and cancel buttons are then never added to the layout.
		if (MParameters.ONE_CLICK_CALENDAR) {
			setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEtchedBorder(EtchedBorder.RAISED), 
					BorderFactory.createEmptyBorder(5,5,5,5)));
			ActionListener oneClickActionListener = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					validateButton.doClick();
				}
			};
			JButton[] days = getDayChooser().getDays();
			for (int i = 0, n = days.length; i < n; i++) {
				days[i].addActionListener(oneClickActionListener);
			}
		} else {
			setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonsPanel.add(validateButton);
			buttonsPanel.add(cancelButton);
			add(buttonsPanel, BorderLayout.SOUTH);
		}
		
		JPanel monthYearPanel = new JPanel();
		monthYearPanel.setLayout(new BoxLayout(monthYearPanel, BoxLayout.X_AXIS));
		monthYearPanel.add(getMonthComboBox());
		monthYearPanel.add(Box.createHorizontalStrut(4));
		monthYearPanel.add(getMonthSpinScrollBar());
		monthYearPanel.add(Box.createHorizontalStrut(8));
		monthYearPanel.add(getYearField());
		monthYearPanel.add(Box.createHorizontalStrut(8));
		monthYearPanel.add(getTodayButton());
		add(monthYearPanel, BorderLayout.NORTH);

		add(getDayChooser(), BorderLayout.CENTER);
		
		// A null argument resets the view to the current date and fills in the year, month and day
		// widgets.
		setCalendar(null);
	}
	
	public void setCalendar(Calendar newCalendar) {
		Calendar oldCalendar = calendar;
		calendar = newCalendar;
		if (newCalendar == null) {
			calendar = Calendar.getInstance();
		} else {
			// Times are compared, so an equal date stops here without firing. If updating the year
			// or month widgets below triggers propertyChange again, that call rebuilds the same
			// time and ends at this check.
			if (newCalendar.getTime().equals(oldCalendar.getTime())) {
				return;
			}
			// The copy keeps later edits to the caller's object from changing the shown date.
			calendar = (Calendar)calendar.clone();
			calendar = MDateField.validateMinMaxValue(calendar);
		}
		getYearField().setInteger(new Integer(calendar.get(Calendar.YEAR)));
		getMonthComboBox().setSelectedObject(getMonths().get(calendar.get(Calendar.MONTH)));
		dayChooser.setCalendar(calendar);
		firePropertyChange(PROPERTY_CALENDAR, oldCalendar, calendar);
	}
	
	public Calendar getCalendar() {
		// Returns a copy so that callers cannot change the stored date without going through
		// setCalendar.
		return (Calendar)calendar.clone();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		Object source = evt.getSource();
		if ((source == null) || (propertyName == null)) {
			return;
		}
		// Edits go to a copy. If calendar were changed in place, setCalendar would find old and
		// new times equal and skip updating the widgets.
		Calendar tmpCalendar = (Calendar)calendar.clone();
		if ((source.equals(getDayChooser())) && (PROPERTY_CALENDAR.equals(propertyName))) {
			setCalendar(getDayChooser().getCalendar());
		} else if ((source.equals(getYearField())) && (propertyName.equals(getYearField().getView().getModelName()))) {
			// An empty year field is treated as year 0. add, unlike set, keeps the chosen month and
			// takes its last day when the day is past it (29 February to 28 February).
			tmpCalendar.add(Calendar.YEAR, ((getYearField().getInteger() != null) ? getYearField().getInteger().intValue() : 0) - tmpCalendar.get(Calendar.YEAR));
			setCalendar(tmpCalendar);
		} else if ((source.equals(getMonthComboBox())) && (propertyName.equals(getMonthComboBox().getView().getModelName()))) {
			// The shift is the selected index minus the current month, for example March (2) to
			// June (5) gives add 3.
			tmpCalendar.add(Calendar.MONTH, getMonths().indexOf(getMonthComboBox().getSelectedObject()) - tmpCalendar.get(Calendar.MONTH));
			setCalendar(tmpCalendar);
		}
	}

	protected MCalendarDayChooser getDayChooser() {
		if (dayChooser == null) {
			dayChooser = new MCalendarDayChooser();
			dayChooser.addPropertyChangeListener(PROPERTY_CALENDAR, this);
		}
		return dayChooser;
	}

	protected MComboBox getMonthComboBox() {
		if (monthComboBox == null) {
			monthComboBox = new MComboBox();
			monthComboBox.setNullValueDisplayed(false);
			monthComboBox.addPropertyChangeListener(monthComboBox.getView().getModelName(), this);
			monthComboBox.setList(getMonths());
		}
		return monthComboBox;
	}

	protected List getMonths() {
		if (months == null) {
		 	DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
			String[] monthNames = dateFormatSymbols.getMonths();
			int length = monthNames.length-1; // the last entry is an extra 13th month, left out
			List list = new ArrayList(length);
			// Each name gets an uppercase first letter, so a locale's "janvier" is listed as
			// "Janvier"; the list index matches Calendar.MONTH.
			for (int i = 0; i < length; i++) {
				String month = monthNames[i];
				StringBuffer stringBuffer = new StringBuffer(String.valueOf(Character.toUpperCase(month.charAt(0))));
				stringBuffer.append(month.substring(1));
				month = stringBuffer.toString();
				list.add(month);
			}
			months = list;
		}
		return months;
	}

	protected MIntegerField getYearField() {
		if (yearField == null) {
			yearField = new MIntegerField();
			// Years outside 0 to 2100 are limited by the field itself.
			yearField.setMinimumValue(0);
			yearField.setMaximumValue(2100);
			yearField.addPropertyChangeListener(yearField.getView().getModelName(), this);
		}
		return yearField;
	}
		
	public Calendar getReturnCalendar() {
		return returnCalendar;
	}
	
	public void setReturnCalendar(Calendar newReturnCalendar) {
		returnCalendar = newReturnCalendar;
	}
	
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Today only moves the view unless one-click mode is on, in which case it also returns
		// that date and closes the window.
		if (source == getTodayButton()) {
			setCalendar(Calendar.getInstance());
			if (MParameters.ONE_CLICK_CALENDAR) {
				returnCalendar = getCalendar();
				getTopLevelAncestor().setVisible(false);
			}
		} else if (source == validateButton) {
			returnCalendar = getCalendar();
			getTopLevelAncestor().setVisible(false);
		} else if (source == cancelButton) {
			// A null returnCalendar tells the caller that the dialog was cancelled.
			returnCalendar = null;
			getTopLevelAncestor().setVisible(false);
		}
	}

	public void adjustmentValueChanged(AdjustmentEvent event) {
		int newAdjustmentValue = event.getValue();
		// Each event moves exactly one month, whatever the step size, for example 5 to 4 goes back
		// one month and 4 to 5 goes forward one.
		boolean backward = (newAdjustmentValue < oldAdjustmentValue);
		oldAdjustmentValue = newAdjustmentValue;
		Calendar tmpCalendar = (Calendar)calendar.clone();
		tmpCalendar.add(Calendar.MONTH, (backward) ? -1 : 1);
		setCalendar(tmpCalendar);
	}
	
	protected JScrollBar getMonthSpinScrollBar() {
		if (monthSpinScrollBar == null) {
			// The bar is vertical with value 0, extent 0 and a range of -10000 to 10000, so it
			// acts as a spinner that can be clicked many times in either direction.
			monthSpinScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, -10000, 10000);
			monthSpinScrollBar.setPreferredSize(new Dimension(18, 23));
			monthSpinScrollBar.setVisibleAmount(0);
			monthSpinScrollBar.addAdjustmentListener(this);
		}
		return monthSpinScrollBar;
	}
		
	public MButton getTodayButton() {
		if (todayButton == null) {
			// No text is given, so the button shows only the today icon, with no border and no
			// opaque background.
			todayButton = new MButton(null, 
								MImageIconCache.getImageIcon(
										MParameters.TODAY_ICON));
			todayButton.setBorder(BorderFactory.createEmptyBorder());
			todayButton.setOpaque(false);
			todayButton.addActionListener(this);
		}
		return todayButton;
	}
	
	/**
	 * Opens the panel alone in a frame, and closing the window exits the program.
	 */
	public static void main(String[] args) {
		try {
			JFrame frame = new JFrame();
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					evt.getWindow().setVisible(false);
					MUtilities.exit(0);
				}
			});
			frame.getContentPane().add(new MCalendarPanel());
			frame.pack();
			frame.setVisible(true);
		} catch (Exception exception) {
			MUtilities.handleError(exception);
		}
	}
}

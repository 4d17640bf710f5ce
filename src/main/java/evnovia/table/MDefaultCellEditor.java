/*
 * Cell editor built on DefaultCellEditor for check boxes, combo boxes and several typed field
 * components. Each field constructor replaces the inherited delegate, so values move between cell
 * and field through the field's typed setter and getter, and editing starts on a double click. A
 * cell value whose type does not match the field clears the field instead of failing.
 */
package evnovia.table;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import evnovia.MDateField;
import evnovia.MDoubleField;
import evnovia.MIntegerField;
import evnovia.MParameters;
import evnovia.MStringField;

class MDefaultCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;
	
	public MDefaultCellEditor(JCheckBox checkBox) {
		super(checkBox);
		
		checkBox.setBackground(Color.white);
		checkBox.setHorizontalAlignment(JCheckBox.CENTER);
	}
	
	public MDefaultCellEditor(JComboBox comboBox) {
		// Combo boxes keep the delegate and click count set by DefaultCellEditor.
		super(comboBox);
	}
	
	public MDefaultCellEditor(final JTextField textField) {
		super(textField);
		setClickCountToStart(2);
		delegate = new EditorDelegate() {
			private static final long serialVersionUID = -1L;
			public void setValue(Object value) {
				// Null shows as an empty string, and the edited value is always the text as a
				// String.
				textField.setText(value != null ? value.toString() : "");
			}
			public Object getCellEditorValue() {
				return textField.getText();
			}
		};
	}
	
	public MDefaultCellEditor(final MDateField dateField) {
		super(dateField);
		setClickCountToStart(2);
		delegate = new EditorDelegate() {
			private static final long serialVersionUID = -2L;
			public void setValue(Object value) {
				// The value is loaded only if its type matches the USE_CALENDAR mode, and
				// getCellEditorValue returns that same type, so the table's data must follow the
				// same flag.
				if (!MParameters.USE_CALENDAR && value instanceof Date) {
					dateField.setDate(((Date) value));
				} else if (MParameters.USE_CALENDAR && value instanceof Calendar) {
					dateField.setCalendar(((Calendar) value));
				} else {
					dateField.setDate(null);
				}
			}
			public Object getCellEditorValue() {
				if (MParameters.USE_CALENDAR) {
					return dateField.getCalendar();
				}
				return dateField.getDate();
			}
		};
	}
	
	public MDefaultCellEditor(final MDoubleField doubleField) {
		super(doubleField);
		setClickCountToStart(2);
		delegate = new EditorDelegate() {
			private static final long serialVersionUID = -3L;
			public void setValue(Object value) {
				// Only a Double instance is loaded; other numbers, such as a Float, clear the
				// field, and the integer delegate below behaves the same way for Integer.
				if (value instanceof Double) {
					doubleField.setDouble((Double) value);
				} else {
					doubleField.setDouble(null);
				}
			}
			public Object getCellEditorValue() {
				return doubleField.getDouble();
			}
		};
	}
	
	public MDefaultCellEditor(final MIntegerField integerField) {
		super(integerField);
		setClickCountToStart(2);
		delegate = new EditorDelegate() {
			private static final long serialVersionUID = -4L;
			public void setValue(Object value) {
				if (value instanceof Integer) {
					integerField.setInteger((Integer) value);
				} else {
					integerField.setInteger(null);
				}
			}
			public Object getCellEditorValue() {
				return integerField.getInteger();
			}
		};
	}
	
	public MDefaultCellEditor(final MStringField stringField) {
		super(stringField);
		setClickCountToStart(2);
		delegate = new EditorDelegate() {
			private static final long serialVersionUID = -5L;
			public void setValue(Object value) {
				// Unlike the plain text field, null stays null here rather than becoming an empty
				// string.
				stringField.setString(value != null ? value.toString() : null);
			}
			public Object getCellEditorValue() {
				return stringField.getString();
			}
		};
	}
}

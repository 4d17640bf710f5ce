package evnovia;

import java.awt.Component;
import java.awt.LayoutManager;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import evnovia.patterns.MSelectorTable;

/**
 * Base class for all panels that modify an object.
 * <p>
 * The MObjectPanel provides an interface to perform most of the manipulation
 * functions defined in <code>MViewAdaptee</code> on the underlying object,
 * including checking, modifying, and setting of the model. Subclasses can
 * override this behavior if need be.
 * 
 * @see MViewAdaptee
 * @see MView
 */
public class MObjectPanel extends MPanel implements MViewAdaptee {
private static final long serialVersionUID = 1L;

/**
 * MObjectPanel.ObjectPanelAdapter represents a view of the MObjectPanel's
 * underlying object.
 */
private class ObjectPanelAdapter implements MView {
	/**
	 * Returns "object".
	 * 
	 * @return the name of the model
	 */
	public String getModelName() {
		return "object";
	}
	/**
	 * Returns this MObjectPanel.
	 * 
	 * @return the object panel
	 */
	public MViewAdaptee getAdaptee() {
		return MObjectPanel.this;
	}
	/**
	 * Returns the object being viewed.
	 * 
	 * @return the object being viewed
	 */
	public Object getModel() {
		return getObject();
	}
	/**
	 * Sets the object being viewed.
	 * 
	 * @param model
	 *            the new object
	 */
	public void setModel(Object model) {
		setObject(model);
	}
}
/**
 * The object being manipulated.
 */
private Object object;
/**
 * The view of the object being manipulated.
 */
private MView view;
/**
 * Indicates the mappings from the underlying object's fields to their
 * adaptees.
 */
private List mappings;
/**
 * Constructs a MObjectPanel with no layout.
 */
public MObjectPanel() {
	// A null layout means children are placed by absolute bounds, so this constructor also gives
	// the panel a starting size of 160 by 120; the layout constructor sets no size.
	super(null);
	setSize(160, 120);
}
/**
 * Constructs a MObjectPanel with the specified layout.
 * 
 * @param layout
 *            the layout for the panel
 */
public MObjectPanel(LayoutManager layout) {
	super(layout);
}
/**
 * Checks that the adaptees of the fields mapped as not null contain a value,
 * checking nested object panels as well. Throws an exception naming the
 * missing fields if any are empty.
 * 
 * @throws Exception
 *             if a not-null field is empty
 * @see MViewAdaptee#check
 */
public void check() throws Exception {
	// Missing fields are collected so that one exception names all of them, and the first empty
	// adaptee travels with it.
	StringBuffer errorMessage = new StringBuffer();
	MViewAdaptee errorAdaptee = null;
	for(Iterator it = getMappings().iterator(); it.hasNext();) {
		MMapping mapping = (MMapping)it.next();
		MViewAdaptee adaptee = mapping.getAdaptee();
		// Read-only mappings are skipped entirely, including any nested panel behind them.
		if(!mapping.isReadOnly()) {
			// A nested panel is checked first, so its exception propagates before this panel's own
			// missing fields are reported.
			if(adaptee instanceof MObjectPanel) {
				((MObjectPanel)adaptee).check();
			}
			// A selector table is checked on its selection, the value modify writes.
			MView view = adaptee instanceof MSelectorTable
				? ((MSelectorTable)adaptee).getSelectionView() : adaptee.getView();
			if(mapping.isNotNull() && view.getModel() == null) {
				if(errorAdaptee == null) {
					errorAdaptee = adaptee;
				}
				// Each name is quoted and followed by a comma and a space, for example 'Name',
				// 'Age', .
				errorMessage.append('\'');
				if(adaptee instanceof MLabelledField) {
					errorMessage.append(((MLabelledField)adaptee).getLabelText());
				}
				else {
					errorMessage.append(mapping.getIdentifier());
				}
				errorMessage.append("', ");
			}
		}
	}
	if(errorMessage.length() != 0) {
		// Drops the trailing comma and space, so "'Name', 'Age', " becomes "'Name', 'Age'".
		errorMessage.delete(errorMessage.length() - 2, errorMessage.length());
		MessageFormat messageFormat;
		// A comma is left once two or more names were appended, which selects the plural message.
		if(errorMessage.toString().indexOf(',') != -1) {
			messageFormat = MParameters.COMPULSORY_FIELDS;
		}
		else {
			messageFormat = MParameters.COMPULSORY_FIELD;
		}
		throw new MException(messageFormat.format(new Object[] { errorMessage.toString() }), errorAdaptee);
	}
}
/**
 * Returns a list of the mappings.
 * <p>
 * If no mappings have been added, an empty list is returned.
 * 
 * @return the mappings
 */
protected List getMappings() {
	// Created lazily, so callers never see a null list.
	if(mappings == null) {
		mappings = new ArrayList(0);
	}
	return mappings;
}
/**
 * Returns the object being manipulated, or <code>null</code> if no object has
 * been set.
 * 
 * @return the object being manipulated
 */
public Object getObject() {
	return object;
}
/**
 * Returns a view of the object being manipulated.
 * 
 * @return a view of the object being manipulated
 */
public MView getView() {
	// Created once and reused, so every caller gets the same view.
	if(view == null) {
		view = new ObjectPanelAdapter();
	}
	return view;
}
/**
 * Adds a mapping between the field with the specified identifier to the
 * adaptee.
 * 
 * @param identifier
 *            the field's name
 * @param adaptee
 *            the adaptee that handles manipulation of the object's field
 */
protected void map(String identifier, MViewAdaptee adaptee) {
	MAssertion.preCondition(identifier != null, "identifier null");
	MAssertion.preCondition(adaptee != null, "adaptee null");
	// The third argument is true only in mapNotNull and the fourth only in mapReadOnly.
	// Identifiers are not checked for duplicates.
	getMappings().add(new MMapping(identifier, adaptee, false, false));
}
/**
 * Adds a mapping between the field with the specified identifier to the
 * adaptee. Informs users that the mapping must be non-null.
 * 
 * @param identifier
 *            the field's name
 * @param adaptee
 *            the adaptee that handles manipulation of the object's field
 */
protected void mapNotNull(String identifier, MViewAdaptee adaptee) {
	MAssertion.preCondition(identifier != null, "identifier null");
	MAssertion.preCondition(adaptee != null, "adaptee null");
	getMappings().add(new MMapping(identifier, adaptee, true, false));
}
/**
 * Adds a mapping between the field with the specified identifier to the
 * adaptee. Informs users that the field is read-only and that the adaptee
 * always contains the field's value.
 * 
 * @param identifier
 *            the field's name
 * @param adaptee
 *            the adaptee that handles manipulation of the object's field
 */
protected void mapReadOnly(String identifier, MViewAdaptee adaptee) {
	MAssertion.preCondition(identifier != null, "identifier null");
	MAssertion.preCondition(adaptee != null, "adaptee null");
	getMappings().add(new MMapping(identifier, adaptee, false, true));
}
/**
 * Enables or disables the panel's components. When enabling, the components
 * of read-only mappings are kept disabled.
 * 
 * @param enabled
 *            <code>false</code> to disable the components
 * @see Component#setEnabled
 */
public void setEnabled(boolean enabled) {
	// The superclass enables every child first, so read-only adaptees must be disabled again
	// afterwards.
	super.setEnabled(enabled);
	if(enabled) {
		for(Iterator it = getMappings().iterator(); it.hasNext();) {
			MMapping mapping = (MMapping)it.next();
			// Only adaptees that are Components can be disabled here.
			if(mapping.isReadOnly() && mapping.getAdaptee() instanceof Component) {
				((Component)mapping.getAdaptee()).setEnabled(false);
			}
		}
	}
}
/**
 * Ensures that the object is consistent with the values that have been entered
 * into the panel's adaptees, by checking that the required values are present,
 * and then modifying the object.
 * 
 * @throws Exception
 *             if a required field is empty or the object could not be modified
 * @see MViewAdaptee#modify
 */
public void modify() throws Exception {
	// Checking first means a missing required value anywhere leaves the object untouched. A
	// failure in setValue still leaves earlier fields written.
	check();
	for(Iterator it = getMappings().iterator(); it.hasNext();) {
		MMapping mapping = (MMapping)it.next();
		if(!mapping.isReadOnly()) {
			MViewAdaptee adaptee = mapping.getAdaptee();
			// A nested panel writes into its own object before its view's model is read below.
			if(adaptee instanceof MObjectPanel) {
				((MObjectPanel)adaptee).modify();
			}
			MView view;
			// For a selector table the field receives the current selection, not the table's own
			// model.
			if(adaptee instanceof MSelectorTable) {
				view = ((MSelectorTable)adaptee).getSelectionView();
			}
			else {
				view = adaptee.getView();
			}
			Object value = view.getModel();
			setValue(mapping, value);
		}
	}
}
/**
 * Sets a reference to the specified object, and takes the values of the
 * object's fields and sets the corresponding values in the panel's adaptees.
 * <p>
 * If an error occurs during this method it is handled by
 * MUtilities.handleError(Exception).
 * 
 * @param newObject
 *            the new object
 * @see MUtilities#handleError(Exception)
 */
public void setObject(Object newObject) {
	MView panelView = getView();
	// Read before the object is replaced, so this is the previous object for the property change.
	Object oldValue = panelView.getModel();
	// Assigned before the loop because getValue reads from the current object.
	object = newObject;
	try {
		for(Iterator it = getMappings().iterator(); it.hasNext();) {
			MMapping mapping = (MMapping)it.next();
			Object value = getValue(mapping);
			MViewAdaptee adaptee = mapping.getAdaptee();
			MView view;
			if(adaptee instanceof MSelectorTable) {
				view = ((MSelectorTable)adaptee).getSelectionView();
			}
			else {
				view = adaptee.getView();
			}
			view.setModel(value);
			// Clearing undo history stops an undo from restoring values of the previous object.
			if(view instanceof MUndoableView) {
				if(((MUndoableView)view).getUndoManager() != null) {
					((MUndoableView)view).getUndoManager().discardAllEdits();
				}
			}
		}
	}
	catch(Exception e) {
		// The loop stops at the first failing mapping, so later adaptees keep their old values.
		// The property change below still fires.
		MUtilities.handleError(e);
	}
	String propertyName = panelView.getModelName();
	Object newValue = panelView.getModel();
	firePropertyChange(propertyName, oldValue, newValue);
}
/**
 * Returns the adaptee to which the specified field has been mapped, or
 * <code>null</code> if no such mapping has been made.
 * 
 * @param identifier
 *            the name of the field
 * @return the field's adaptee, or <code>null</code> if none exists
 * @throws Exception
 *             if there is a problem accessing the object
 */
protected MViewAdaptee getAdaptee(String identifier) throws Exception {
	MAssertion.preCondition(identifier != null, "identifier null");
	for(Iterator it = getMappings().iterator(); it.hasNext();) {
		MMapping mapping = (MMapping)it.next();
		// When an identifier is mapped twice, the first mapping added wins.
		if(identifier.equals(mapping.getIdentifier())) {
			MViewAdaptee adaptee = mapping.getAdaptee();
			return adaptee;
		}
	}
	return null;
}
/**
 * Returns the value of the field represented by the specified mapping.
 * 
 * @param mapping
 *            the mapping to the field
 * @return the value of the field
 * @throws Exception
 *             if the value could not be read
 */
protected Object getValue(MMapping mapping) throws Exception {
	MAssertion.preCondition(mapping != null, "mapping null");
	// The current object may be null if none has been set yet.
	return mapping.getValue(getObject(), mapping.getIdentifier());
}
/**
 * Sets the value of the field represented by the specified mapping.
 * 
 * @param mapping
 *            the mapping to the field
 * @param newValue
 *            the new value of the field
 * @throws Exception
 *             if the value could not be set
 */
protected void setValue(MMapping mapping, Object newValue) throws Exception {
	MAssertion.preCondition(mapping != null, "mapping null");
	mapping.setValue(getObject(), mapping.getIdentifier(), newValue);
}
}

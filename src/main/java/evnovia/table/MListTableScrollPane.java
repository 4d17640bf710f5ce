package evnovia.table;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evnovia.MView;
import evnovia.MViewAdaptee;

/**
 * Component to select within a list using a table with only one column.
 */
public class MListTableScrollPane extends MTableScrollPane {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Exposes the selected object as the "selectedObject" model property for MView binding.
	 */
	class ListTableScrollPaneAdapter implements MView {
		
		public String getModelName() {
			return "selectedObject";
		}
		
		public MViewAdaptee getAdaptee() {
			return MListTableScrollPane.this;
		}
		
		public Object getModel() {
			return getSelectedObject();
		}
		
		public void setModel(Object object) {
			setSelectedObject(object);
		}
	}
	
	private MView view;
	
	private String identifier;
	
	/**
	 * Creates a new MListTableScrollPane object.
	 */
	public MListTableScrollPane() {
		
		// Starts with the single column identified as "this".
		setIdentifier("this");
		// No header is shown, so the table looks like a plain list.
		getTable().setTableHeader(null);
		
		getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void valueChanged(ListSelectionEvent e) {
				
				if (!e.getValueIsAdjusting()) {
					// Fires once per finished selection change, not during drags. Because the old
					// value is null, listeners are notified even when the new object equals the
					// previous one.
					firePropertyChange(getView().getModelName(), null, getSelectedObject());
				}
			}
		});
	}
	
	public MView getView() {
		
		// Created on first use and then reused.
		if (view == null) {
			view = new ListTableScrollPaneAdapter();
		}
		
		return view;
	}
	
	/**
	 * Returns the identifier.
	 *
	 * @return The identifier
	 */
	public String getIdentifier() {
		return identifier;
	}
	
	/**
	 * Set the identifier.
	 *
	 * @param identifier The identifier to set
	 */
	public void setIdentifier(String identifier) {
		
		this.identifier = identifier;
		// The identifier serves as both column entries of the header pair.
		setHeaders(new String[][] { { this.identifier, this.identifier } });
	}
	
	/**
	 * Returns whether multiple intervals can be selected.
	 *
	 * @return boolean
	 */
	public boolean isMultipleSelection() {
		return getTable().getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}
	
	/**
	 * Switches between multiple interval and single selection.
	 *
	 * @param multipleSelection boolean
	 */
	public void setMultipleSelection(boolean multipleSelection) {
		
		getTable().getSelectionModel().setSelectionMode(
		    multipleSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
		        : ListSelectionModel.SINGLE_SELECTION);
	}
}

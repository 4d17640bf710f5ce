package evnovia;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Redéfinie le gestionnaire par défaut afin d'accorder les valeurs nulles
 * avec la navigation clavier.
 */
 
class MComboBoxKeySelectionManager implements JComboBox.KeySelectionManager {
    
	/**
	 * Keys less than 500 ms apart extend the typed prefix. A longer pause starts a new prefix.
	 */
	private static final long DELAY = 500;
	
	private long lastKeyTime;

	private String pattern = "";

	public MComboBoxKeySelectionManager() {
		super();
	}
	/**
	 * @see javax.swing.JComboBox$KeySelectionManager#selectionForKey(char, ComboBoxModel)
	 */
	public int selectionForKey(char aKey, ComboBoxModel aModel) {
		
		Object selectedItem = aModel.getSelectedItem();

		// Get the kb selection and the length of the list. Without a match the search starts at
		// index 1 and ends with index 0.
		int startIndex = 0;
		int modelSize =  aModel.getSize();

		if (selectedItem != null) {
			for( int i = 0; i < modelSize; ++i )
			{
				// Compared with equals against displayed elements. If there is no match, the
				// default start index is kept.
				if( selectedItem.equals( aModel.getElementAt( i ) ) ) {                
					startIndex = i;
                    break;
				}
			}
		}

		// Compute how long since last key hit
		long curTime = System.currentTimeMillis();
		if (curTime - lastKeyTime < DELAY)
			pattern = pattern + Character.toLowerCase( aKey );
		else
			pattern = String.valueOf( Character.toLowerCase( aKey ) );
			
		lastKeyTime = curTime;

		// Get the length of the pattern
		int length = pattern.length();

		// Now see if there's something matching 'pattern' in the list,
		// first after the selection, then from the beginning
		int i;
		// The search starts after the current selection and wraps. Matching is a case-insensitive
		// prefix, and null elements are skipped. Example: with [Apple, Avocado, Banana] and
		// Avocado selected, pressing 'a' after a pause selects Apple. Pressing it quickly gives
		// "aa", which matches nothing and returns -1.
		for (i = startIndex + 1; i < modelSize; ++i) {
			Object elem = aModel.getElementAt(i);
			if (elem != null) {
				String item = elem.toString();
				if (item.regionMatches(true, 0, pattern, 0, length)) {
					return i;
				}
			}
		}

		for (i = 0; i < startIndex; ++i) {
			Object elem = aModel.getElementAt(i);
			if (elem != null) {
				String item = elem.toString();
				if (item.regionMatches(true, 0, pattern, 0, length)) {
					return i;
				}
			}
		} 
        return -1;
	}
}

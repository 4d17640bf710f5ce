package evnovia.table;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import evnovia.MParameters;
import evnovia.MTextDocument;

/**
 * Text document holding a "low, separator, high" range. Edits are mirrored into the low and high
 * documents, and text is kept here only when one of them accepts it.
 */
class MRangeDocument extends MTextDocument {
	
	private static final long serialVersionUID = 1L;
	
	private final Document lowDocument;
	
	private final Document highDocument;
	
	/**
	 * Creates a new MRangeDocument object.
	 */
	public MRangeDocument(Document lowDocument, Document highDocument) {
		
		super(-1);
		
		this.lowDocument = lowDocument;
		this.highDocument = highDocument;
	}
	
	/**
	 * Returns the highDocument.
	 *
	 * @return The highDocument
	 */
	protected Document getHighDocument() {
		return highDocument;
	}
	
	/**
	 * Returns the lowDocument.
	 *
	 * @return The lowDocument
	 */
	protected Document getLowDocument() {
		return lowDocument;
	}
	
	/**
	 * Splits the string in a low and a high part at the separator.
	 *
	 * @param val String
	 *
	 * @return Two components range, each null if empty; returns null if string is not a range-string.
	 */
	protected static String[] getRangeValue(String val) {
		
		if (!isRangeText(val)) {
			return null;
		}
		
		final int index = val.indexOf(MParametersTable.FILTER_SEPARATOR);
		String low = null, high = null;
		
		// A separator at the start or end leaves that side null. For example, "10" plus the
		// separator gives {"10", null}.
		if (index > 0) {
			low = val.substring(0, index);
		}
		
		if (index < val.length() - 1) {
			high = val.substring(index + 1);
		}
		
		return new String[] { low, high };
	}
	
	/**
	 * Returns the index of the separator (MParametersTable.FILTER_SEPARATOR).
	 *
	 * @return int The index of the separator or -1 if it not finds it.
	 *
	 * @throws BadLocationException
	 */
	protected int getSeparatorIndex() throws BadLocationException {
		return getText(0, getLength()).indexOf(MParametersTable.FILTER_SEPARATOR);
	}
	
	/**
	 * Inserts the string, keeping the low and high documents in sync.
	 *
	 * @param offset int
	 * @param string String
	 * @param attributeSet AttributeSet
	 *
	 * @throws BadLocationException
	 */
	public void insertString(int offset, String string, AttributeSet attributeSet)
	    throws BadLocationException {
		
		if (isEditable()) {
			
			if (string != null && string.length() != 0) {
				
				String lString = string;
				int index = getSeparatorIndex();
				
				final Document lowDocument = getLowDocument();
				final Document highDocument = getHighDocument();
				
				final int lowDocumentLength = lowDocument.getLength();
				final int highDocumentLength = highDocument.getLength();
				
				final String className = highDocument.getClass().getName();
				// Matched by class-name suffix. Dots are turned into the decimal separator so the
				// high document accepts them.
				if (className.endsWith("DoubleDocument")) {
					lString = string
					    .replace('.', MParameters.DOUBLE_DECIMAL_SEPARATOR);
				}
				
				if (lString.indexOf(MParametersTable.FILTER_SEPARATOR) != -1) {
					
					// Only one separator is allowed, so a second one is ignored.
					if (index != -1) { // Not allow : if already exists one.
						return;
					}
					
					super.insertString(offset, lString, attributeSet);
					
					// Pasted text containing the separator is split, and both documents are refilled
					// from the two sides. A single typed separator is kept, and the low text after it
					// moves to the high document.
					if (lString.length() != 1) { // copy-paste
						
						index = getSeparatorIndex();
						
						lowDocument.remove(0, lowDocumentLength);
						highDocument.remove(0, highDocumentLength);
						lowDocument.insertString(0, getText(0, index), null);
						highDocument.insertString(0, getText(index + 1, getLength() - index - 1),
						    null);
						
						final boolean allProcessed = lowDocument.getLength() == lowDocumentLength
						    && highDocument.getLength() == highDocumentLength;
						
						// If both documents end at their previous lengths, the paste counts as
						// rejected and is removed again.
						if (allProcessed) {
							super.remove(offset, lString.length());
						}
					} else {
						lowDocument.remove(offset, lowDocumentLength - offset);
						highDocument.insertString(0, getText(offset + 1, getLength() - offset - 1), null);
					}
					
					return;
				}
				
				// Offsets up to the separator belong to the low part. Later offsets map into the
				// high part by subtracting index + 1, so with the separator at 2, offset 4 maps to
				// high offset 1.
				if (index == -1 || offset <= index) {
					lowDocument.insertString(offset, lString, attributeSet);
				} else {
					highDocument.insertString(offset - index - 1, lString, attributeSet);
				}
				
				// The text is accepted only if the low or high document changed, so they act as
				// validators.
				if (lowDocument.getLength() != lowDocumentLength
				    || highDocument.getLength() != highDocumentLength) {
					super.insertString(offset, lString, attributeSet);
				}
			}
		}
	}
	
	/**
	 * isRangeText
	 *
	 * @param val String
	 *
	 * @return boolean Returns if the string supplied a range string.
	 */
	protected static boolean isRangeText(String val) {
		return val != null && val.indexOf(MParametersTable.FILTER_SEPARATOR) != -1;
	}
	
	/**
	 * Removes text, keeping the low and high documents in sync.
	 *
	 * @param offset int
	 * @param length int
	 *
	 * @throws BadLocationException
	 */
	public void remove(int offset, int length) throws BadLocationException {
		
		if (!isEditable()) {
			return;
		}
		
		final int i = getSeparatorIndex();
		final Document lowDocument = getLowDocument();
		final Document highDocument = getHighDocument();
		
		// Without a separator, or when the removal ends before it, the text belongs to the low
		// part. When the removal starts after the separator, the offset is shifted into the high
		// part.
		if (i < 0) { // no range;
			lowDocument.remove(offset, length);
		} else if (i >= offset + length) {
			lowDocument.remove(offset, length);
		} else if (i < offset) {
			highDocument.remove(offset - i - 1, length);
		} else { // i >= offset && i < offset + length
			// The removed text spans the separator.
			lowDocument.remove(offset, i - offset); // length = i - offset < length
			// The separator itself belongs to neither sub-document, so one character is taken out
			// of the high-side count.
			highDocument.remove(0, length - (i - offset) - 1);
			if (offset + length < getLength()) {
				super.remove(offset, i - offset);
				super.remove(i + 1 - (i - offset), length - (i - offset) - 1);
				return;
			}
		}
		super.remove(offset, length);
	}
}

/*
 * Exports the rows of an MBasicTable as XML: each row's object is mapped to its data set through
 * the CRUD interface, and the resulting list is written with java.beans.XMLEncoder, which is
 * reached by reflection. An IOException reaches the caller, and other failures go to the common
 * error handler.
 */
package evnovia.print;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;

import evnovia.MAssertion;
import evnovia.MBeanUtils;
import evnovia.MImageIconCache;
import evnovia.MParameters;
import evnovia.MUtilities;
import evnovia.patterns.MUtilitiesPatterns;
import evnovia.table.MBasicTable;
import evnovia.table.MUtilitiesTable;

class MXmlWriter extends MPrintCenter {
	
	public MXmlWriter() {
		super();
	}
	
	public void print(JTable table, OutputStream outputStream) throws IOException {
		writeXml(table, outputStream);
	}
		
	public String getName() {
		return MParametersPrint.XML_WRITER;
	}
	
	public String getFileExtension() {
		return "xml";
	}
	
	public boolean isOpenCheckBoxEnabled() {
		return true;
	}
	
	public Icon getIcon() {
		return MImageIconCache.getImageIcon("/windows/msie.png");
	}
	
	protected void writeXml(JTable table, OutputStream outputStream) throws IOException {
		MAssertion.preCondition(MParameters.IS_JAVA14_MIN,
			"L'export en XML ne peut être utilisé sans Java 1.4");
		MAssertion.preCondition(table instanceof MBasicTable,
			"L'export en XML ne peut être utilisé que pour une instance de MBasicTable");
		
		MBasicTable basicTable = (MBasicTable) table;
		int rowCount = table.getRowCount();
		// Rows are read by index from 0, so the list keeps the table's row order, and an empty
		// table encodes an empty list.
		List dsList = new ArrayList(rowCount);
		for (int i = 0; i < rowCount; i++) {
			Object object = MUtilitiesTable.getObjectAt(basicTable, i);
			Object dataSet = MUtilitiesPatterns.getCrudInterface().getDataSet(object);
			dsList.add(dataSet);
		}
		
		Throwable t = null;
		try {
			// XMLEncoder est chargé par réflexion
			Class cls =Class.forName("java.beans.XMLEncoder");
			Constructor constructor = cls.getConstructor(OutputStream.class);
			Object xmlEncoder = constructor.newInstance(new Object[] { outputStream });
			
			Method writeObject = cls.getMethod(
				"writeObject", 
				new Class[] { Object.class });
			MBeanUtils.invokeMethod(writeObject, xmlEncoder, new Object[] {dsList});
			
			// XMLEncoder.close flushes the document, writes its closing part and closes the given
			// stream.
			Method close = cls.getMethod("close", new Class[]{});
			MBeanUtils.invokeMethod(close, xmlEncoder, new Object[]{});
			
		} catch (InvocationTargetException e) {
			// Exceptions raised inside a reflectively invoked constructor or method arrive
			// wrapped, so the cause is unwrapped before the IOException check.
			t = e.getTargetException();
			if (t instanceof IOException) {
				throw (IOException) t;
			}
		} catch (IOException e) {
			throw e;
		} catch (Throwable th) {
			t = th;
		}
		
		// Anything not rethrown, including a missing XMLEncoder class, is reported through the
		// error handler instead of being thrown.
		if (t != null) {
			MUtilities.handleError(t);
		}
	}
}

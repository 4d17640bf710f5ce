/*
 * Checks that, with the regular-expression switch on, a name filter keeps the rows whose start
 * matches the pattern and marks an invalid pattern on its field.
 */
package evnovia.table;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import evnovia.MParameters;

/** With FILTER_REGEX, text filters are regular expressions matched at the start of the text. */
public class RegexFilterTest {

  @BeforeClass
  public static void configure() {
    // Set before any test runs, so it is in place when the table and filters below are built.
    System.setProperty("FILTER_REGEX", "true");
  }

  @Test
  public void textFiltersAreRegularExpressionsAndAnInvalidOneTurnsTheFieldRed() throws Exception {
    edt(new Action() { public void run() {
      MTable table = TableTest.table(TableTest.people());
      MFiltersScrollPane filters = new MFiltersScrollPane(table);
      // Anchored at the start: "[JB]" keeps Jason and Bob. Likewise "a.n" keeps only anne, while
      // "*" is not a valid pattern.
      filters.setFilter("name", "[JB]");
      assertEquals(Arrays.asList(new Object[] { "Jason", "Bob" }), TableTest.names(table));
      filters.setFilter("name", "a.n");
      assertEquals(Arrays.asList(new Object[] { "anne" }), TableTest.names(table));
      filters.setFilter("name", "*");
      java.awt.Component field = (java.awt.Component) filters.getFields().get("name");
      assertEquals(MParameters.INVALID_VALUE, field.getForeground());
      // A null filter removes the pattern, so all four people come back.
      filters.setFilter("name", null);
      assertEquals(4, table.getRowCount());
    }});
  }
}

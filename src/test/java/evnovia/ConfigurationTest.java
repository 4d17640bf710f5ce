/*
 * Sets keys of several kinds as system properties in @BeforeClass. It then checks that the
 * constants of MParameters, MParametersPatterns and MParametersTable read those values, and that
 * keys left unset give their defaults.
 */
package evnovia;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.BeforeClass;
import org.junit.Test;

import evnovia.patterns.MParametersPatterns;
import evnovia.table.MParametersTable;

/** Keys given as system properties before the parameter classes load. */
public class ConfigurationTest {

  @BeforeClass
  public static void configure() {
    System.setProperty("USE_CALENDAR", "true");
    System.setProperty("STRING_FIELD_DEFAULT_MAX_LENGTH", "7");
    System.setProperty("DOUBLE_DECIMAL_SEPARATOR", ",");
    // A colour is given as a hex string; #00FF00 is expected to equal Color.green.
    System.setProperty("INVALID_VALUE", "#00FF00");
    // The text null gives a null constant, as asserted below.
    System.setProperty("BUTTON_ROLLOVER_COLOR", "null");
    // The & marks the mnemonic letter and is not part of the button text, which is checked as
    // Nouveau.
    System.setProperty("ADD_BUTTON_TEXT", "&Nouveau");
    System.setProperty("CONFIRM_TITLE", "Sûr ?");
    System.setProperty("FILTER_SEPARATOR", "~");
  }

  @Test
  public void aConfiguredKeyChangesItsConstantAndAnAbsentKeyGivesTheDefault() {
    assertTrue(MParameters.USE_CALENDAR);
    assertEquals(7, MParameters.STRING_FIELD_DEFAULT_MAX_LENGTH);
    assertEquals(7, new MStringField().getMaxLength());
    assertEquals(',', MParameters.DOUBLE_DECIMAL_SEPARATOR);
    assertEquals(Color.green, MParameters.INVALID_VALUE);
    assertNull(MParameters.BUTTON_ROLLOVER_COLOR);
    assertEquals("Nouveau", new evnovia.buttons.MAddButton().getText());
    assertEquals("Sûr ?", MParametersPatterns.CONFIRM_TITLE);
    assertEquals('~', MParametersTable.FILTER_SEPARATOR);

    assertEquals(100, MParameters.UNDO_LIMIT);
    assertEquals("control Z", MParameters.UNDO_KEY_STROKE);
    assertNull(MParameters.COMPULSORY_VALUE);
    assertNull(MParameters.LOOK_AND_FEEL);
    assertEquals('*', MParametersTable.FILTER_JOKER);
  }
}

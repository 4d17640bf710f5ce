/*
 * Checks, once a labelled field is built, that EvnoViaLookAndFeel is in use and supplies
 * INVALID_VALUE as the invalid foreground. It also checks that a value refused by a listener is
 * shown in that colour. Finally, it checks that MMapping gives the label the bold not-null font
 * only when its third argument is true.
 */
package evnovia;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIManager;

import org.junit.Test;

/** EvnoViaLookAndFeel and EvnoViaTheme: the invalid colour and the not-null font. */
public class LookAndFeelTest {

  @Test
  public void invalidValuesAndNotNullLabelsTakeTheThemeEntries() throws Exception {
    edt(new Action() { public void run() {
      MStringLabelledField labelled = new MStringLabelledField();
      assertTrue(UIManager.getLookAndFeel() instanceof EvnoViaLookAndFeel);
      assertEquals(MParameters.INVALID_VALUE, UIManager.getColor("TextField.invalidForeground"));

      final MStringField field = (MStringField) labelled.getField();
      // The listener is keyed on the view's model property name; throwing when the value reaches
      // the model is how the test makes the field refuse it.
      field.addPropertyChangeListener(field.getView().getModelName(), new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          if ("refusé".equals(e.getNewValue())) throw new IllegalArgumentException("refusé");
        }
      });
      type(field, "refusé");
      press(field, KeyEvent.VK_ENTER, 0);
      assertEquals(MParameters.INVALID_VALUE, field.getForeground());
      field.setText("");
      type(field, "accepté");
      press(field, KeyEvent.VK_ENTER, 0);
      assertFalse(MParameters.INVALID_VALUE.equals(field.getForeground()));

      // The third argument marks the mapping not-null, and building it changes the font of the
      // same label at once.
      new MMapping("name", labelled, true, false);
      Font font = labelled.getLabel().getFont();
      assertEquals(UIManager.getFont("Label.notNullFont"), font);
      assertTrue(font.isBold());
      new MMapping("name", labelled, false, false);
      assertFalse(labelled.getLabel().getFont().isBold());
    }});
  }
}

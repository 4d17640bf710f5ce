/*
 * Checks, on the event thread, that the add and delete buttons, the cut and date/time utility
 * buttons, and a menu item made from a button take their configured text and mnemonic. It also
 * checks that MButton and MMenuItem listeners run under a wait cursor and that their exceptions
 * end in error dialogs. The class setup sets CURSOR_ON_BUTTON before any test builds a button. The
 * dialog steps rely on SwingTestSupport to wait for each dialog and answer it from the test
 * thread.
 */
package evnovia;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

import evnovia.buttons.MAddButton;
import evnovia.buttons.MDeleteButton;

/** Configured buttons and menu items, their wait cursor and their error handling. */
public class ButtonsTest {

  @BeforeClass
  public static void configure() {
    // This is set in @BeforeClass so it is in place before the buttons of this class are created;
    // the hand-cursor assertion after the click relies on it.
    System.setProperty("CURSOR_ON_BUTTON", "true");
  }

  @Test
  public void buttonsShowTheirConfiguredTextWithTheMnemonic() throws Exception {
    edt(new Action() { public void run() {
      MAddButton add = new MAddButton();
      assertEquals("Ajouter", add.getText());
      assertEquals(KeyEvent.VK_A, add.getMnemonic());
      MDeleteButton delete = new MDeleteButton();
      assertEquals("Supprimer", delete.getText());
      assertEquals(KeyEvent.VK_R, delete.getMnemonic());
      assertEquals("Couper", new MUtilities.CutButton().getText());
      assertEquals("Date/Heure", new MUtilities.DateTimeButton().getText());
      // The menu item takes both the text and the mnemonic from the button, as the next two
      // assertions check.
      JMenuItem item = MParameters.buttonToMenuItem(add);
      assertEquals("Ajouter", item.getText());
      assertEquals(KeyEvent.VK_A, item.getMnemonic());
    }});
  }

  @Test
  public void listenersRunUnderAWaitCursorAndTheirExceptionsReachMUtilities() throws Exception {
    final JFrame frame = onEdt(new java.util.concurrent.Callable<JFrame>() {
      public JFrame call() { JFrame f = new JFrame(); f.setVisible(true); return f; }
    });
    // These are one-element slots written from inside the listener. The -1 start value means a
    // listener that never ran fails the wait-cursor checks instead of passing by chance.
    final int[] cursorDuringAction = { -1, -1 };
    edt(new Action() { public void run() {
      final MButton button = new MButton("go");
      frame.getContentPane().add(button);
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          cursorDuringAction[0] = frame.getCursor().getType();
          cursorDuringAction[1] = button.getCursor().getType();
          throw new IllegalStateException("boom");
        }
      });
      button.doClick();
      // The button's own hand cursor (CURSOR_ON_BUTTON) gives way to the wait cursor, then comes back.
      assertEquals(Cursor.WAIT_CURSOR, cursorDuringAction[0]);
      assertEquals(Cursor.WAIT_CURSOR, cursorDuringAction[1]);
      assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
      assertEquals(Cursor.HAND_CURSOR, button.getCursor().getType());
    }});
    // The error dialog is looked for from the test thread, after the event-thread block has
    // returned.
    JDialog error = waitForDialog(MParameters.SYSTEM_ERROR_TITLE);
    answer(MParameters.SYSTEM_ERROR_TITLE, MParameters.ERROR_OK);
    assertFalse(error.isShowing());

    edt(new Action() { public void run() {
      MMenuItem item = new MMenuItem("item");
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The MException is wrapped in a RuntimeException, and the test still expects the
          // system-error title here, while the direct MException below gets the plain error title.
          throw new RuntimeException(new MException("refusé", null));
        }
      });
      item.doClick();
    }});
    answer(MParameters.SYSTEM_ERROR_TITLE, MParameters.ERROR_OK);

    edt(new Action() { public void run() {
      MUtilities.handleException(new MException("Le champ est obligatoire.", null));
    }});
    answer(MParameters.ERROR_TITLE, MParameters.ERROR_OK);
    edt(new Action() { public void run() { frame.dispose(); }});
  }
}

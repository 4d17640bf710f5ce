/*
 * Lets tests run code on the event thread and get its result or failure back, send synthetic keys
 * and mouse clicks straight to a component, and find buttons, components and showing dialogs. A
 * call that opens a modal dialog must be started with later, and the dialog is then awaited with
 * waitForDialog or answer from the test thread. Those waiting helpers poll through onEdt and so
 * cannot run on the event thread. Searches walk containers depth first and return the first match.
 */
package evnovia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test helpers: running on the event thread, simulating keys and clicks, and finding the
 * windows a modal call opens.
 */
public final class SwingTestSupport {

  private SwingTestSupport() {}

  /** Runs the call on the event thread and returns its result, or rethrows its failure. */
  public static <T> T onEdt(final Callable<T> call) throws Exception {
    // The AtomicReferences carry the result and the failure from the event thread back to the
    // calling thread.
    final AtomicReference<T> result = new AtomicReference<T>();
    final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          result.set(call.call());
        } catch (Throwable t) {
          // Throwable is caught so that assertion errors raised inside the call also reach the
          // test instead of ending on the event thread.
          failure.set(t);
        }
      }
    });
    // Exceptions are rethrown as they are; any other Throwable here is an Error, so the cast
    // holds.
    if (failure.get() instanceof Exception) throw (Exception) failure.get();
    if (failure.get() != null) throw (Error) failure.get();
    return result.get();
  }

  /**
   * Unlike Runnable, run may throw checked exceptions, which edt passes on to the test.
   */
  public interface Action { void run() throws Exception; }

  public static void edt(final Action action) throws Exception {
    onEdt(new Callable<Object>() {
      public Object call() throws Exception { action.run(); return null; }
    });
  }

  /** Starts the action on the event thread without waiting (for calls that open a modal dialog). */
  public static void later(final Action action) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // A checked exception is wrapped so the Runnable can throw it; it goes to the event
        // thread's handler, not to the test.
        try { action.run(); } catch (Exception e) { throw new RuntimeException(e); }
      }
    });
  }

  /** Shows the component alone in a new frame (call on the event thread). */
  public static JFrame showInFrame(Component c) {
    JFrame frame = new JFrame();
    frame.getContentPane().add(c);
    frame.pack();
    frame.setVisible(true);
    return frame;
  }

  /** Waits until every event queued so far has been handled. */
  public static void flush() throws Exception {
    // An empty task run through invokeAndWait returns only after every earlier queued event has
    // been handled.
    edt(new Action() { public void run() {} });
  }

  /**
   * Sends one KEY_TYPED event per character, with no key code, so the component sees each
   * character as typed.
   */
  public static void type(Component c, String text) {
    for (int i = 0; i < text.length(); i++) {
      key(c, new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                          KeyEvent.VK_UNDEFINED, text.charAt(i)));
    }
  }

  public static void press(Component c, int keyCode, int modifiers) {
    key(c, new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers,
                        keyCode, KeyEvent.CHAR_UNDEFINED));
  }

  /** Presses the key of a letter, with its character. */
  public static void pressLetter(Component c, char letter) {
    key(c, new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.getExtendedKeyCodeForChar(letter), letter));
  }

  /** Delivers a key event to the component itself, whatever has the focus. */
  private static void key(Component c, KeyEvent e) {
    // redispatchEvent skips the focus manager's own routing, which would otherwise send the key to
    // the focused component.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, e);
  }

  public static void click(Component c, int x, int y, int clickCount, int modifiers) {
    long now = System.currentTimeMillis();
    // Press, release and click are sent in that order with button 1, and all share one timestamp.
    // Only the press carries the button-down mask.
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, modifiers | MouseEvent.BUTTON1_DOWN_MASK, x, y, clickCount, false, MouseEvent.BUTTON1));
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, clickCount, false, MouseEvent.BUTTON1));
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, modifiers, x, y, clickCount, false, MouseEvent.BUTTON1));
  }

  /** Waits up to five seconds for the condition to hold (call off the event thread). */
  public static void waitUntil(Callable<Boolean> condition) throws Exception {
    // Polls every 20 ms. When the time runs out it returns without failing, so the caller must
    // check the condition itself.
    long end = System.currentTimeMillis() + 5000;
    while (!condition.call() && System.currentTimeMillis() < end) Thread.sleep(20);
  }

  /** Waits up to five seconds for a showing dialog with that title. */
  public static JDialog waitForDialog(final String title) throws Exception {
    long end = System.currentTimeMillis() + 5000;
    while (System.currentTimeMillis() < end) {
      // Each poll reads the window list on the event thread, then sleeps 50 ms off it.
      JDialog found = onEdt(new Callable<JDialog>() {
        public JDialog call() {
          Window[] windows = Window.getWindows();
          // The scan starts at the end of the window list, so when several showing dialogs share
          // the title the last one listed is returned.
          for (int i = windows.length - 1; i >= 0; i--) {
            if (windows[i] instanceof JDialog && windows[i].isShowing()
                && title.equals(((Dialog) windows[i]).getTitle())) {
              return (JDialog) windows[i];
            }
          }
          return null;
        }
      });
      if (found != null) return found;
      Thread.sleep(50);
    }
    // Five seconds without such a dialog fails the test.
    throw new AssertionError("no dialog titled " + title);
  }

  /** The first visible button under the container whose text or action command is the given one. */
  public static AbstractButton findButton(Container container, String textOrCommand) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof AbstractButton) {
        AbstractButton b = (AbstractButton) components[i];
        // A button matches on either its text or its action command, and it is tested before its
        // own children are searched.
        if (b.isVisible() && (textOrCommand.equals(b.getText()) || textOrCommand.equals(b.getActionCommand()))) return b;
      }
      if (components[i] instanceof Container) {
        AbstractButton b = findButton((Container) components[i], textOrCommand);
        if (b != null) return b;
      }
    }
    return null;
  }

  /** Finds the first component of the class under the container. */
  public static <T> T find(Container container, Class<T> type) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (type.isInstance(components[i])) return type.cast(components[i]);
      if (components[i] instanceof Container) {
        T found = find((Container) components[i], type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Clicks the button with that text in the showing dialog with that title. */
  public static void answer(String title, final String button) throws Exception {
    final JDialog dialog = waitForDialog(title);
    edt(new Action() {
      public void run() {
        AbstractButton b = findButton(dialog.getContentPane(), button);
        if (b == null) throw new AssertionError("no button " + button + " in " + dialog.getTitle());
        b.doClick();
      }
    });
  }
}

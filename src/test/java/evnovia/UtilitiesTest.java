/*
 * Tests two library behaviours. openDocument runs the configured command with the path as one
 * argument, even when the path contains a space. An exception thrown by a queued Swing event ends
 * up in the library's error dialog.
 */
package evnovia;

import static evnovia.SwingTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** MUtilities: documents opened by the configured command, and exceptions thrown by Swing events. */
public class UtilitiesTest {

  @Test
  public void theConfiguredCommandOpensAPathWithSpacesAsOneArgument() throws Exception {
    File log = File.createTempFile("opened", ".log");
    String path = new File(log.getParentFile(), "mon rapport.csv").getPath();
    // The command is a stub shell script that writes into the log named by EVNOVIA_OPENED_LOG. The
    // log must then hold exactly one line, the whole path, showing that "mon rapport.csv" was not
    // split at its space.
    Process process = MUtilities.openDocument("env EVNOVIA_OPENED_LOG=" + log.getPath() + " sh "
      + new File("stubs/open-file").getAbsolutePath(), path);
    assertEquals(0, process.waitFor());
    assertEquals(java.util.Arrays.asList(new String[] { path }), Files.readAllLines(log.toPath()));
    log.delete();
  }

  @Test
  public void anExceptionThrownByAnEventReachesTheErrorBox() throws Exception {
    edt(new Action() { public void run() { new MStringLabelledField(); }});
    // The exception is thrown by a later event, not by this thread. The test passes only if a
    // dialog titled SYSTEM_ERROR_TITLE appears, which answer then closes with the ERROR_OK button.
    later(new Action() { public void run() { throw new IllegalStateException("boom"); }});
    answer(MParameters.SYSTEM_ERROR_TITLE, MParameters.ERROR_OK);
  }
}

/*
 * Tests AppAlert and ExceptionAlert with a real parent Frame. runAlert blocks the test thread
 * while a helper thread waits for the alert to show and then pushes a button, chosen by its label,
 * on the event thread. Title lookup is checked across per-type titles, a default title and the
 * parent's title. ExceptionAlert's message and detail text are checked against an IOException
 * created here. Every window is disposed after each test.
 */
package oracle.sysman.assistants.util.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import oracle.ewt.alert.Alert;

/** AppAlert and ExceptionAlert. */
class AlertTest
{
  private Frame m_parent = new Frame("Parent title");

  @AfterEach
  void dispose()
  {
    // Disposes every window the JVM still holds, including the parent frame and any alert left
    // open when a test fails.
    for (Window w : Window.getWindows())
      w.dispose();
  }

  /** Shows the alert, presses the button of the label once it shows, and returns the result. */
  static int run(Alert alert, String label)
  {
    // The push must come from another thread because runAlert does not return until the alert
    // closes. The helper waits for isShowing so that the button exists and the push reaches the
    // open alert.
    new Thread(() -> {
      ProgressDialogTest.until(alert::isShowing);
      EventQueue.invokeLater(ProgressDialogTest.button(alert, label)::simulatePush);
    }).start();
    return alert.runAlert();
  }

  @Test
  void appAlertReturnsTheButtonPressedAndIsDisposed()
  {
    AppAlert alert = new AppAlert(m_parent, "Go on?", 1, 5);
    // runAlert returns the value of the pushed button, and the alert is no longer displayable once
    // it returns.
    assertEquals(4, run(alert, "Cancel"));
    assertFalse(alert.isDisplayable());
  }

  @Test
  void titleOfTheTypeWinsThenTheDefaultThenTheParentTitle()
  {
    // the title table is static: types 7 and 8 are used by no other test
    AppAlert.setAppAlertTitle("Seven", 7);
    // A second title for the same type is ignored, so type 7 keeps "Seven".
    AppAlert.setAppAlertTitle("Seven again", 7);
    assertEquals("Seven", new AppAlert(m_parent, "m", 7, 1).getTitle());
    // Type 8 has no title of its own, and no default has been set here yet, so the parent frame's
    // title is used.
    assertEquals("Parent title", new AppAlert(m_parent, "m", 8, 1).getTitle());
    AppAlert.setAppAlertTitle("Default");
    // As with the per-type titles, the first default set stays.
    AppAlert.setAppAlertTitle("Default again");
    assertEquals("Default", new AppAlert(m_parent, "m", 8, 1).getTitle());
    assertEquals("Seven", AppAlert.getAppAlertTitle(7));
  }

  @Test
  void exceptionAlertShowsTheMessageAndTheStackTrace() throws Exception
  {
    Exception e = new java.io.IOException("no space");
    ExceptionAlert alert = new ExceptionAlert(m_parent, e, true, 1, 0);
    // With false, the alert message is the exception's toString form, and getSafeExceptionMessage
    // turns null into an empty string.
    assertEquals("java.io.IOException: no space", ExceptionAlert.getAlertMessage(e, false));
    assertEquals("", ExceptionAlert.getSafeExceptionMessage(null));
    // The detail area holds the stack trace. It starts with the exception's toString and includes
    // this test's frame, because the exception was created here.
    String trace = ProgressDialogTest.text(alert);
    assertTrue(trace.startsWith("java.io.IOException: no space"));
    assertTrue(trace.contains("at oracle.sysman.assistants.util.progress.AlertTest"));
    assertEquals(1, run(alert, "OK"));
  }
}

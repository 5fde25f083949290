/*
 * Tests ProgressDialog with a Client whose execute body is a lambda given by each test. start
 * builds the dialog with the steps and runs showProgress on a new thread, or on the event thread,
 * inside a FutureTask. close can then push Close and read the boolean that showProgress returned.
 * The client records the thread that ran execute and the label that showed the cancelling message
 * at cleanup, so tests can check cancellation and colours afterwards. The helpers until, button,
 * label, text and push are shared with AlertTest, and every window is disposed after each test.
 */
package oracle.sysman.assistants.util.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import oracle.ewt.button.PushButton;
import oracle.sysman.assistants.util.Components;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextArea;

class ProgressDialogTest
{
  /**
   * A step with a fixed description and bounds of 1.
   */
  static class Step implements ProgressDialogStep
  {
    private String m_description;

    Step(String description)
    {
      m_description = description;
    }

    public String getDescription()
    {
      return m_description;
    }

    public int getBounds()
    {
      return 1;
    }
  }

  /**
   * Differs from Step only in the interface it adds. The last test shows this step type delays the
   * cancel until the step ends.
   */
  static class DelayedStep extends Step implements ProgressDialogDelayedCancelStep
  {
    DelayedStep(String description)
    {
      super(description);
    }
  }

  /**
   * Differs from Step only in the interface it adds. The last test shows the Cancel button is
   * disabled while this step runs.
   */
  static class NoCancelStep extends Step implements ProgressDialogNoCancelStep
  {
    NoCancelStep(String description)
    {
      super(description);
    }
  }

  interface Work
  {
    boolean execute(ProgressDialog dialog) throws InterruptedException;
  }

  /** A client whose work is given; its cleanup notes the action shown at that moment. */
  class Client implements ProgressDialogClient
  {
    private Work m_work;
    /**
     * Written on the worker thread and read by the test thread, hence volatile.
     */
    volatile Thread m_worker;
    /**
     * Set during cancelCleanup and read by the test after close, hence volatile.
     */
    volatile LWLabel m_actionAtCleanup;

    Client(Work work)
    {
      m_work = work;
    }

    public boolean execute(ProgressDialog dialog) throws InterruptedException
    {
      m_worker = Thread.currentThread();
      return m_work.execute(dialog);
    }

    public void cancelCleanup(ProgressDialog dialog)
    {
      // Captures the label showing the cancelling text at cleanup time, so the test can later
      // check its colour.
      m_actionAtCleanup = label(dialog, "Cancelling");
    }

    public String[] getCancelCloseButtonLabels()
    {
      return new String[] { "Cancel", "Close" };
    }

    public String[] getShowHideDetailsButtonLabels()
    {
      return new String[] { "Show &Details", "Hide &Details" };
    }

    public String getHelpButtonLabel()
    {
      return "Help";
    }

    public String getDetailsAccessibilityLabel()
    {
      return "Details";
    }

    public String getCancellingMessage()
    {
      return "Cancelling";
    }

    public String getCancelledByUserMessage()
    {
      return "Cancelled by the user";
    }

    public String getProcessingDoneMessage()
    {
      return "Done";
    }

    public String getProcessingFailedMessage()
    {
      return "Failed";
    }

    public String getForciblyTerminatedMessage()
    {
      return "Stopped";
    }

    public ClassLoader getImageLoader()
    {
      return getClass().getClassLoader();
    }
  }

  private Frame m_frame = new Frame("Owner");
  private Client m_client;
  private ProgressDialog m_dialog;
  private FutureTask<Boolean> m_shown;

  private void start(Work work, ProgressDialogStep... steps)
  {
    m_client = new Client(work);
    m_dialog = new ProgressDialog(m_frame, "Progress", m_client);
    m_dialog.create(null, null, steps);
    // showProgress blocks until the dialog is closed, so it runs on its own thread. The FutureTask
    // keeps its boolean result, or its exception, for close.
    m_shown = new FutureTask<Boolean>(m_dialog::showProgress);
    new Thread(m_shown).start();
  }

  /** Shows the dialog from the event thread, as a button's action does. */
  private void startOnTheEventThread(Work work, ProgressDialogStep... steps)
  {
    m_client = new Client(work);
    m_dialog = new ProgressDialog(m_frame, "Progress", m_client);
    m_dialog.create(null, null, steps);
    m_shown = new FutureTask<Boolean>(m_dialog::showProgress);
    // Runs showProgress as an event, so the modal dialog blocks that event; the test checks the
    // worker still runs and finishes.
    EventQueue.invokeLater(m_shown);
  }

  @AfterEach
  void dispose()
  {
    for (Window w : Window.getWindows())
      w.dispose();
  }

  static void until(BooleanSupplier condition)
  {
    // Polls every 20 ms and fails after 10 seconds. An interrupt while sleeping also fails the
    // test.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
        fail("timed out");
      try
      {
        Thread.sleep(20);
      }
      catch (InterruptedException e)
      {
        fail(e);
      }
    }
  }


  static PushButton button(Container c, String label)
  {
    return Components.find(c, PushButton.class, label);
  }

  static LWLabel label(Container c, String text)
  {
    return Components.find(c, LWLabel.class, text);
  }

  /** The detail text, once the appends queued on the event thread are done. */
  static String text(Container c) throws Exception
  {
    // An empty invokeAndWait returns only after every event queued before it has run, including
    // appends to the text area.
    EventQueue.invokeAndWait(() -> { });
    return Components.find(c, LWTextArea.class, null).getText();
  }

  static void push(PushButton button) throws Exception
  {
    EventQueue.invokeAndWait(button::simulatePush);
  }

  /** Closes the finished dialog and returns what showProgress returned. */
  private boolean close() throws Exception
  {
    PushButton close = button(m_dialog, "Close");
    // Close stays disabled until the work ends, so pushing it earlier would do nothing.
    until(close::isEnabled);
    push(close);
    // Waits at most 10 seconds. A timeout, or an exception thrown by showProgress, fails the test.
    return m_shown.get(10, TimeUnit.SECONDS);
  }

  @Test
  void clientWalksTheStepsWritesDetailsAndCloseReturnsItsResult() throws Exception
  {
    start(d -> {
      d.setAction("Copying");
      d.addText("first");
      d.completedTask();
      d.getPrintWriter().println("second");
      d.atStep(2);
      d.nextStep();
      return true;
    }, new Step("Copy"), new Step("Create"), new Step("Configure"));

    assertTrue(close());
    // After the work ends there is no current step.
    assertNull(m_dialog.getCurrentStep());
    assertTrue(m_dialog.isProcessingSuccessful());
    // The two lines written through addText and the print writer come first, followed by the done
    // message.
    assertTrue(text(m_dialog).startsWith("first\nsecond\nDone\n"));
    assertFalse(button(m_dialog, "Cancel").isVisible());
    assertEquals(Color.black, label(m_dialog, "Done").getForeground());
  }

  @Test
  void modalShowOnTheEventThreadLetsTheWorkerRun() throws Exception
  {
    startOnTheEventThread(d -> {
      d.completedTask();
      return true;
    }, new Step("Copy"));

    assertTrue(close());
    assertTrue(m_dialog.isProcessingSuccessful());
  }

  @Test
  void exceptionOfTheClientShowsTheExceptionAlertAndFails() throws Exception
  {
    IllegalStateException boom = new IllegalStateException("disk full");
    start(d -> {
      throw boom;
    }, new Step("Copy"));

    // The alert is shown asynchronously, so it is polled for.
    until(() -> alert() != null);
    ExceptionAlert alert = alert();
    assertEquals(boom, alert.getException());
    String trace = text(alert);
    assertTrue(trace.startsWith("java.lang.IllegalStateException: disk full"), trace);
    assertTrue(trace.contains("\tat "), trace);
    // The dialog's Close button is only waited for after OK dismisses the alert.
    push(button(alert, "OK"));

    // The client's exception makes showProgress return false, and the failed message is written
    // and coloured red.
    assertFalse(close());
    assertTrue(text(m_dialog).contains("Failed"));
    assertEquals(Color.red, label(m_dialog, "Failed").getForeground());
  }

  private static ExceptionAlert alert()
  {
    // Returns the first ExceptionAlert that is showing, or null when there is none.
    for (Window w : Window.getWindows())
      if (w instanceof ExceptionAlert && w.isShowing())
        return (ExceptionAlert) w;
    return null;
  }

  @Test
  void cancelByTheUserStopsTheWorker() throws Exception
  {
    CountDownLatch working = new CountDownLatch(1);
    start(d -> {
      working.countDown();
      // The loop has no normal exit, so the worker can only end through the cancel.
      while (true)
      {
        d.checkForCancel();
        Thread.sleep(10);
      }
    }, new Step("Copy"), new Step("Create"));
    // Cancel is pushed only once the worker is inside execute.
    working.await();
    push(button(m_dialog, "Cancel"));

    assertFalse(close());
    m_client.m_worker.join(5000);
    assertFalse(m_client.m_worker.isAlive());
    // The cancelling label was already red when cleanup ran.
    assertEquals(Color.red, m_client.m_actionAtCleanup.getForeground());
    assertTrue(m_dialog.isCancelled());
    assertTrue(text(m_dialog).contains("Cancelled by the user"));
    assertEquals(Color.red, label(m_dialog, "Cancelled by the user").getForeground());
  }

  @Test
  void noCancelStepDisablesCancelAndDelayedCancelStepWaitsForTheStepEnd() throws Exception
  {
    CountDownLatch firstChecked = new CountDownLatch(1);
    CountDownLatch inSecond = new CountDownLatch(1);
    CountDownLatch cancelled = new CountDownLatch(1);
    start(d -> {
      firstChecked.await();
      d.completedTask();
      inSecond.countDown();
      cancelled.await();
      // the cancel waits for the end of this step
      d.checkForCancel();
      d.completedTask();
      return true;
    }, new NoCancelStep("Copy"), new DelayedStep("Create"), new Step("Configure"));
    PushButton cancel = button(m_dialog, "Cancel");
    // While the no-cancel step runs, Cancel is disabled and pushing it leaves the dialog
    // uncancelled.
    assertFalse(cancel.isEnabled());
    push(cancel);
    assertFalse(m_dialog.isCancelled());
    firstChecked.countDown();

    inSecond.await();
    // After the first completedTask the delayed-cancel step is current, and Cancel becomes
    // enabled.
    assertTrue(cancel.isEnabled());
    push(cancel);
    assertTrue(m_dialog.isCancelled());
    // The cancel is recorded at once as a delayed cancel, yet the worker is still alive 100 ms
    // later because the step has not ended.
    assertTrue(m_dialog.isDelayedCancel());
    Thread.sleep(100);
    assertTrue(m_client.m_worker.isAlive());
    cancelled.countDown();

    assertFalse(close());
    // The current step stays at "Create", the step during which the cancel took effect.
    assertEquals("Create", m_dialog.getCurrentStep().getDescription());
    assertTrue(text(m_dialog).contains("Cancelled by the user"));
  }
}

/*
 * Drives ProgressDialog through StepContext.runMode with small Work steps and checks what the
 * dialog shows. Context supplies the steps and a UIMessageHandler, and each Work step reports 10
 * units in five parts of 2, optionally looping until the run is canceled. runMode blocks until the
 * steps finish, so the cancel test runs it on its own thread and pushes buttons through the AWT
 * event queue. waitFor polls Window.getWindows() for the dialog and the confirmation alert, and
 * closeWindows disposes every window after each test.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static oracle.sysman.assistants.util.Components.find;

import oracle.ewt.alert.BaseAlert;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.meter.ProgressBar;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.UIMessageHandler;

class ProgressDialogTest
{
  /** The caller's context: two small steps, messages shown in alerts. */
  static class Context extends StepContext
  {
    Step[] m_steps;
    MessageHandler m_handler = new UIMessageHandler(new Frame(), "Steps");

    Context(Step... steps) throws Exception
    {
      // Each context gets its own temporary directory as its home, and getLoggingFolder puts log
      // under it.
      super(Files.createTempDirectory("steps").toString());
      // Tells the runner the steps need no SQL interface, which fits getStepSQLInterface returning
      // null.
      setIsSqlIntReq(false);
      m_steps = steps;
    }
    public String getScriptName() { return "steps"; }
    public String getLoggingFolder() { return getCommonAttributes().getOracleHome() + "/log"; }
    public MessageHandler getMessageHandler() { return m_handler; }
    public Step[] getSteps() { return m_steps; }
    public StepSQLInterface getStepSQLInterface() { return null; }
    public void resetStepSQLInterface() { }
  }

  /** Reports its units in five parts; waits for a cancel when asked to. */
  static class Work extends Step
  {
    /**
     * Read on every pass of the wait loop on the thread that runs the step.
     */
    volatile boolean m_waitForCancel;

    Work(String name, boolean waitForCancel)
    {
      // 10 units in total, matching the five progress(2) calls in executeImpl; two steps give the
      // progress bar value 20 checked later.
      super(new StepID(name, Work.class.getName()), name, 10);
      m_waitForCancel = waitForCancel;
    }
    protected void executeImpl(StepContext context) throws InterruptedException
    {
      for (int i = 0; i < 5; i++)
      {
        // Checked before each part, so a cancel from the dialog can stop the step between parts.
        context.checkCurrentThreadStatus();
        progress(2);
        Thread.sleep(20);
      }
      // Nothing clears m_waitForCancel once it is set, so this loop ends only by an exception from
      // checkCurrentThreadStatus or sleep, as on a cancel.
      while (m_waitForCancel)
      {
        context.checkCurrentThreadStatus();
        Thread.sleep(20);
      }
    }
    public String getStepLogFileName() { return "work.log"; }
  }


  /**
   * Polls up to 500 times, 10 ms apart (about 5 s), for a showing window of the given type and
   * returns the first match; otherwise it fails with AssertionError.
   */
  static <T extends Window> T waitFor(Class<T> type) throws Exception
  {
    for (int i = 0; i < 500; i++)
    {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing())
          return type.cast(w);
      Thread.sleep(10);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  @AfterEach
  void closeWindows()
  {
    // Disposes every window in the JVM, including the Frames the contexts and dialogs created, so
    // none carries over into the next test.
    for (Window w : Window.getWindows())
      w.dispose();
  }

  @Test
  void runModeDrivesTheDialogToOk() throws Exception
  {
    Context context = new Context(new Work("Step one", false), new Work("Step two", false));
    ProgressDialog dialog = new ProgressDialog(context, new Frame(), null, "All steps are done.", true);
    dialog.setOperationName("Install");
    // runMode returns only when both steps have finished, and true means they succeeded.
    assertTrue(context.runMode(dialog, true));

    PushButton ok = find(dialog, PushButton.class, null);
    assertEquals("OK", ok.getLabel());
    // Two steps of 10 units each fill the bar to 20.
    assertEquals(20, find(dialog, ProgressBar.class, null).getModel().getValue());
    assertTrue(find(dialog, MultiLineLabel.class, "Install in progress...") != null);
    assertTrue(find(dialog, MultiLineLabel.class, "All steps are done.").isShowing());
    // finished steps are plain again
    assertFalse(find(dialog, LWLabel.class, "Step one").getFont().isBold());
    assertFalse(find(dialog, LWLabel.class, "Step two").getFont().isBold());
    assertTrue(dialog.isVisible());
    // invokeAndWait runs the push on the event thread and waits for it, so the visibility check
    // that follows sees the result.
    EventQueue.invokeAndWait(ok::simulatePush);
    assertFalse(dialog.isVisible());
    dialog.dispose();
  }

  @Test
  void stopAsksAndNoResumesYesCancels() throws Exception
  {
    Work waiting = new Work("Step one", true);
    Context context = new Context(waiting, new Work("Step two", false));
    ProgressDialog dialog = new ProgressDialog(context, new Frame(), null, true);
    CompletableFuture<Boolean> result = new CompletableFuture<>();
    // runMode blocks while step one loops, so it runs on its own thread and its result is
    // collected in the future.
    new Thread(() -> result.complete(context.runMode(dialog, true))).start();
    waitFor(ProgressDialog.class);
    PushButton stop = find(dialog, PushButton.class, "Stop");
    // the current step is bold
    for (int i = 0; i < 100 && !find(dialog, LWLabel.class, "Step one").getFont().isBold(); i++)
      Thread.sleep(10);
    assertTrue(find(dialog, LWLabel.class, "Step one").getFont().isBold());

    // invokeLater keeps the test thread from waiting on the push while the confirmation it opens
    // is up.
    EventQueue.invokeLater(stop::simulatePush);
    BaseAlert ask = waitFor(BaseAlert.class);
    // Stop stays disabled while the question is open.
    assertFalse(stop.isEnabled());
    EventQueue.invokeLater(find(ask, PushButton.class, "No")::simulatePush);
    // The No push runs later on the event thread, so poll for up to about a second for Stop to be
    // enabled again.
    for (int i = 0; i < 100 && !stop.isEnabled(); i++)
      Thread.sleep(10);
    assertTrue(stop.isEnabled(), "No gives the button back");
    // Step one is still looping, so runMode has not returned.
    assertFalse(result.isDone());

    EventQueue.invokeLater(stop::simulatePush);
    ask = waitFor(BaseAlert.class);
    EventQueue.invokeLater(find(ask, PushButton.class, "Yes")::simulatePush);
    // Yes cancels the run: runMode returns false within 10 s and the context records CANCELED.
    assertFalse(result.get(10, TimeUnit.SECONDS));
    assertEquals(StepContext.CANCELED, context.getExitStatus());
    dialog.dispose();
  }

  @Test
  void mainShowsTwoStepsAndEndsOnOk() throws Exception
  {
    // main blocks until its dialog is closed, so it runs on a pool thread, and done completes when
    // main returns.
    CompletableFuture<Void> done = CompletableFuture.runAsync(() -> ProgressDialog.main(new String[0]));
    ProgressDialog dialog = waitFor(ProgressDialog.class);
    PushButton ok = null;
    // The OK button appears only once main's steps finish, so poll for it for up to about 5 s; the
    // sleep sits in the update clause, so each miss waits 10 ms.
    for (int i = 0; i < 500 && ok == null; i++, Thread.sleep(10))
      ok = find(dialog, PushButton.class, "OK");
    assertEquals("DBMA_TITLE: PROGRESS_SUBTITLE", dialog.getTitle());
    EventQueue.invokeLater(ok::simulatePush);
    done.get(10, TimeUnit.SECONDS);
  }
}

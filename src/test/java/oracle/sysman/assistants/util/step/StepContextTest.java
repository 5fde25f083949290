/*
 * Runs StepContext.runMode through TestContext with TestStep instances registered in StepFactory,
 * and checks step order, progress, error handling, suspend, cancel and a logging folder failure.
 * steps() registers each step under its ID and lists the IDs in the context, so getSteps returns
 * the same objects the test holds and inspects. Each TestStep appends its ID to the shared s_ran
 * buffer, which setUp clears, so a test can read which steps ran and in what order. The latches
 * m_started and m_go let the test hold a step mid-run from another thread.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import oracle.sysman.assistants.util.MessageHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S4: StepContext.runMode with a caller's context and steps from StepFactory. */
class StepContextTest
{
    /**
     * Static so that every TestStep writes to one record; setUp empties it before each test.
     */
    static StringBuffer s_ran = new StringBuffer();

    /** A step that reports progress, meets an error the way the SQL engine hands it on, or blocks. */
    static class TestStep extends Step
    {
        /**
         * Error text handed to the step error handler; null means the step succeeds.
         */
        String m_error;
        /**
         * Counted down when executeImpl reaches the blocking part; null skips blocking.
         */
        CountDownLatch m_started;
        /**
         * Counted down by the test to let the blocked step finish.
         */
        CountDownLatch m_go;
        /**
         * Set by cancel, so tests can see which steps were canceled.
         */
        boolean m_cancelled;
        /**
         * Makes the step wait by parking in a loop instead of await, so an interrupt does not end
         * the wait.
         */
        boolean m_deaf;

        TestStep(String id, int units, String error)
        {
            super(new StepID(id, TestStep.class.getName()), "Step " + id, "Doing " + id, units);
            m_error = error;
            // Errors starting with ORA-00942 are skipped and ORA-01031 ones are fatal; any other
            // code goes to the user, as the tests below show.
            Vector ignorable = new Vector();
            ignorable.addElement("ORA-00942");
            setIgnorableErrors(ignorable);
            Vector fatal = new Vector();
            fatal.addElement("ORA-01031");
            setFatalErrors(fatal);
        }

        protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
        {
            s_ran.append(getID());
            // Only 3 units are reported here, yet runsStepsInOrderWithProgress sees done equal to
            // the total of 30, so the runner makes up the rest of each step's units.
            progress(3);
            if (m_error != null)
            {
                StepErrorHandler handler = context.getStepErrorHandler();
                handler.setErrorListener(this);
                // When handleError returns false, the step throws with the error text, which the
                // runner then shows as the failure.
                if (!handler.handleError(new String[] {m_error}))
                {
                    throw new StepExecutionException(m_error);
                }
            }
            if (m_started != null)
            {
                m_started.countDown();
                // a deaf step does not look at the interrupt
                while (m_deaf && m_go.getCount() > 0)
                {
                    // parkNanos returns at once while the interrupt flag stays set, so after a
                    // cancel this loop spins until the test counts down m_go.
                    LockSupport.parkNanos(1000000);
                }
                if (!m_deaf)
                {
                    // await throws InterruptedException if the runner thread is interrupted, which
                    // ends the step on cancel.
                    m_go.await();
                }
            }
        }

        public void cancel(StepContext context) throws StepExecutionException
        {
            m_cancelled = true;
            super.cancel(context);
        }

        public String getStepLogFileName()
        {
            // The step has no log file.
            return null;
        }
    }

    @TempDir
    Path m_dir;
    TestContext m_ctx;

    @BeforeEach
    void setUp()
    {
        s_ran.setLength(0);
        m_ctx = new TestContext(m_dir.toString(), m_dir.resolve("logs").toString());
        // The steps need no SQL interface, so none is created.
        m_ctx.setIsSqlIntReq(false);
    }

    private TestStep[] steps(TestStep... steps)
    {
        m_ctx.m_stepIDs = new StepID[steps.length];
        for (int i = 0; i < steps.length; i++)
        {
            m_ctx.m_stepIDs[i] = steps[i].getID();
            // Registering the instance makes StepFactory return this very object for its ID.
            StepFactory.setBasicStep(steps[i].getID(), steps[i]);
        }
        return steps;
    }

    @Test
    void runsStepsInOrderWithProgress()
    {
        steps(new TestStep("A", 10, null), new TestStep("B", 20, null));
        assertTrue(m_ctx.run());
        assertEquals("AB", s_ran.toString());
        assertEquals(StepContext.SUCCEEDED, m_ctx.getExitStatus());
        assertTrue(new File(m_ctx.getLoggingFolder()).isDirectory());
        TestContext.Progress p = m_ctx.m_progress;
        // The total is the sum of the declared units, 10 + 20.
        assertEquals(30, p.m_total);
        assertEquals(30, p.m_done);
        assertArrayEquals(new String[] {"Doing A", "Doing B"}, p.m_steps);
        // Two steps give three next-step reports in this run.
        assertEquals(3, p.m_nextSteps);
        assertTrue(p.m_started && p.m_ended);
        assertTrue(m_ctx.m_messages.m_shown.isEmpty());
    }

    @Test
    void ignorableErrorIsSkipped()
    {
        steps(new TestStep("A", 10, "ORA-00942: table or view does not exist"), new TestStep("B", 10, null));
        assertTrue(m_ctx.run());
        assertEquals("AB", s_ran.toString());
        assertTrue(m_ctx.m_messages.m_shown.isEmpty());
    }

    @Test
    void fatalErrorFailsTheRunWithItsMessage()
    {
        TestStep[] s = steps(new TestStep("A", 10, "ORA-01031: insufficient privileges"), new TestStep("B", 10, null));
        assertFalse(m_ctx.run());
        // Step B never starts after the fatal error.
        assertEquals("A", s_ran.toString());
        assertEquals(StepContext.FAILED, m_ctx.getExitStatus());
        // shown by the step as a fatal error, then by the runner as the failure
        assertEquals(2, m_ctx.m_messages.m_shown.size());
        assertEquals("ORA-01031: insufficient privileges", m_ctx.m_messages.m_shown.elementAt(1));
        // Both steps get cancel, including B, which never ran.
        assertTrue(s[0].m_cancelled && s[1].m_cancelled);
        assertTrue(m_ctx.m_progress.m_ended);
    }

    @Test
    void nonIgnorableErrorAsksTheUser()
    {
        steps(new TestStep("A", 10, "ORA-01555: snapshot too old"), new TestStep("B", 10, null));
        // IGNORE answers the question about the non-ignorable error, so the step continues and B
        // runs.
        m_ctx.m_messages.m_answers.addElement(Integer.valueOf(MessageHandler.IGNORE_PRESSED));
        assertTrue(m_ctx.run());
        assertEquals("AB", s_ran.toString());
        assertEquals(1, m_ctx.m_messages.m_shown.size());

        s_ran.setLength(0);
        // The second run reuses the registered steps, and ABORT ends it after A.
        m_ctx.m_messages.m_answers.addElement(Integer.valueOf(MessageHandler.ABORT_PRESSED));
        assertFalse(m_ctx.run());
        assertEquals("A", s_ran.toString());
        assertEquals(StepContext.FAILED, m_ctx.getExitStatus());
    }

    @Test
    void suspendHoldsTheNextStepUntilResume() throws Exception
    {
        TestStep[] s = steps(new TestStep("A", 10, null), new TestStep("B", 10, null));
        s[0].m_started = new CountDownLatch(1);
        s[0].m_go = new CountDownLatch(1);
        Thread runner = new Thread(() -> m_ctx.run());
        runner.start();
        assertTrue(s[0].m_started.await(10, TimeUnit.SECONDS));
        // Suspends while A is blocked; A finishes once released, but B must not start.
        m_ctx.suspendExecution();
        s[0].m_go.countDown();
        // 300 ms gives the runner time to start B if suspend were not holding it.
        Thread.sleep(300);
        assertEquals("A", s_ran.toString());
        m_ctx.resumeExecution();
        runner.join(10000);
        assertEquals("AB", s_ran.toString());
        assertEquals(StepContext.SUCCEEDED, m_ctx.getExitStatus());
    }

    @Test
    void cancelInterruptsAndCancelsEachStep() throws Exception
    {
        TestStep[] s = steps(new TestStep("A", 10, null), new TestStep("B", 10, null));
        s[0].m_started = new CountDownLatch(1);
        s[0].m_go = new CountDownLatch(1);
        boolean[] result = {true};
        Thread runner = new Thread(() -> result[0] = m_ctx.run());
        runner.start();
        assertTrue(s[0].m_started.await(10, TimeUnit.SECONDS));
        // The cancel interrupts the runner, which ends A's await, and the run returns false with
        // CANCELED.
        m_ctx.cancelExecution();
        runner.join(10000);
        assertFalse(result[0]);
        assertEquals("A", s_ran.toString());
        assertEquals(StepContext.CANCELED, m_ctx.getExitStatus());
        assertTrue(s[0].m_cancelled && s[1].m_cancelled);
        assertTrue(m_ctx.m_progress.m_ended);
    }

    @Test
    void cancelDuringADeafStepRunsNoFurtherStep() throws Exception
    {
        TestStep[] s = steps(new TestStep("A", 10, null), new TestStep("B", 10, null));
        s[0].m_started = new CountDownLatch(1);
        s[0].m_go = new CountDownLatch(1);
        s[0].m_deaf = true;
        boolean[] result = {true};
        Thread runner = new Thread(() -> result[0] = m_ctx.run());
        runner.start();
        assertTrue(s[0].m_started.await(10, TimeUnit.SECONDS));
        m_ctx.cancelExecution();
        // The deaf step returns only once released, and the run must still stop before B.
        s[0].m_go.countDown();
        runner.join(10000);
        assertFalse(result[0]);
        assertEquals("A", s_ran.toString());
        assertEquals(StepContext.CANCELED, m_ctx.getExitStatus());
    }

    @Test
    void uncreatableLoggingFolderIsReported() throws Exception
    {
        // A plain file where a directory is expected makes plain/logs impossible to create.
        Path file = Files.createFile(m_dir.resolve("plain"));
        TestContext ctx = new TestContext(m_dir.toString(), file.resolve("logs").toString());
        assertFalse(ctx.run());
        assertEquals("[The folder " + file.resolve("logs") + " could not be created.]", ctx.m_messages.all());
    }
}

package oracle.sysman.assistants.util.step;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.sysman.assistants.util.MessageHandler;

/**
 * Plays the library's caller: a StepContext with its own steps, logging folder, SQL interface,
 * a message handler that records messages and answers from a queue, and a progressor that
 * records what the runner reports.
 */
public class TestContext extends StepContext
{
    public StepID[] m_stepIDs = new StepID[0];
    public boolean m_useScript = false;
    public Messages m_messages = new Messages();
    public Progress m_progress = new Progress();
    private String m_loggingFolder;
    private StepSQLInterface m_sqlInt;

    public TestContext(String home, String loggingFolder)
    {
        super(home);
        m_loggingFolder = loggingFolder;
    }

    /** The stand-in home the build lays out under target/. */
    public static String standInHome()
    {
        return new File(System.getProperty("standin.oracle.home", "target/oracle_home")).getAbsolutePath();
    }

    public String getScriptName()
    {
        return m_loggingFolder + File.separator + "master.csh";
    }

    public String getLoggingFolder()
    {
        return m_loggingFolder;
    }

    public MessageHandler getMessageHandler()
    {
        return m_messages;
    }

    public Step[] getSteps() throws StepCreationException
    {
        return StepFactory.getSteps(m_stepIDs);
    }

    public synchronized StepSQLInterface getStepSQLInterface() throws IOException
    {
        if (m_sqlInt == null)
        {
            m_sqlInt = createStepSQLInterface(getCommonAttributes().getSID(), m_useScript);
        }
        return m_sqlInt;
    }

    public synchronized void resetStepSQLInterface() throws IOException
    {
        if (m_sqlInt != null)
        {
            m_sqlInt.done();
        }
        m_sqlInt = null;
    }

    public boolean run()
    {
        return runMode(m_progress, true);
    }

    /** Records every message; answers with the queued codes, then OK. */
    public static class Messages extends MessageHandler
    {
        public Vector m_shown = new Vector();
        public Vector m_answers = new Vector();

        public Messages()
        {
            super("test");
        }

        public synchronized int showMessage(String message, String t, int messageType,
                                            int buttonsType, int defaultButton)
        {
            m_shown.addElement(message);
            if (m_answers.isEmpty())
            {
                return OK_PRESSED;
            }
            return ((Integer) m_answers.remove(0)).intValue();
        }

        public String all()
        {
            return m_shown.toString();
        }
    }

    /** Records what the runner reports. */
    public static class Progress implements StepProgressor
    {
        public int m_total;
        public int m_done;
        public int m_nextSteps;
        public String[] m_steps;
        public boolean m_started;
        public boolean m_ended;

        public synchronized void progress(int value) { m_done += value; }
        public void setOperationName(String aOperationName) { }
        public void setOperationMessage(String aMessage) { }
        public void setSteps(String[] aSteps) { m_steps = aSteps; }
        public void setTotal(int aTotal) { m_total = aTotal; }
        public void progressToNextStep(boolean aCompleted) { m_nextSteps++; }
        public void startProgressor() { m_started = true; }
        public void endProgressor() { m_ended = true; }
    }
}

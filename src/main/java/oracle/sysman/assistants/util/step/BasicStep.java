/*
 * Base for a unit of work whose execute wraps the subclass's executeImpl. It registers this step's
 * fatal and ignorable error lists with the context's error handler, runs the work, and removes the
 * lists in a finally block. Progress is counted in units against one static StepProgressor shared
 * by every step. Each step clamps what it reports to its own budget, and callStep hands a slice of
 * that budget to a sub-step. Error dialogs go through the MessageHandler captured from the
 * context, so execute or cancel must run before those handlers are used.
 */
package oracle.sysman.assistants.util.step;

import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.attributes.CommonAttributes;

public abstract class BasicStep implements ErrorListener
{

	private StepID m_id;
	private int m_totalProgressUnits = 0;
	private boolean m_bDone = false;
	private Vector m_fatalErrors = new Vector();
	private Vector m_ignorableErrors = new Vector();
	/**
	 * Static, so one progressor serves all steps. While it is null, progress neither reports nor
	 * counts anything.
	 */
	private static StepProgressor m_progressor = null;
	private int m_nCurrentProgress = 0;
	private String m_loggingFolder;
	private boolean m_bSkipStep = false;
	private MessageHandler m_messageHandler;

	protected BasicStep(StepID theID)
	{
		m_id = theID;
	}

	public StepID getID()
	{
		return m_id;
	}

	public static void setProgressor(StepProgressor theProgressor)
	{
		m_progressor = theProgressor;
	}

	/**
	 * Clamps reports to this step's budget. With total 100, current 90 and progUnits 25, it
	 * reports 10 and sets current to 100. Every later call then returns early.
	 */
	public void progress(int progUnits)
	{
		if (m_progressor != null)
		{
			if (m_nCurrentProgress >= m_totalProgressUnits)
				return;

			if ((m_nCurrentProgress + progUnits) > m_totalProgressUnits)
			{
				m_progressor.progress(m_totalProgressUnits - m_nCurrentProgress);
				m_nCurrentProgress = m_totalProgressUnits;
			}
			else
			{
				m_progressor.progress(progUnits);
				m_nCurrentProgress += progUnits;
			}
		}
	}

	public void progressByPercentage(int percent)
	{
		// Integer arithmetic truncates the result. With a total of 50 and percent 3, 150/100 gives
		// a single unit, and any percent under 2 gives zero.
		progress((m_totalProgressUnits * percent)/100);
	}

	protected void setFatalErrors(Vector errors)
	{
		m_fatalErrors = errors;
	}

	protected void setIgnorableErrors(Vector errors)
	{
		m_ignorableErrors = errors;
	}

	protected final void execute(StepContext context, int totalProgressUnits)
		throws StepExecutionException, InterruptedException
	{
	    Trace.out("Executing Step : "+m_id); 
		// Registration happens outside the try, but the finally still removes the lists whenever
		// executeImpl or the progress top-up fails.
		configureSettings(context, true);

		try
		{
			// Counters are reset on each run, so a re-executed step starts from zero against its
			// new budget.
			m_totalProgressUnits = totalProgressUnits;
			m_nCurrentProgress = 0;
			executeImpl(context);
			// Reports whatever budget executeImpl left unused, so a finished step always fills its
			// share. m_bDone is set only if nothing above threw.
			progress(m_totalProgressUnits - m_nCurrentProgress);
			m_bDone = true;
		}
		finally
		{
			configureSettings(context, false);
		}

	}

	protected abstract void executeImpl(StepContext context)
		throws StepExecutionException, InterruptedException;

	public final void callStep(BasicStep subStep, StepContext context, int percentUnits)
		throws  StepExecutionException, InterruptedException
	{
		// The sub-step gets total*percent/100 units. For example, with total 200 and 25%, it gets
		// 50 and reports them itself through the shared progressor. The parent therefore only
		// advances its own counter here, without reporting again.
		subStep.execute(context, ((m_totalProgressUnits * percentUnits)/100));
		m_nCurrentProgress += ((m_totalProgressUnits * percentUnits)/100);
	}

	public void undo()
		throws StepExecutionException
	{
	}

	public void cancel(StepContext context)
		throws StepExecutionException
	{
		// Registers the error lists and captures the message handler but never removes the lists.
		configureSettings(context, true);
	}

	private void configureSettings(StepContext context, boolean bAdd)
	{
		// Refreshes the logging folder and message handler on both the add and remove passes. bAdd
		// chooses between registering and unregistering the two error lists.
		m_loggingFolder = context.getLoggingFolder();
		StepErrorHandler errorhandler = context.getStepErrorHandler();
		if (bAdd)
		{
			errorhandler.setFatalErrors(m_fatalErrors);
			errorhandler.setIgnorableErrors(m_ignorableErrors);
		}
		else
		{
			errorhandler.removeFatalErrors(m_fatalErrors);
			errorhandler.removeIgnorableErrors(m_ignorableErrors);
		}
		m_messageHandler  = context.getMessageHandler();
	}

	public boolean isDone()
	{
		return m_bDone;
	}

	public void reInit()
	{
		m_bDone = false;
	}

	public void setDone()
	{
		m_bDone = true;
	}

	public Vector getIgnorableErrors()
	{
		return m_ignorableErrors;
	}

	public Vector getFatalErrors()
	{
		return m_fatalErrors;
	}

	public void gotError()
	{
		// Guards the division below against a zero budget, which is the case before execute has
		// set one.
		if (m_totalProgressUnits <= 0) // defensive check - to make sure we have proper percentage calculations
			return;

		// Each error nudges the bar by 1% of the budget until 70% is reached. For example, with
		// total 200 and current 130, the current percentage is 65, so it calls progress(2).
		int nCurrentPercentage = m_nCurrentProgress * 100 / m_totalProgressUnits;
		if (nCurrentPercentage < 70)
			progressByPercentage(1);
	}


	/**
         * Handle a fatal error
         */
	public void handleFatalError(String[] errMsg)
	{
		// Joins the message lines, each followed by a newline, and shows them as a fatal message
		// with an OK button only.
		StringBuffer msgToDisplay = new StringBuffer();
		for (int i=0; i<errMsg.length; i++)
			msgToDisplay.append(errMsg[i] + "\n");

		getMessageHandler().showMessage(msgToDisplay.toString(), MessageHandler.FATAL, MessageHandler.OK, MessageHandler.OK_PRESSED);

	}

	/**
         * Handle a non-ignorable error
         */
	public boolean handleNonIgnorableError(String[] errMsg)
	{
		int result;
		StringBuffer msgToDisplay = new StringBuffer();

		for (int i=0; i<errMsg.length; i++)	        
			msgToDisplay.append(errMsg[i] + "\n");

		// IGNORE_PRESSED is passed as the default response. The method returns true only when the
		// user chooses ignore.
		result = getMessageHandler().showMessage(msgToDisplay.toString(), MessageHandler.WARNING, MessageHandler.IGNORE_ABORT, MessageHandler.IGNORE_PRESSED);

		if (result == MessageHandler.IGNORE_PRESSED)
		{
			return true;
		}
		return false;
	}

	/**
         * Identify the step-log file
         */
	public abstract String getStepLogFileName();

	public String getStepLogFile()
	{
		// Returns null until execute or cancel has captured a logging folder, or when the subclass
		// supplies no file name.
		if (m_loggingFolder == null)
			return null;

		String filename = getStepLogFileName();
		if (filename == null)
			return null;

		return (m_loggingFolder + CommonAttributes.FILE_SEPARATOR + filename);
	}

	protected void setStepSkipped()
	{
		m_bSkipStep = true;
	}

	public boolean isStepSkipped()
	{
		return m_bSkipStep;
	}

	protected MessageHandler getMessageHandler()
	{
		return m_messageHandler;
	}
}

package oracle.sysman.assistants.util.progress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.layout.NamelessCardLayout;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.assistants.util.progress.nls.ImageBundle;

/**
A ProgressDialog operates on an implementation of ProgressDialogClient, which
performs the work of this ProgressDialog.

The dialog shows a list of steps, a progress bar, an optional detail text area
and Cancel/Close, Show/Hide Details and Help buttons.

1. A ProgressDialog is created, passing in the ProgressDialogClient.

2. create(image, image, steps) is called to build the UI of the dialog.

3. showProgress() is called, which shows the dialog.

4. When the dialog is opened, a CancellableThread is started that runs this
dialog; run() calls the client's execute(ProgressDialog) method.
The client calls completedTask() to indicate one step is done,
which moves the dialog to its next step.

5. When the client is done, finished() updates the display and replaces the
cancel button by the close button.
*/
public class ProgressDialog extends BufferedDialog implements Runnable, Cancellable, ProgressListener, CancellationReporter
{

	/**
	 * Creates a progress dialog with a per step progress bar.
	 *
	 * @param aFrame the frame.
	 * @param aTitle the title.
	 * @param aClient the ProgressDialogClient instance.
	 **/
	public ProgressDialog(Frame aFrame, String aTitle, ProgressDialogClient aClient)
	{
		this(aFrame, aTitle, aClient, true);

	}
	/**
	Creates a progress dialog.

	@param	frame	java.awt.Frame	parent Frame used for modality
	@param aTitle	java.lang.String	Title of this progress dialog
	@param	aClient( ProgressDialogClient )The Client which does the work
	@param	perStepProgressBar <code>boolean</code> <code>true</code> if the progress bar
					is shown per step
	*/
	public ProgressDialog(Frame frame,
									String aTitle,
									ProgressDialogClient aClient,
									boolean perStepProgressBar)
	{
		// The dialog starts modal; create(boolean, ...) may change this with setModal before it is
		// shown.
		super(frame, aTitle, true);
		m_frame = frame;
		m_client = aClient;
		// create the help button
		m_buttonHelp = new HelpButton(m_client.getHelpButtonLabel());
		// The help button is built here rather than in create(), so run() can always fall back to
		// focusing it and createButtonPanel only adds it.
		setPerStepProgressBar(perStepProgressBar);
		// The listener starts the worker thread when the window opens and routes window-closing
		// events through cancelOrClose.
		addWindowListener(new ProgressDialogWindowListener(this));
	}

	/**
	Creates a progress dialog with a per step progress bar, using the frame of
	the given dialog as parent.

	@param	aDialog	java.awt.Dialog	parent Dialog
	@param aTitle	java.lang.String	Title of this progress dialog
	@param	aClient( ProgressDialogClient )The Client which does the work
	*/
	public ProgressDialog(Dialog aDialog,
									String aTitle,
									ProgressDialogClient aClient)
	{
		this(aDialog,aTitle,aClient,true);
	}

	/**
	Creates a progress dialog, using the frame of the given dialog as parent.

	@param	aDialog	java.awt.Dialog	parent Dialog
	@param aTitle	java.lang.String	Title of this progress dialog
	@param	aClient( ProgressDialogClient )The Client which does the work
	@param	perStepProgressBar <code>boolean</code> <code>true</code> if the progress bar
					is shown per step
	*/
	public ProgressDialog(Dialog aDialog,
									String aTitle,
									ProgressDialogClient aClient,
									boolean perStepProgressBar)
	{
		// The owning frame of the given dialog becomes the parent, so modality and the exception
		// alert use that frame.
		this(WindowsUtil.getFrame(aDialog),aTitle,aClient,perStepProgressBar);
	}
	/**
	 * Returns the client that this progress dialog is using.
	 * @return the client that is used.
	 **/
	public ProgressDialogClient getClient()
	{
		return m_client;
	}

	//
	// We augment the dialog's ability to display itself so
	// that the window is sized and centered on the screen the first time
	//
	public void setVisible(boolean aVisibleBoolean)
	{
		// resizeDialog must run before m_initialState is cleared, because it only centers the
		// window while the flag is still true; later shows keep the user's position.
		if (aVisibleBoolean && m_initialState){
			resizeDialog();
			m_initialState = false;
		}
		super.setVisible(aVisibleBoolean);
	}
	/**
	 * Create the ProgressDialog window so when it gets
	 * shown, it is visible.
	 * This must be called (invoked) <b>before</b> the ProgressDialog is shown.
	 * @param clientImage the client image
	 * @param workingImage the working image
	 * @param steps the steps this dialog displays and processes
	 *
	 **/
	public void create(Image clientImage, Image workingImage, ProgressDialogStep steps[])
	{
		// Same as create(true, ...): the dialog stays modal.
		create(true, clientImage, workingImage, steps);
	}

	/**
	Create the ProgressDialog window so when it gets
	shown, it is visible.
	This must be called (invoked) <b>before</b> the ProgressDialog is shown.
	@param isModal the modal state of the dialog
	@param clientImage the client image
	@param workingImage the working image
	@param steps the steps this dialog displays and processes
	*/
	public synchronized void create(boolean isModal, Image clientImage, Image workingImage, ProgressDialogStep steps[])
	{
		// m_steps must be set before createMainPanel, which reads the array length and
		// descriptions; a null array fails while building the steps panel.
		setModal(isModal);
		m_steps = steps;
		// add the components to display
		createMainPanel(clientImage, workingImage);
	}

	/**
	Return the current step and update the step status text.
	 @return ProgressDialogStep	the current step, or null if there is none
	*/
	public ProgressDialogStep getCurrentStep()
	{
		ProgressDialogStep step = null;
		// Holds m_stepLock so the index cannot move while it is read. Returns null once every step
		// is done. As a side effect it writes the step description into the step status panel,
		// taking this dialog's monitor inside m_stepLock.
		synchronized (m_stepLock)
		{
			int currentStepId = m_currentStep;
			if (m_steps != null)
			{
				if (currentStepId < m_steps.length)
				{
					step = m_steps[currentStepId];
					setStepText(step.getDescription());
				}
			}
		}
		return step;
	}

	/**
	Add some text to the Text area
	 @param textC java.lang.String the text
	*/
	public void addText(String textC)
	{
		// Synchronize the access to m_textProgressStream.
		synchronized(m_textProgressStream)
		{
			// The writer was built with auto-flush, so each println reaches the text area at once.
			// Valid only after create() has built the writer.
			m_textProgressStream.println(textC);
		}
	}

	/**
	Return the PrintWriter used for the progress text
	@return java.io.PrintWriter	PrintWriter used for the progress text
	*/
	public PrintWriter getPrintWriter()
	{
		return m_textProgressStream;
	}

	/**
	This method is called when the cancellable thread that this ProgressDialog
	is displaying has been forcibly terminated.
	The default implementation of this method adds the message returned by the
	getForciblyTerminatedMessage() method of this ProgressDialog's client
	to this ProgressDialog's log via addText.

	@see #addText
	@see oracle.sysman.assistants.util.progress.ProgressDialogClient#getForciblyTerminatedMessage
	*/
	public void threadForciblyTerminated()
	{
		addText(m_client.getForciblyTerminatedMessage());
	}

	/**
	 * Centers this dialog on the screen.
	 **/
	public void centerWindow()
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// Puts the dialog's center on the screen's center, e.g. a 1920x1080 screen and a 600x400
		// dialog give x = 960 - 300 = 660 and y = 540 - 200 = 340.
		setBounds(screenSize.width / 2 - getSize().width / 2, screenSize.height / 2 - getSize().height / 2, getSize().width,
			 getSize().height);
	}

	/**
	 * Displays the dialog.
	 * For a modal dialog this method does not return until the
	 * dialog has been closed.
	 *
	 * @return whether the client completed successfully
	 **/
	public boolean showProgress()
	{
		// For a modal dialog show() blocks until the dialog is hidden, so the result read here is
		// the one left by the worker run started from windowOpened. No lock is held while it
		// blocks, as the worker takes this dialog's lock.
		super.show();
		return m_clientSuccess;
	}

	/**
	* Runs the processing on the worker thread.
	* First it sets the state of the dialog properly.
	* Then it starts the processing on the client by
	*		calling the client's <code>execute</code>
	*		with this dialog as a parameter.
	*/
	public void run()
	{
		// Each run starts from a clean state; clearing the complete flag also hides a per-step
		// progress bar.
		setCancelled(false);
		setProcessingComplete(false);
		m_clientSuccess = false;

		// Focus goes to Show Details when it exists, otherwise to Hide Details, otherwise to Help.
		if (m_buttonShowDetails != null)
		{
			if (m_buttonShowDetails.isVisible() && m_buttonShowDetails.isEnabled())
				m_buttonShowDetails.requestFocus();
		}
		else if (m_buttonHideDetails != null)
		{
			if (m_buttonHideDetails.isVisible() && m_buttonHideDetails.isEnabled())
				m_buttonHideDetails.requestFocus();
		}
		else
		{
			m_buttonHelp.requestFocus();
		}

		try
		{
			// The client reports failure by returning false; cancelCleanup runs for both a failed
			// and a cancelled run.
			m_clientSuccess = m_client.execute(this);
			if (!m_clientSuccess || isCancelled())
			{
				m_client.cancelCleanup(this);
			}
		}
		catch (InterruptedException exit)
		{
			// checkForCancel and nextStep end the client by throwing this, so the flag is set to
			// make finished() report a user cancel.
			setCancelled(true);
			m_client.cancelCleanup(this);
		}
		catch (Exception e)
		{
			// m_clientSuccess is still false here, so finished() shows the failure state and the
			// close button before the blocking alert appears.
			e.printStackTrace();
			finished();
			ExceptionAlert alert =
							new ExceptionAlert(m_frame, e, true, 1, 4);
			Toolkit.getDefaultToolkit().beep();
			alert.runAlert();
			alert.dispose();
		}
		finally
		{
			// The second call is harmless: once processing is complete, finished() only resets the
			// cancelling and finished flags.
			finished();
			// Clearing the thread lets windowOpened start a new run and keeps cancelOrClose from
			// cancelling a thread that has ended.
			m_threadProgress = null;
		}
	}

	/**
	Return the value of <code>m_processingComplete</code>

	@return boolean The state of <code>m_processingComplete</code>.
	**/
	public synchronized boolean isProcessingComplete()
	{
		return m_processingComplete;
	}
	/**
	@return whether or not the client has completed successfully
	*/
	public synchronized boolean isProcessingSuccessful()
	{
		return m_clientSuccess;
	}

	/**
	 * Verifies the processing state was set to be cancelled
	 *
	 * @return true if the processing state was set to be cancelled
	 **/
	public synchronized boolean isCancelled()
	{
		return m_processingCancelled;
	}

	/**
	 * Verifies if the dialog must wait until the current step is finished
	 * before really canceling.
	 *
	 * @return true if the dialog must wait until the current step is finished
	 * before really canceling.
	 */
	public synchronized boolean isDelayedCancel()
	{
		return m_delayedCancel;
	}

	/**
	Check if the processing has been cancelled.
	In that case, unless the cancel is delayed, throw an InterruptedException
	back to the client.

	@exception InterruptedException if the processing has been cancelled
	*/
	public synchronized void checkForCancel() throws InterruptedException
	{
		// A delayed cancel does not throw here; nextStep throws it instead at the next step
		// boundary.
		if (isCancelled() && !isDelayedCancel())
		{
			throw new InterruptedException();
		}
	}

	/**
	Change the current action message
	@param title java.lang.String message to be shown on the client UI
	*/
	public void setAction(String title)
	{
		// Black and not flushed: while the action is frozen by a cancel, this call is ignored.
		setAction(title, Color.black, false);
	}

	/**
	 * Sets the step status text
	 *
	 * @param aStepStatusText java.lang.String the step status text
	 *
	 **/
	public synchronized void setStepText(String aStepStatusText)
	{
		m_stepStatus.setText(aStepStatusText);
	}

	/**
	 * Show the detail panel if it is hidden, otherwise hide it
	 * This method acts like a toggle
	 **/
	public void toggleDetail()
	{
		setDetailVisible(! m_detailPanel.isVisible());
	}

	public int getStepsCount()
	{
		int stepsCount = 0;
		// Number of steps passed to create().
		synchronized (m_steps)
		{
			if (m_steps != null)
				stepsCount = m_steps.length;
		}
		return stepsCount;
	}

	/**
	* Show the next step in the step list, changing the current step
	* to a done step and show the next step if another one exists
	*/
	public void nextStep() throws InterruptedException
	{
		// Make sure we get one step at a time.
		synchronized (m_stepLock)
		{
			// If the current step cannot be cancelled, show
			// the cancel button disabled.
			boolean showProgressBar = true;
			// The whole step change runs under m_stepLock so concurrent completions advance
			// exactly one step each.
			boolean enableCancel = true;

			// check if delayed cancel was requested
			if (m_delayedCancel)
			{
				// Thrown before the current step is marked done, so the step running when the
				// delayed cancel was requested keeps its current-step image.
				throw new InterruptedException();
			}

			int stepsCount = getStepsCount();
			if (m_currentStep < stepsCount)
			{
				Image doneImage = getStepDoneImage();
				// replace the *current* image with a done image

				m_stepImageCanvas[m_currentStep++].setImage(doneImage);
				// The post-increment above marks the old step done and moves the index on; when it
				// passes the last step, no further icon is revealed. Calls after the last step
				// change nothing.
				if (m_currentStep < stepsCount)
				{
					m_stepImageCanvas[m_currentStep].setVisible(true);

					// update the status display here
					// also check if the step is an instance of ProgressDialogNoCancelStep
					// if so, the cancel button is disabled.
					ProgressDialogStep currentPDStep = getCurrentStep();
					// With a per-step bar, the bar is shown only for a step whose getBounds() is
					// 1; without a per-step bar it always stays shown.
					if (isPerStepProgressBar() && (currentPDStep.getBounds() != 1))
					{
						showProgressBar = false;
					}

					if (currentPDStep instanceof ProgressDialogNoCancelStep)
					{
						enableCancel = false;
					}
				}
				else
				{
					// if the progress bar is not per step,
					// it means it should be shown.
					showProgressBar = !isPerStepProgressBar();
				}
				// update the progress bar status.
				setProgressBarVisible(showProgressBar);
				// The cancel button is disabled for a ProgressDialogNoCancelStep and enabled again
				// for every other step.
				enableCancelButton(enableCancel);
				m_stepsPanel.validate();
			}
		}
	}

	/**
	Return the ProgressDialog listener bar

	@return ProgressDialogListenerBar the ProgressDialog listener bar
	*/
	public ProgressDialogListenerBar getProgressBar()
	{
		synchronized (m_progressBar)
		{
			return m_progressBar;
		}
	}

	/**
	* return the flag that determines whether it's a per step progress bar;
	*
	* @return flag	to indicate if it's a per step progress bar
	*/
	public boolean isPerStepProgressBar()
	{
		return m_isPerStepProgressBar;
	}

	/**
	* Returns a ProgressInfo built from the number of steps of this dialog.
	*/
	public ProgressInfo getProgressInfo()
	{
		// One entry per step, e.g. five steps give new ProgressInfo(1, 5).
		int stepsCount = m_steps.length;
		return new ProgressInfo(1, stepsCount);

	}

	/**
	Signal that the current activity has hit the next milestone.

	Calls nextStep()

	@param step int The step into which we are entering
	 */
	public void atStep(int step) throws InterruptedException
	{
		// The step number is ignored: every call advances exactly one step.
		nextStep();
	}

	/**
	Signal that a task has been completed.

	Calls nextStep()
	*/
	public void completedTask() throws InterruptedException
	{
		nextStep();
	}

	/**
	Sets the cancelled flag to the specified value
	
	@param aCancelled boolean true if cancelled
	*/
	public synchronized void setCancelled(boolean aCancelled)
	{
		m_processingCancelled = aCancelled;
	}

	/**
	Sets the enabled flag on the cancel button
	
	@param enable boolean true if enabled
	*/
	public void enableCancelButton(boolean enable)
	{
		m_buttonCancel.setEnabled(enable);
	}

	public final synchronized boolean getCancelling()
	{
		return m_cancelling;
	}

	/**
	 * Differs from isCancelled: cancelling is cleared by finished(), while cancelled stays set
	 * after the run ends.
	 */
	public final boolean isCancelling()
	{
		return (getCancelling());
	}

	/**
	Getter for longestStatusMessage

	@return String - the longest possible information message
	*/
	public String getLongestStatusMessage()
	{
		return m_longestStatusMessage;
	}

	/**
	Setter for longestStatusMessage

	@param sMessage - the new value for longestStatusMessage
	*/
	public void setLongestStatusMessage(String sMessage)
	{
		m_longestStatusMessage = sMessage;
	}

	/**
	Sets the cancelling flag to the specified value

	@param aCancelling boolean true if cancelling is in progress
	*/
	protected synchronized void setCancelling(boolean aCancelling)
	{
		m_cancelling = aCancelling;
	}

	/**
	* Sets the working panel component visibility
	*/
	protected void setWorkingVisible(boolean aVisibleFlag)
	{
		synchronized (m_workingCanvas)
		{
			m_workingCanvas.setVisible(aVisibleFlag);
		}
	}

	/**
	* Sets the image in the working panel display
	*/
	protected void setWorkingImage(Image anImage)
	{
		synchronized (m_workingCanvas)
		{
			m_workingCanvas.setImage(anImage);
		}
	}

	/**
	 * Cancels the processing. If the current step is a delayed
	 * cancel step, the cancel takes effect when that step is finished.
	 *
	 */
	private void doCancel()
	{
		// The delayed flag is raised under m_stepLock so nextStep, which reads it under the same
		// lock, sees it at the next step boundary.
		synchronized (m_stepLock)
		{
			ProgressDialogStep curStep = getCurrentStep();
			if (curStep != null)
			{
				if (curStep instanceof ProgressDialogDelayedCancelStep)
				{
					// raise the flag (ready to be picked up by nextStep)
					m_delayedCancel = true;
				}
			}
		}
		cancel();
	}

	/**
	* Sets up the dialog for cancelling and, unless the cancel is delayed,
	* starts terminating the worker thread.
	*/
	protected void cancel()
	{
		// Flushing writes the cancelling message even when frozen and toggles the freeze, so later
		// client messages cannot overwrite it until finished() clears the action.
		setAction(m_client.getCancellingMessage(), Color.red, true);
		setWorkingImage(getCanceledImage());
		setCancelling(true);
		setCancelled(true);
		// only terminate the thread if
		// there is no current delayed cancel operation
		if (!m_delayedCancel)
		{
			// Only when the cancel is not delayed: a delayed cancel leaves the worker running
			// until nextStep throws.
			new CancellableThreadTerminator(m_threadProgress, this);
		}
	}

	/**
	* Change the current action message
	* @param messageC Message of the action
	* @param color Color to use to display the message
	**/
	protected void setAction(String messageC, Color color)
	{
		setAction(messageC, color, false);
	}

	/**
	Change the current action message
	@param messageC Message of the action
	@param color Color to use to display the message
	@param flushC if true the message is always set and the frozen state of the actions is toggled (used by cancel method)
	*/
	protected synchronized void setAction(String messageC, Color color, boolean flushC)
	{
		// if actions are frozen and we don't want to redefine the frozen message
		if (!m_freezeAction || flushC)
		{
			// Runs when the action is not frozen or when flushC forces it.
			String prevMessage = m_actionText.getText();
			m_actionText.setForeground(color);
			m_actionText.setText(messageC);
			m_actionText.paintImmediate();
			// if we need to resize dialog, do it
			if (needsResize(prevMessage, messageC))
				resizeDialog();

			// Update the action status
			m_actionStatus.setText(messageC);
		}
		// Each flushed call toggles the freeze: the first one freezes, the next one unfreezes.
		// clearAction resets it to unfrozen directly.
		if (flushC)
		{
			m_freezeAction = ! m_freezeAction;
		}
	}

	/**
	This method checks if the new message is larger than the previous message, in
	terms of length or number of lines and, thus, if the container has
	to be resized.
	<p><b>Note:</b> this is a heuristic check since a long action message
	could be displayed on several visual lines.
	@param prevMessage	java.lang.String previously set message
	@param messageC	java.lang.String the new message for the action
	@return true if the dialog needs to be resized, <code>false</code> otherwise
	*/
	private boolean needsResize(String prevMessage, String messageC)
	{
		boolean needsResize = false;

		// The dialog only grows here, never shrinks: a longer text always triggers a resize, and a
		// shorter one triggers it only if it has more newlines. E.g. "abcdef" (0 newlines)
		// followed by "ab\ncd" (1 newline) gives true.
		if (prevMessage.length() < messageC.length())
		{
			needsResize = true;
		}
		else
		{
			int prevFinderIndex = -1;
			int oldNumberOfLines = 0;
			// Counts '\n' characters rather than lines, so "" and "x" both count 0.
			while ((prevFinderIndex = prevMessage.indexOf('\n', prevFinderIndex + 1)) != -1)
			{
				oldNumberOfLines++;
			}

			int newNumberOfLines = 0;
			int newFinderIndex = -1;
			while ((newFinderIndex = messageC.indexOf('\n', newFinderIndex + 1)) != -1)
			{
				newNumberOfLines++;
			}

			needsResize = (oldNumberOfLines < newNumberOfLines);
		}

		return needsResize;
	}

	/**
	* Show the working panel if it is hidden, otherwise hide it
	* This method acts like a toggle
	*/
	public void toggleWorking()
	{
		synchronized (m_workingCanvas)
		{
			setWorkingVisible(! m_workingCanvas.isVisible());
		}
	}

	/**
	* Show the progress bar if it is hidden, otherwise hide it
	* This method acts like a toggle
	*/
	public void toggleProgressBar()
	{
		synchronized (m_progressBar)
		{
			setProgressBarVisible(! m_progressBar.isVisible());
		}
	}

	/** Returns the finished flag */
	private synchronized boolean isFinished()
	{
		return m_finished;
	}

	/**
	Sets the finished flag to the specified value
	@param aFinished boolean true if finished
	*/
	final synchronized void setFinished(boolean aFinished)
	{
		m_finished = aFinished;
	}

	/**
	Sets the visibility of the progress bar component
	@param aVisibleFlag boolean true if visible
	*/
	private void setProgressBarVisible(boolean aVisibleFlag)
	{
		synchronized (m_progressBar)
		{
			m_progressBar.setVisible(aVisibleFlag);
			m_progressBar.paintImmediate();
		}
	}

	private boolean isProgressBarVisible()
	{
		synchronized (m_progressBar)
		{
			return m_progressBar.isVisible();
		}
	}

	/**
	* sets the boolean to indicate if the progress bar is set for each step
	*/
	private void setPerStepProgressBar(boolean isPerStepProgressBar)
	{
		m_isPerStepProgressBar = isPerStepProgressBar;
	}

	/**
	Creates the main panel of the ProgressDialog
	@param clientImage Image in the upper part
	@param workingImage Image in the lower part
	*/
	private void createMainPanel(Image clientImage, Image workingImage)
	{
		// 10 pixels between the image column and the data panel, inside a 10-pixel border.
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(10);

		EwtContainer mainPanel = new EwtContainer(borderLayout);
		mainPanel.setBorderPainter(
			new FixedBorderPainter(10, 10, 10, 10));
		add(mainPanel);

		mainPanel.add(createImagePanel(clientImage, workingImage), BorderLayout.WEST);
		// The data panel must be built before the button panel: createButtonPanel calls
		// getCurrentStep, which writes into m_stepStatus, created inside createDataPanel.
		mainPanel.add(createDataPanel(), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * @param clientImage client image
	 * @param workingImage working image, a default one is used if null
	 **/
	private EwtContainer createImagePanel(Image clientImage,
																											Image workingImage)
	{
		EwtContainer imagePanel = new EwtContainer(new BorderLayout());
		m_imageCanvas = new ImageCanvas(clientImage);
		imagePanel.add(m_imageCanvas, BorderLayout.CENTER);
		Container workingPanel = new EwtContainer(NamelessCardLayout.getLayoutManager());
		// hold the working image
		if (workingImage == null)
		{
			// Used only when the caller passes no working image.
			workingImage = getImgBundle().getImage("1009");
		}
		m_workingCanvas = new ImageCanvas(workingImage);
		// Must follow the assignment above, since it synchronizes on m_workingCanvas.
		setWorkingVisible(true);
		workingPanel.add(m_workingCanvas);
		imagePanel.add(workingPanel, BorderLayout.SOUTH);
		return imagePanel;
	}

	/**
	 * Create the data panel
	 **/
	private EwtContainer createDataPanel()
	{
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(10);
		m_dataPanel = new EwtContainer(borderLayout);
		FixedBorderPainter borderPainter =
		new FixedBorderPainter(10, 0, 10, 0);
		m_dataPanel.setBorderPainter(borderPainter);
		EwtContainer stepsPanel = createStepsPanel();
		m_dataPanel.add(stepsPanel, BorderLayout.WEST);
		// createDetailPanel also assigns m_detailPanel, so this stores the same object. The panel
		// starts hidden, and setDetailVisible toggles it and resizes the dialog.
		m_detailPanel = createDetailPanel();
		// initially hide the detail panel
		m_detailPanel.setVisible(false);
		m_dataPanel.add(m_detailPanel, BorderLayout.CENTER);
		return m_dataPanel;
	}

	/**
	* Creates the step panels
	*/
	private EwtContainer createStepsPanel()
	{
		EwtContainer stepsPanel = new EwtContainer(new BorderLayout());

		// m_steps must be non-null; an empty array builds a panel with no step rows.
		int stepsCount = m_steps.length;
		// create the steps panel
		m_stepsPanel = new EwtContainer(new GridBagLayout());
		stepsPanel.add(m_stepsPanel, BorderLayout.CENTER);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weighty = 0;

		Insets firstInsets = new Insets(15, 0, 0, 5);
		Insets labelInsets = new Insets(15, 0, 0, 20);

		// allocate canvas images
		m_stepImageCanvas = new ImageCanvas[stepsCount];
		// current step image is the same for all steps
		Image currentStepImage = getCurrentStepImage();
		// Each step is one row: an icon cell of width 1 with no horizontal weight, then a label
		// spanning the rest of the row with weightx 1.
		for (int i = 0; i < stepsCount; i++)
		{
			// the last progress dialog step takes the remaining space.
			if (i == stepsCount -1)
			{
				// The last row takes all spare vertical space and a 20-pixel bottom margin.
				// GridBagLayout keeps its own copy of the constraints at add time, so changing the
				// shared insets here affects only this row.
				gridBagConstraints.weighty = 1;
				labelInsets.bottom = 20;
				firstInsets.bottom = 20;
			}

			// Add an image canvas to the current panel.
			Container imagePanel = new EwtContainer(NamelessCardLayout.getLayoutManager());
			// put the current step image
			m_stepImageCanvas[i] = new ImageCanvas(currentStepImage);
			imagePanel.add(m_stepImageCanvas[i]);
			// only make the first step visible, the other ones must be kept invisible
			if (i > 0 )
			{
				// All icons start with the current-step image; nextStep reveals the next one and
				// swaps finished ones to the done image.
				m_stepImageCanvas[i].setVisible(false);
			}
			// compose steps panel
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 0;
			gridBagConstraints.insets = firstInsets;
			m_stepsPanel.add(imagePanel, gridBagConstraints);
			// Add a label to the current panel.
			LWLabel descriptionLabel = new LWLabel(m_steps[i].getDescription());
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints.weightx = 1;
			// add margin between icon and text
			gridBagConstraints.insets = labelInsets;
			m_stepsPanel.add(descriptionLabel, gridBagConstraints);
		}
		// add the progress panel
		stepsPanel.add(createProgressPanel(), BorderLayout.SOUTH);

		return stepsPanel;
	}

	/**
	 * Create the detail panel
	 **/
	private EwtContainer createDetailPanel()
	{
		// create detail panel
		m_detailPanel = new EwtContainer(new BorderLayout());
		FixedBorderPainter borderPainter =
			new FixedBorderPainter(10,
							10,
										 10,
                                         0);
		m_detailPanel.setBorderPainter(borderPainter);

		// Progress Window
		m_progressText = new LWTextArea("", 10, 40);
		m_progressText.getAccessibleContext().setAccessibleName(getDetailsName());
		// add a writer encapsulating the text area
		TextAreaWriter	pdTextAreaWriter = new TextAreaWriter(m_progressText);
		// Auto-flush makes every println from addText or a client using getPrintWriter appear at
		// once.
		m_textProgressStream = new PrintWriter(pdTextAreaWriter, true);

        m_scrollBox = new ScrollBox(pdTextAreaWriter.getTextArea(), 2, 2);
        
		m_detailPanel.add(m_scrollBox, BorderLayout.CENTER);
		return m_detailPanel;
	}

	/**
	* Creates the progress panel components.
	*/
	private EwtContainer createProgressPanel()
	{
		// create progress panel
		EwtContainer progressPanel = new EwtContainer(new BorderLayout());

		// create status bars
		String messageC = "";
		String descriptionC = "";
		// Both status panels stay hidden; setStepText and setAction still keep their text up to
		// date.
		m_stepStatus = new StatusPanel(messageC, descriptionC);
		progressPanel.add(m_stepStatus, BorderLayout.WEST);
		m_stepStatus.setVisible(false);

		m_actionStatus = new StatusPanel(messageC, descriptionC);
		progressPanel.add(m_actionStatus, BorderLayout.EAST);
		m_actionStatus.setVisible(false);

		m_actionText = new LWLabel();
		progressPanel.add(m_actionText, BorderLayout.NORTH);
		// setAction writes to both m_actionText and m_actionStatus, so both must exist before this
		// call.
		clearAction();

		// create the bottom panel which has the progress bar as the only component so far.
		m_progressPanel = new EwtContainer(new GridBagLayout());
		progressPanel.add(m_progressPanel, BorderLayout.CENTER);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		// The bar sits alone in a card-layout panel; resizeDialog sets it to that panel's size
		// after each pack.
		m_progressBar = new ProgressDialogListenerBar();

		m_progressBarPanel = new EwtContainer(NamelessCardLayout.getLayoutManager());
		m_progressBarPanel.add(m_progressBar);

		gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		m_progressPanel.add(m_progressBarPanel, gridBagConstraints);

		return progressPanel;
	}

	/**
	Creates the button panel component (cancel, close, details and help buttons)
	@return EwtContainer the button panel of the dialog
	*/
	private EwtContainer createButtonPanel()
	{
		m_buttonPanel = new EwtContainer(new FlowLayout());
		// Add the cancel button first...
		m_cancelCloseText = m_client.getCancelCloseButtonLabels();
		m_buttonCancel = new PushButton(m_cancelCloseText[0]);
		// Both buttons get an Escape key listener; cancel starts enabled while close starts hidden
		// and disabled until setCloseButton swaps them.
		this.addKeyListener(new ButtonKeyListener(KeyEvent.VK_ESCAPE, m_buttonCancel));
		m_buttonCancel.setLeftmost(true);
		m_buttonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					cancelOrClose();
				}
			});
		m_buttonPanel.add(m_buttonCancel);

		// Add the close button next...
		m_buttonClose = new PushButton(m_cancelCloseText[1]);
		this.addKeyListener(new ButtonKeyListener(KeyEvent.VK_ESCAPE, m_buttonClose));
		m_buttonClose.setLeftmost(true);
		m_buttonClose.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Close goes through WINDOW_CLOSING so the close button and the title bar
					// share the listener's path.
					dispatchEvent(new WindowEvent(ProgressDialog.this, WindowEvent.WINDOW_CLOSING));
				}
			});
		m_buttonClose.setEnabled(false);
		m_buttonClose.setVisible(false);
		// Next, step 0 decides whether cancel starts disabled; getCurrentStep also writes step 0's
		// description into the step status.
		m_buttonPanel.add(m_buttonClose);
		// set the cancel button disabled if the current step
		// does not support it.
		if (getCurrentStep() instanceof ProgressDialogNoCancelStep)
			enableCancelButton(false);

		m_showHideDetailsText = m_client.getShowHideDetailsButtonLabels();
		// Without labels from the client there are no detail buttons, and cancel and close become
		// the rightmost buttons instead.
		if (m_showHideDetailsText != null)
		{
			// Show details button
			m_buttonShowDetails = new PushButton(m_showHideDetailsText[0]);

			MnemonicUtils.processMnemonic(m_buttonShowDetails);
			m_buttonShowDetails.setRightmost(true);
			m_buttonShowDetails.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						toggleDetail();
					}
				});
			m_buttonPanel.add(m_buttonShowDetails);

			// Hide details button
			m_buttonHideDetails = new PushButton(m_showHideDetailsText[1]);

			MnemonicUtils.processMnemonic(m_buttonHideDetails);
			m_buttonHideDetails.setRightmost(true);
			m_buttonHideDetails.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						toggleDetail();
					}
				});
			// Hide starts hidden and disabled because the detail panel starts hidden;
			// setDetailButton keeps exactly one of the pair active.
			m_buttonHideDetails.setEnabled(false);
			m_buttonHideDetails.setVisible(false);
			m_buttonPanel.add(m_buttonHideDetails);
		}
		else
		{
			m_buttonCancel.setRightmost(true);
			m_buttonClose.setRightmost(true);
		}

		// last step: add the help button too
		m_buttonPanel.add(m_buttonHelp);
		return m_buttonPanel;
	}

	/**
	Resize the dialog to its preferred size, centering it the first time
	*/
	private synchronized void resizeDialog()
	{
		// pack() lays out the components first so the bar panel has its real size before the bar
		// is matched to it.
		pack();
		m_progressBar.setSize(m_progressBarPanel.getSize());
		Insets insets = getInsets();
		Dimension dialogDim   = getPreferredSize();
		dialogDim.width  += insets.left + insets.right;
		dialogDim.height += insets.top + insets.bottom;
		// And set it.
		setSize(dialogDim);
		// center because size has changed.
		if (m_initialState){
			// Centers only before the first display; later resizes keep the position.
			centerWindow();
		}
	}

	/**
	Show or hide the detail panel according to the specified state
	@param isVisible	<code>true</code> to show the panel, <code>false</code> to hide it
	*/
	private void setDetailVisible(boolean isVisible)
	{
		// No-op when the state is unchanged, avoiding a needless resize.
		if (isVisible != m_detailPanel.isVisible())
		{
			m_detailPanel.setVisible(isVisible);
			setDetailButton(isVisible);
			resizeDialog();
		}
	}

	/**
	 * Sets the processing complete flag to the specified value
	 *
	 * @param aProcessingCompleted boolean true if processing completed
	 **/
	private synchronized void setProcessingComplete(boolean aProcessingCompleted)
	{
		// Needs m_scrollBox and the progress bar, so this is valid only after create().
		m_processingComplete = aProcessingCompleted;

		// if set to incomplete
		if (aProcessingCompleted == false)
		{
			// hide the progress bar if per step
			if (isPerStepProgressBar())
			{
				setProgressBarVisible(false);
			}
		}
		else
		{
			// update the scroll bar display policies
			m_scrollBox.setHDisplayPolicy(0);
			m_scrollBox.setVDisplayPolicy(0);
		}
	}

	/**
	* Called when the client's processing is done
	*/
	private synchronized void finished()
	{
		setCancelling(false);
		setFinished(true);
		Color colorStatus = Color.black;
		// Only the first call after run() resets the flags does the UI work; later calls only
		// update the cancelling and finished flags.
		if (! isProcessingComplete())
		{
			setProcessingComplete(true);
			setCloseButton();
			String progressTerminationMessageC = m_client.getProcessingDoneMessage();
			//Get the close button, so that the focus can be applied to it.
			LWComponent buttonToFocus = m_buttonClose;
			// A cancelled run shows the cancel message in red. The cancelled image was already set
			// by cancel(), and focus moves to whichever details button is showing.
			if (isCancelled())
			{
				progressTerminationMessageC = m_client.getCancelledByUserMessage();
				colorStatus = Color.red;
				if (! this.m_detailPanel.isVisible())
				{
					if (m_buttonShowDetails != null)
						buttonToFocus = m_buttonShowDetails;
				}
				else
				{
					if (m_buttonHideDetails != null)
						buttonToFocus = m_buttonHideDetails;
				}
			}
			else if (m_clientSuccess)
			{
				/**
					* if the last step is not signalled by the client at the end of a successful job
					* the last status is not shown, so fire a last call to show the final state.
				*/
				try
				{
					// Marks the last step done when the client did not signal it; this is a no-op
					// if every step is already done.
					completedTask();
				}
				catch (InterruptedException err)
				{}
				setWorkingImage(getCompletedImage());
			}
			else
			{
				progressTerminationMessageC = m_client.getProcessingFailedMessage();
				colorStatus = Color.red;
				setWorkingImage(getFailedImage());
				if (! this.m_detailPanel.isVisible())
				{
					if (m_buttonShowDetails != null)
						buttonToFocus = m_buttonShowDetails;
				}
				else
				{
					if (m_buttonHideDetails != null)
						buttonToFocus = m_buttonHideDetails;
				}
			}
			addText(progressTerminationMessageC);
			// Never null: it defaults to the close button and is replaced only by a details button
			// that exists.
			buttonToFocus.requestFocus();
			// add blank lines after the final message
			addText("\n\n\n");
			// Unfreezes and empties the action so the final message is shown even after a cancel
			// froze it.
			clearAction();
			setAction(progressTerminationMessageC, colorStatus);
		}
	}

	/**
	Replace the cancel button by the close button.
	*/
	private void setCloseButton()
	{
		m_buttonClose.setVisible(true);
		m_buttonClose.setEnabled(true);
		// The hidden cancel button is re-enabled so its enabled state is reset if the dialog is
		// run again.
		m_buttonCancel.setVisible(false);
		// re-enable the hidden cancel button
		m_buttonCancel.setEnabled(true);
		m_buttonPanel.validate();
	}

	/**
	* Disable/enable the detail buttons depending
	* on the visibility state of the details.
	* @param areDetailsVisible Whether details are visible or not
	*/
	private void setDetailButton(boolean areDetailsVisible)
	{
		if (m_showHideDetailsText != null)
		{
			// Exactly one of the Show/Hide pair is visible and enabled, matching the panel state.
			LWComponent disabled = m_buttonHideDetails;
			LWComponent enabled = m_buttonShowDetails;
			if (areDetailsVisible)
			{
				disabled = m_buttonShowDetails;
				enabled = m_buttonHideDetails;
			}
			disabled.setEnabled(false);
			disabled.setVisible(false);

			enabled.setEnabled(true);
			enabled.setVisible(true);
		}
	}

	/**
	Returns the current step image
	@return java.awt.Image	Current step image loaded from the bundle
	*/
	private Image getCurrentStepImage()
	{
		// Loaded once and shared by every step icon.
		if (m_currentStepImage == null)
		{
			m_currentStepImage = getImgBundle().getImage("1013");
		}
		return m_currentStepImage;
	}

	/**
	Returns the 'done' step image
	@return java.awt.Image	'Done' Step image loaded from the bundle
	*/
	private Image getStepDoneImage()
	{
		if (m_stepDoneImage == null)
		{
			m_stepDoneImage = getImgBundle().getImage("1012");
		}
		return m_stepDoneImage;
	}

	/** Clear the action status */
	private void clearAction()
	{
		m_freezeAction = false;
		setAction("", Color.black, false);
	}

	/**
	Handle the close or cancel event. In cancel case, cancel the
	processing of the worker thread
	*/
	final void cancelOrClose()
	{
		boolean closePressed = false;
		boolean completed = isProcessingComplete();
		// Clicks are ignored while a cancel is in progress and the worker has not finished.
		if (isCancelling() && !isFinished())
		{
			return;
		}

		// Once processing is complete, only the close path arrives here, so the dialog is hidden,
		// letting a modal showProgress return.
		if (completed)
		{
			//cancel button is already close mode
			closePressed = true;
		}
		else if (m_threadProgress != null)
		{
			// Only runs while a worker thread exists; with none there is nothing to cancel.
			doCancel();
		}
		if (closePressed)
		{
			// hide the ProgressDialog when a close event occurs
			setVisible(false);
		}
	}

	/**
	Returns the image bundle, creating it on first use
	*/
	private ImageBundle getImgBundle()
	{
		if (m_imgBundle == null)
		{
			// Created on first image request using the client's image loader, which must be
			// available at create() time.
			m_imgBundle = new ImageBundle(m_client.getImageLoader(), "Progress");
		}
		return m_imgBundle;
	}

	/**
	Returns the image that should be used in the working panel when the dialog is completed
	@return java.awt.Image	Image used as the working image
	*/
	private Image getCompletedImage()
	{
		return getImgBundle().getImage("1019");
	}

	/**
	Returns the image that should be used in the working panel when the dialog is failed
	@return java.awt.Image	Image used as the working image
	*/
	private Image getFailedImage()
	{
		return getImgBundle().getImage("1020");
	}

	/**
	Returns the image that should be used in the working panel when the dialog is canceled
	@return java.awt.Image	Image used as the working image
	*/
	private Image getCanceledImage()
	{
		return getImgBundle().getImage("1021");
	}

	/**
	Returns the name of the details displayed in this dialog.
	@return String the name of the details displayed in this dialog.
	*/
	private String getDetailsName()
	{
		// The client is asked at most once while it returns a non-null label; the result is
		// cached.
		String detailsName = m_detailsAccessibilityLabel;
		if (detailsName == null)
		{
			detailsName = m_client.getDetailsAccessibilityLabel();
			m_detailsAccessibilityLabel = detailsName;
		}
		return detailsName;
	}

	/**
	 * Synchronized on the class so every dialog in the JVM gets a distinct number, starting at 1.
	 */
	static synchronized int getWorkerThreadNumber()
	{
		return ++m_lastWorkerThreadNumber;
	}

	//---------------------------------------------------------------------------
	//                               VARIABLES
	//---------------------------------------------------------------------------

	/* Number of the last worker thread, used to give threads unique names */
	private static int m_lastWorkerThreadNumber = 0;

	/* Image catalog */
	private ImageBundle m_imgBundle = null;

	/* is this dialog displayed for the first time? */
	private boolean m_initialState = true;
	/** client image */
	private ImageCanvas m_imageCanvas;
	/** working image */
	private ImageCanvas m_workingCanvas;
	/** data panel, contains the steps and detail panels */
	private EwtContainer m_dataPanel;
	/** step status */
	private StatusPanel m_stepStatus;

	/** action status */
	private StatusPanel m_actionStatus;
	/** label showing the action text */
	private LWLabel m_actionText;
	/** longest status message, typically longest description */
	private String m_longestStatusMessage = "";
	/** When actions are frozen, only forced actions change the message */
	private boolean m_freezeAction = false;

	/** text area progress */
	private LWTextArea m_progressText;
    /**
     * Wraps the detail text; its display policies change when processing completes.
     */
    private ScrollBox m_scrollBox;
	/** Print writer encapsulating a writer with the ProgressDialog text area */
	private PrintWriter m_textProgressStream;

	/** Steps of this dialog */

	private ProgressDialogStep[] m_steps;
	/** Index of the current step */
	private int m_currentStep = 0;
	/** Lock object to control access to the m_currentStep element **/
	private Object m_stepLock = new Object();
	/** steps panel, that are steps list */
	private EwtContainer m_stepsPanel;
	/** images for the step icons */
	private ImageCanvas m_stepImageCanvas[];
	/**Image associated with the current step */
	private Image m_currentStepImage;
	/**Image associated with a done step */
	private Image m_stepDoneImage;
	/** a progress panel including progress bar only*/
	private EwtContainer m_progressPanel;
	/** panel holding the progress bar */
	private EwtContainer m_progressBarPanel ;
	/** progress bar indicates the progress */
	private ProgressDialogListenerBar m_progressBar;
	/** flag used to display progress bar on steps basis */
	private boolean m_isPerStepProgressBar = true;

	/** buttons panel */
	private EwtContainer m_buttonPanel;
	/** cancel button*/
	private PushButton m_buttonCancel;
	/** close button*/
	PushButton m_buttonClose;
	/** labels for cancel and close buttons */
	private String [] m_cancelCloseText;
	/** Cancelling flag */
	private volatile boolean m_cancelling = false;
	private Object m_cancellingLock = new Object();
	/** flag indicating that the dialog waits until the current step is completed before really canceling */
	private boolean m_delayedCancel = false;
	/** show details button */
	private PushButton m_buttonShowDetails;
	/** hide details button */
	private PushButton m_buttonHideDetails;
	/** labels for show and hide details buttons */
	private String[] m_showHideDetailsText;

	/** detail panel */
	private EwtContainer m_detailPanel;

	private String m_detailsAccessibilityLabel;

	/** help button */
	private HelpButton m_buttonHelp;

	/**
	 * Parent frame, also used as owner of the exception alert.
	 */
	private Frame m_frame;

	private ProgressDialogClient m_client;

	private int m_nActiveClient = -1;

	/**Worker thread that will execute the work from the Client . */
	CancellableThread m_threadProgress;

	/** flag indicating that the processing is complete */
	private boolean m_processingComplete = false;

	/** flag indicating that the processing is finished */
	private boolean m_finished = false;

	/**
	* Whether or not the client completed successfully
	*/
	private boolean m_clientSuccess = false;

	/**
	Flag indicating whether or not the processing should be cancelled
	*/
	private boolean m_processingCancelled = false;

	// ---------------------------------------------------------------------------
	//                             INNER CLASS DEFINITIONS
	// ---------------------------------------------------------------------------
	static class ProgressBarContainer extends EwtContainer
	{
		// ---------------------------------------------------------------------------
		//                               VARIABLES
		// ---------------------------------------------------------------------------

		private final ProgressDialog dialog;

		// ---------------------------------------------------------------------------
		//                                CONSTRUCTORS
		// ---------------------------------------------------------------------------

		public ProgressBarContainer(ProgressDialog dlg)
		{
			super();
			dialog = dlg;
		}

		public ProgressBarContainer(ProgressDialog dlg, LayoutManager layout)
		{
			super(layout);
			dialog = dlg;
		}

		// ---------------------------------------------------------------------------
		//                               PUBLIC METHODS
		// ---------------------------------------------------------------------------

			public Dimension getPreferredSize()
			{
				// Reports the first child's preferred size; the container must hold at least one
				// component.
				return getComponent(0).getPreferredSize();
			}

			public Dimension getMinimumSize()
			{
				// The minimum equals the preferred size, so layouts never shrink the child below
				// it.
				return getPreferredSize();
			}
		}
	}

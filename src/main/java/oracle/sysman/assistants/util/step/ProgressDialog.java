/*
 * A modal dialog that acts as the StepProgressor, showing a column of step names with Arrow
 * markers, an operation message, a progress bar and a Stop/OK button. Callers must call setTotal
 * and setSteps before startProgressor, which rebuilds the layout and schedules the dialog to be
 * shown. After that, progressToNextStep is called once per step plus once more to finish, progress
 * moves the bar, and endProgressor switches to the completion state. m_nCurrentStep and
 * m_bProgressDone carry state from progressToNextStep to endProgressor, and the button's label
 * decides what a click does.
 */
package oracle.sysman.assistants.util.step;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.meter.BoundedRangeModelImpl;
import oracle.ewt.meter.ProgressBar;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.progress.ButtonKeyListener;
import oracle.sysman.assistants.util.progress.MnemonicUtils;

public class ProgressDialog extends BufferedDialog implements 
    StepProgressor, ActionListener, Runnable
{

    private BoundedRangeModelImpl   m_model;
    private ProgressBar             m_progressBar;
    private ConstrainedMultiLineLabel           m_progressDesc;
    private ConstrainedMultiLineLabel           m_operationMsg;
    private PushButton              m_cancelOKButton;
    private StepContext             m_context;
    private String                  m_operName;
    /**
     * The dialog height, also used as the height of the wand image panel.
     */
    private int                     m_height = 375;
    private int                     m_width = 525;
    private WandImage               m_wand;
    private String[]                m_sSteps;
    /**
     * Index of the highlighted step, where -1 means none is highlighted, either before the first
     * step or after the last.
     */
    private int                     m_nCurrentStep = -1;
    private boolean                 m_bProgressDone;
    private LWLabel                 m_currentStep;
    private LWLabel                 m_currentStatus;
    private LWLabel[]               m_stepControls;
    private Arrow[]                 m_stepPointers;
    /**
     * Decides whether the Stop/OK button is visible. The button is built either way.
     */
    private boolean                 m_bShow;
    private ResourceBundle          m_rbundle;
    private String                  m_completionMsg;
    private EwtComponent              m_completionMsgPanel;

    /**
     * Creates a Progress Dialog.  
     * <CODE>showButtons</CODE> should be set to true if you believe the user
     * should be able to cancel the execution of this step.
     *
     * @param	context	        the StepContext
     * @param	parent	        the Frame of the parent
     * @param	wand	        the icon on the left of the ProgressDialog.
     * @param	conclusionMessage the message to be shown on execution completes.
	 * @param	showButtons	    a boolean indicating if "OK" or "Cancel" buttons should be shown or not
	 *
     */
    public ProgressDialog(StepContext context, Frame parent, Image wand, String conclusionMessage, boolean showButtons)
    {
        // Modal dialog, so a setVisible(true) call blocks its caller until the dialog is hidden.
        super(parent, true);
        m_context = context;
        // The image panel is sized to the dialog height.
        m_wand = new WandImage(m_height, wand); 
        m_progressDesc = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),"");
        m_operationMsg = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),"");
        m_bShow = showButtons;
        m_rbundle = UtilResource.getUtilResource().getStringResource();
        m_completionMsg = conclusionMessage;
    }

    /**
     * Creates a Progress Dialog.  
     * <CODE>showButtons</CODE> should be set to true if you believe the user
     * should be able to cancel the execution of this step.
     *
     * @param	context	        the StepContext
     * @param	parent	        the Frame of the parent
     * @param	wand	        the icon on the left of the ProgressDialog.
     * @param	showButtons	    a boolean indicating if "OK" or "Cancel" buttons should be shown or not
     */
    public ProgressDialog(StepContext context, Frame parent,         
        Image wand, boolean showButtons)
    {
        // A null completion message means that endProgressor hides the button instead of switching
        // it to OK.
        this(context, parent, wand,null,showButtons);
    }

    /**
     * Creates a Progress Dialog.  
     *
     * @param	context	        the StepContext
     * @param	parent	        the Frame of the parent
     * @param	wand	        the icon on the left of the ProgressDialog.
     */
    public ProgressDialog(StepContext context, Frame parent,         
        Image wand)
    {
        this(context, parent, wand,true);
    }

    /**
     * Sets the image in the panel on the left of the dialog.
     *
     * @param   image       the Image to show in the dialog.
     */
    public void setImage(Image image)
    {
        m_wand.setImage(image);
    }


    private void onCreate() 
    {   
        // Builds nothing when setSteps has supplied no list.
        if(m_sSteps == null)
            return;

        Container centerPanel = new EwtComponent();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        centerPanel.setLayout(gridbag);
        // Parallel arrays, where index i holds the label and marker for step i.
        m_stepControls = new LWLabel[m_sSteps.length];
        m_stepPointers = new Arrow[m_sSteps.length];

        Layout.AddComponent(m_operationMsg, centerPanel, gridbag, c,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH,
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0,0.0, new Insets(10,0,0,10));

        for (int i=0; i<m_sSteps.length; i++)
        {
            // Each row places a marker in a narrow cell (weight 0.02) and a label that spans the
            // rest of the row.
            m_stepPointers[i] = new Arrow();
            Layout.AddComponent(m_stepPointers[i], centerPanel, gridbag, c,
                    GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                    1, 1, 0.02,0.0, new Insets(0,10,0,10));

            m_stepControls[i] = new LWLabel(m_sSteps[i]);	
            Layout.AddComponent(m_stepControls[i], centerPanel, gridbag, c,
                    GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                    GridBagConstraints.REMAINDER, 1, 1.0,0.0, new Insets(0,0,0,10));
        }

        Container progressPanel = new EwtComponent();
        GridBagLayout gb1 = new GridBagLayout();
        GridBagConstraints c1 = new GridBagConstraints();
        progressPanel.setLayout(gb1); 

        Layout.AddComponent(m_progressDesc, progressPanel, gb1, c1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH,
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 0.0,0.0, new Insets(0,0,0,0));

        // Binds the bar to whatever model setTotal created, so setTotal has to come before
        // startProgressor for progress calls to move this bar.
        m_progressBar = new ProgressBar(m_model);
        Layout.AddComponent(m_progressBar, progressPanel, gb1, c1,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0,0.0, new Insets(10,0,0,0));

        Layout.AddComponent(progressPanel, centerPanel, gridbag, c,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0,0.0, new Insets(0,10,0,10));

        // Panel with the completion message, shown once all steps are done
        if (m_completionMsg != null)
        {
            // This panel stays hidden until endProgressor runs after the last step.
            m_completionMsgPanel = new EwtComponent();
        	GridBagLayout cgbag = new GridBagLayout();
            GridBagConstraints cgc = new GridBagConstraints();
            m_completionMsgPanel.setLayout(cgbag);
            Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),m_completionMsg), 
                    						m_completionMsgPanel, cgbag, cgc,
                    						GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH,
                    						GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,
                    						GridBagConstraints.REMAINDER, 1, 1.0,0.0, new Insets(0,0,0,10));
            m_completionMsgPanel.setVisible(false);    
            Layout.AddComponent(m_completionMsgPanel, 
                		   centerPanel,
                		   gridbag, c,
                           GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                           GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,
                           GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0,10,0,10));
        }
        
        
        
        // The label text doubles as state: actionPerformed compares it with the STOP_BUTTON and
        // OK_BUTTON resources to decide what a click does.
        m_cancelOKButton  = new PushButton(m_rbundle.getString("STOP_BUTTON"));
        m_cancelOKButton.addActionListener(this);
        Container theButtonBar = new ButtonBar();
        theButtonBar.add(m_cancelOKButton);


        Layout.AddComponent(theButtonBar,
                            centerPanel,
                            gridbag, c,
                            GridBagConstraints.NONE,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,                   
                            GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(10,10,10,0));


        GridBagLayout gridbagDialog = new GridBagLayout();
        GridBagConstraints cDialog = new GridBagConstraints();
        this.setLayout(gridbagDialog);
        m_wand.setHeight(m_height);
        // The image panel is given its minimum size at the full dialog height before it is added
        // at the top-left.
        m_wand.setSize(m_wand.getMinimumSize());

        Layout.AddComponent(m_wand,
                this, gridbagDialog,
                cDialog, GridBagConstraints.NONE,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                1, 1, 0.0, 0.0,         
                new Insets(10,10,10,10)          
                );

        Layout.AddComponent(centerPanel,
                this, gridbagDialog,
                cDialog, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0,1.0,         
                new Insets(10,0,10,10)          
                );

        // Applied after layout, so hiding the button does not change which rows are built.
        m_cancelOKButton.setVisible(m_bShow);
    } 

    /**
     * Method invoked to indicate step completion.
     * This method also invoked with the first step.
     */
    public void progressToNextStep(boolean isSkipping)
    {
        // Polls every 10 ms until the dialog is visible, because startProgressor shows it through
        // a scheduled task rather than directly. Interruptions are ignored and polling continues.
        synchronized(this)
        {
            while (!this.isVisible())
            {
            	try
                {
                    this.wait(10);
                }
                catch(InterruptedException ie)
                {
                }
            }
        }
        Font font = this.getFont();
        // Without a font, the method returns before advancing, so the step counter and markers
        // stay unchanged.
        if(font == null)
        {
            System.out.println("ERROR: Dialog Font is null");
            return;
        }
        Font fontPlain = new Font(font.getName(), Font.PLAIN, font.getSize());
        Font fontBold = new Font(font.getName(), Font.BOLD, font.getSize());
        if(m_nCurrentStep != -1)
        {
            // The previous step is returned to plain text, and its marker gets the done or skipped
            // image according to isSkipping.
            m_stepControls[m_nCurrentStep].setFont(fontPlain);
            m_stepPointers[m_nCurrentStep].setImage(isSkipping);
        }
        // With two steps, the first call bolds step 0, and the second call marks step 0 and bolds
        // step 1. The third call marks step 1, reaches 2 == length, resets to -1 and sets
        // m_bProgressDone, so n steps need n+1 calls.
        m_nCurrentStep++;
        if(m_nCurrentStep == m_sSteps.length)
        {
            m_nCurrentStep = -1;
            m_bProgressDone = true;
        }
        else
        {
            m_stepControls[m_nCurrentStep].setFont(fontBold);
            m_stepPointers[m_nCurrentStep].showImage();
        }
        validate();
        repaint();
    }

    public void startProgressor()
    {
    	// Rebuilding from scratch after removeAll lets the same dialog be started again with new
    	// steps and a new total.
    	m_bProgressDone = false;
    	removeAll();
    	onCreate();
    	setSize(m_width, m_height);
    	WindowUtils.centerWindow(this);
        TaskScheduler scheduler = new TaskScheduler();
    	// Showing is handed to a scheduled task instead of calling the blocking modal setVisible
    	// here, and progressToNextStep waits for that task to make the dialog visible.
    	scheduler.schedule(new Task()
    	{
    	   public void runTask(TaskEvent e)
    	   {
    	      ProgressDialog.this.setVisible(true);
    	   }
    	}, 0);
        // Escape is routed to the Stop/OK button, so it acts like a click on whichever label the
        // button currently shows.
        addEscapeListener(this, m_cancelOKButton);
    	MnemonicUtils.processMnemonic(this);
    	
    }

    protected void addEscapeListener(BufferedDialog a_window, PushButton a_button)
    {
        if (a_window != null && a_button != null)
        {
            a_window.addKeyListener(new ButtonKeyListener(KeyEvent.VK_ESCAPE,a_button));
        }
    }

    public void endProgressor()
    {
        // Acts only after the final progressToNextStep has set m_bProgressDone. With a completion
        // message, the button becomes OK, the message panel appears and the progress description
        // is hidden. Without a message, the button is simply hidden.
        if(m_bProgressDone)
        {
	    	if (m_completionMsg != null)
	    	{
	    		m_cancelOKButton.setLabel(m_rbundle.getString("OK_BUTTON"));
	    		m_completionMsgPanel.setVisible(true);
	    		m_completionMsgPanel.validate();
	    		m_completionMsgPanel.repaint();
	    		m_progressDesc.setVisible(false);
	    	}
	    	else
	    		m_cancelOKButton.setVisible(false);
        }
        validate();
        repaint();
    }

    public void progress(int progUnits)
    {
        // Adds units to the current bar value. If setTotal was never called, only the repaint
        // happens.
        if (m_model != null)
	        m_model.setValue(m_model.getValue() + progUnits);
        validate();
        repaint();
    }

    public void setOperationMessage(String msg)
    {
        m_operationMsg.setText(msg);
        validate();
        repaint();
    }

    public void setOperationName(String operationName)
    {
    	// The name is kept for the cancel confirmation in run, and the description shows it
    	// followed by the PROGRESS_SUFFIX resource.
    	m_operName = operationName;
		m_progressDesc.setText(operationName+m_rbundle.getString("PROGRESS_SUFFIX"));
        validate();
        repaint();
    }
    
    public void setSteps(String[] steps)
	{
		m_sSteps = steps;
	}

    public void setTotal(int totalOperations)
    {
        // Each call creates a new model, and only the model present when onCreate runs is attached
        // to the bar.
        m_model = new BoundedRangeModelImpl(0, totalOperations, 0);
    }
    
    /**
     * Runs on its own thread, started by Stop, so the confirmation message does not block the
     * event thread. Step execution is suspended and the button disabled while the user decides. If
     * the result is not YES_PRESSED, the cursor and button are restored and execution resumes.
     */
    public void run()
    {	
    	// Disabling the button blocks a second confirmation thread while this one waits for the
    	// user.
    	m_cancelOKButton.setEnabled(false);
    	setCursor(new Cursor(Cursor.WAIT_CURSOR));

    	// Suspend execution while user responds to confirmation
        m_context.suspendExecution();

        String[] providedVal = new String[1];
        // The operation name is supplied as the first argument to the CANCEL_OPERATION_PROGRESS
        // pattern.
        providedVal[0] = m_operName;
        String strMsg = m_rbundle.getString("CANCEL_OPERATION_PROGRESS");
        
        int cancelConfirmResult;
        cancelConfirmResult = m_context.getMessageHandler().showMessage(
                                   MessageFormat.format(strMsg, providedVal),
                                   getTitle(),
                                   MessageHandler.WARNING,
                                   MessageHandler.YES_NO,
                                   MessageHandler.NO_PRESSED);

        // Only YES cancels. In that case the button stays disabled and the wait cursor remains.
        if(cancelConfirmResult == MessageHandler.YES_PRESSED)
        {
            m_context.cancelExecution();
        }
        else     
        {
        	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	m_cancelOKButton.setEnabled(true);
            m_context.resumeExecution();                   
        }
    }
    public void actionPerformed(ActionEvent e) 
    {
        Object source = e.getSource();
        // Clicks are dispatched by the current label, compared case-insensitively. Stop starts run
        // on a new thread so the confirmation does not block the event thread, and OK only hides
        // the dialog.
        if (source == m_cancelOKButton && m_cancelOKButton.getLabel().equalsIgnoreCase(m_rbundle.getString("STOP_BUTTON")))
        	new Thread(this).start();
        else if (source == m_cancelOKButton && m_cancelOKButton.getLabel().equalsIgnoreCase(m_rbundle.getString("OK_BUTTON")))
        	setVisible(false);
    }

    public static void main(String[] args)
    {
        // A stand-alone demo with a null context, two steps and a total of 100, where each step
        // adds 50 units.
        ProgressDialog progDlg = new ProgressDialog(null, new Frame(), null,"MIGRATION_COMPLETION_MESSAGE",true);
        progDlg.setTitle("DBMA_TITLE: PROGRESS_SUBTITLE");
        progDlg.setTotal(100);
        String[] steps = {"Step1","Step2"};
        progDlg.setSteps(steps);
        progDlg.startProgressor();

        // The first call has no previous step, so its flag is unused. The second call marks step 0
        // as done and the third marks step 1 as skipped, because the flag flips after every call.
        boolean isSkipping = true;

        for (int i=0; i<steps.length; i++)
        {
            progDlg.progressToNextStep(isSkipping);
            isSkipping = !isSkipping;
            progDlg.progress(50);
        }

        progDlg.progressToNextStep(isSkipping);
        progDlg.endProgressor();

        synchronized(progDlg)
        {
            try
            {
                // Waits in one-second polls until OK hides the dialog, then disposes of it.
                while (progDlg.isVisible())
                {
                    progDlg.wait(1000);
                }
            }
            catch(Exception e)
            {

            }

        }

        progDlg.dispose();
    }
}

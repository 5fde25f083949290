package oracle.sysman.assistants.util.wizard;

import oracle.ewt.EwtComponent;
import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.wizard.ImageWizardPage;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardValidateListener;

////////////////////////////////////////////////////////////////////////////////////
//
// Abstract class which must be overriden for
// every wizard page. It provides the methods
// for doing "doNext()", "onSetActive()" etc
// for these various pages.
//
////////////////////////////////////////////////////////////////////////////////////
public abstract class WizardPageExt extends ImageWizardPage implements WizardValidateListener {

    private boolean m_initNeeded = true;
    private boolean m_firstTime = true;
    private boolean m_autoTitle = false;

    protected WizardPageExt() {
        // the placeholder component becomes the content of the page
        super(new EwtComponent(), null, null);
        // The page listens to its own validate events, so the wizard's validation step calls
        // validate() below.
        addWizardValidateListener(this);
    }

    //This function gets called on every onSetActive(), only if isInitNeeded() is true.
    //So, if we wanted to initialize the component at every onSetActive,
    //call the setInitNeeded function in you onSetActive function and then override also this function.
    protected abstract void initializePage();

    protected void onSetActive() {
        // The flag is cleared only after initializePage returns; call setInitNeeded to make it run
        // on the next activation.
        if (isInitNeeded()) {
            initializePage();
            m_initNeeded = false;
        }
    }

    //This function gets called only the first time when the page is being set active
    //Create the page once only and reuse it and the contents.
    protected abstract void onCreatePage();

    public synchronized void createPage() {
        if (m_firstTime) {
            onCreatePage();
            m_firstTime = false;
        }
    }

    public void setInitNeeded() {
        m_initNeeded = true;
    }

    public boolean isInitNeeded() {
        return m_initNeeded;
    }

    public boolean firstTime() {
        return m_firstTime;
    }

    /**
     * Sets the first-time flag. True makes the next selection run createPage and onCreatePage
     * again.
     */
    public void isFirstTime(boolean firstTime) {
        m_firstTime = firstTime;
    }

// This method will determine whether the page should be a step, based on the enabled and visible properties.
    protected boolean isStep() {
        // Disabled or hidden pages are left out of the step numbering shown in the frame title.
        return (isEnabled() && isVisible());
    }

    
    public boolean isAutoTitle() {
        return m_autoTitle;
    }

    public void setAutoTitle(boolean bAutoTitle) {
        m_autoTitle = bAutoTitle;
    }

    public WizardExt getWizard() {
        // Null before the page is added to a wizard; any parent other than a WizardExt fails the
        // cast.
        return (WizardExt)getParent();
    }

    public void wizardValidatePage(WizardEvent wizardEvent) {
        boolean bValid = validate();
        // Cancelling the event stops the navigation that triggered validation.
        if (!bValid) {
            ((Cancelable)wizardEvent).cancel();
        }
    }

    // ANY PRESELECTION VALIDATION
    public boolean validate() {
        return true;
    }

    /**
     * The default lets Next proceed; WizardExt.doNext asks this before moving forward.
     */
    public boolean doNext() {
        return true;
    }

    public void setHelpTopic(String sTopic) {
        ((LWComponent)getContent()).setHelpTopic(sTopic);
    }
}

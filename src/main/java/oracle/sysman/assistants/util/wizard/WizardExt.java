/*
 * Drives a wizard built from a WizardObject's pages and listens to its own selection events. Pages
 * are added in the object's index order. On each selection a page is built once, re-initialized
 * when its flag is set, and the frame title is rewritten from the display name, an optional step
 * count and the page label. Next is gated by the current page's doNext, Finish by page validation
 * and onFinish, and Cancel by onCancel. Finish and Cancel both run the object's cleanup, remove
 * all pages and dispose the frame. Page enabling by id is synchronized on the wizard object.
 */
package oracle.sysman.assistants.util.wizard;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.wizard.Wizard;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardFrame;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;

public class WizardExt extends Wizard implements WizardListener {
   private ResourceBundle m_msgBundle;
   private WizardFrame m_frame = null;
   private WizardObject m_wizardObject = null;

   public WizardExt(WizardObject wizardObject) {
      m_wizardObject = wizardObject;
      m_frame = new WizardFrame(this);
      // Supplies the STEP_N_OF_M pattern used when titling step pages.
      m_msgBundle = ResourceBundle.getBundle("oracle.sysman.assistants.util.MessageList");

      this.setCanApply(false);
      this.setHelpAvailable(true);
      // With this set, doPrevious moves back without validating the current page.
      setMustFinish(true);

      addWizardListener(this);
   }

   public void createWizard() {
      addPages();
   }

   public WizardFrame getFrame() { return m_frame; }

   public WizardObject getWizardObject() { return m_wizardObject; }

   public Dimension getPreferredSize() {
      return m_wizardObject.getPreferredPageSize();
   }

   /**
    * The pages come from the wizard object in index order.
    */
   protected synchronized void addPages() {
      for (int i = 0; i < m_wizardObject.getNumPages(); i++) {
         this.addPage(m_wizardObject.getPageAt(i));
      }
   }

   public synchronized void wizardSelectionChanged(WizardEvent wizardEvent) {

      WizardPageExt wizardPageExt = (WizardPageExt)wizardEvent.getPage();

      if (wizardPageExt == null) {
          return;
      }

      // A new page has both its first-time and init flags set, so its first selection runs
      // onCreatePage and then initializePage.
      boolean createdFromWithin = false;
      // if firstTime is true, the page is not already initialized
      // so we need to create and initialize it
      if (wizardPageExt.firstTime()) {
            wizardPageExt.createPage();
            createdFromWithin = true;
      }
      wizardPageExt.onSetActive();

      // The title is rebuilt on every selection because the step number depends on which page is
      // current.
      setTitle(wizardPageExt);

      if (createdFromWithin) {
         wizardPageExt.getContent().validate();
      }
   }
   public void wizardApplyState(WizardEvent wizardEvent) {}

   public void wizardCanceled(WizardEvent wizardEvent) {}

   public void wizardFinished(WizardEvent wizardEvent) {}

   protected void nextPage()
   {
      doNext();
   }

   protected void doNext() {
      // A false doNext from the current page keeps the wizard where it is.
      boolean bValid = ((WizardPageExt)getPageAt(getCurrentPageIndex())).doNext();
      if (bValid) {
      super.doNext();
      }
   }

   protected void previousPage()
   {
      doPrevious();
   }

   protected void doPrevious() {
      boolean bValid = true;
      // Validation on Back happens only when mustFinish has been turned off, since the constructor
      // turns it on.
      if (!getMustFinish()) bValid = validateSelectedPage();
      if (bValid) super.doPrevious();
   }

   public void gotoPage(WizardPageExt page, boolean selectImmediately) {
      selectPage(page, selectImmediately);
   }

   public void gotoNextPage(WizardPageExt page, boolean selectImmediately) {
      WizardPageExt nextPage = (WizardPageExt)getNextPage(page);

      // At the last page getNextPage returns null and nothing moves.
      if (nextPage != null) {
         gotoPage(nextPage, selectImmediately);
      }
   }

   public void gotoPreviousPage(WizardPageExt page, boolean selectImmediately) {
      WizardPageExt previousPage = (WizardPageExt)getPreviousPage(page);

      if (previousPage != null) {
         gotoPage(previousPage, selectImmediately);
      }
   }

   protected void doCancel() {
      // If onCancel returns false the wizard stays open untouched.
      if (m_wizardObject.onCancel()) {
         cleanup();
         super.doCancel();
      }
   }

   protected void doFinish() {

      // An invalid page stops Finish before onFinish is consulted.
      boolean pageValid = validateSelectedPage();
      if (!pageValid) {
         return;
      }

      // When onFinish agrees, cleanup runs first and the wizard is then closed through the base
      // cancel handling.
      if (m_wizardObject.onFinish()) {
         cleanup();
         super.doCancel();
      }
   }

   protected void cleanup() {
      m_wizardObject.cleanup();
      removeAllPages();
      if (m_frame != null) m_frame.dispose();
   }

   private void setTitle(WizardPageExt wizardPage) {
      String pageLabel = wizardPage.getLabel();
      String displayName = m_wizardObject.getDisplayName();

      String title = null;
      // Non-step pages get "Name : Label", and step pages get "Name, <step text> : Label".
      if (!wizardPage.isStep()) {
         title = displayName + " : " + pageLabel;
      }
      else {
         String strStepMofN = getPageNofM(wizardPage);
         title = displayName + ", " + strStepMofN + " : " + pageLabel;
      }

      m_frame.setTitle(title);
   }


   private String getPageNofM(WizardPageExt wizardPage) {
      String strMessage = null;

      int[] pageNumbers = getPageNumbers(wizardPage);

      Object[] msgArguments = new Object[2];
      // Element 0 is this page's step position and element 1 is the total step count, filled into
      // the bundle pattern.
      msgArguments[0] = new Integer(pageNumbers[0]);
      msgArguments[1] = new Integer(pageNumbers[1]);

      MessageFormat messFormat = new MessageFormat(
         m_msgBundle.getString("STEP_N_OF_M"));

      strMessage = messFormat.format(msgArguments);

      return strMessage;
   }

   /**
    * Counts step pages up to and including the given page. For example, with pages A (step), B
    * (not a step), C (step) and D (step), asking for C yields {2, 3}. If the page is not in the
    * wizard, position stays 0.
    */
   private int[] getPageNumbers (WizardPageExt wizardPage) {
      int[] iPageNumbers = new int[2];

      int iTotalSteps = 0;
      WizardPageExt currentPage = null;

      int iTotalNumOfPages = this.getPageCount();
      for (int ix = 0; ix < iTotalNumOfPages; ++ix) {
         currentPage = (WizardPageExt)this.getPageAt(ix);
         if (currentPage.isStep()) {
            ++iTotalSteps;
         }

         if (currentPage == wizardPage) {
            iPageNumbers[0] = iTotalSteps;
         }
      }
      iPageNumbers[1] = iTotalSteps;

      return iPageNumbers;
   }

   public void enablePages(String[] strPageList){
       synchronized (m_wizardObject) {
               for (int ix = 0; ix <strPageList.length ; ++ix) {
                       String pageId = strPageList[ix];
                       if (pageId != null) {
                               // Ids that are null, or that were never registered with put, are
                               // skipped silently.
                               WizardPage needPage = m_wizardObject.get(pageId);
                               if (needPage != null) {
                                       needPage.setEnabled(true);
                               }
                       }
               }
               // The title is refreshed because enabling pages can change the step numbering.
               setTitle((WizardPageExt)getPageAt(getCurrentPageIndex()));
      }
   }

   public void disablePages(String[] strPageList){
      synchronized (m_wizardObject) {
              for (int ix = 0; ix <strPageList.length ; ++ix) {
                      String pageId = strPageList[ix];
                      if (pageId != null) {
                              WizardPage needPage = m_wizardObject.get(pageId);
                              if (needPage != null) {
                                      needPage.setEnabled(false);
                              }
                      }
              }
      }

   }


   public void enableDisablePages(String[] enabledList, String[] disabledList){
      synchronized (m_wizardObject) {
              for (int ix = 0; ix <enabledList.length ; ++ix) {
                      String pageId = enabledList[ix];
                      if (pageId != null) {
                              WizardPage needPage = m_wizardObject.get(pageId);
                              if (needPage != null) {
                                      needPage.setEnabled(true);
                              }
                      }
              }
              // This re-enters the same monitor, which Java locking allows. Disabling runs after
              // enabling, so an id in both lists ends up disabled.
              disablePages(disabledList);
              setTitle((WizardPageExt)getPageAt(getCurrentPageIndex()));
      }

   }


   public void printPagesThatAreEnabled() {
      System.out.println("The following pages are enabled :");
      StringBuffer strBuff = new StringBuffer();
      WizardPageExt tmpPage = null;
      boolean anyEnabled = false;

      int iTotalNumOfPages = this.getPageCount();
      for (int ix = 0; ix < iTotalNumOfPages; ++ix) {
         tmpPage = (WizardPageExt) this.getPageAt(ix);
         // Labels are printed quoted and comma-joined after four spaces, for example "    'A',
         // 'C'". When no page is enabled, only the header line appears.
         if (tmpPage.isEnabled()) {
            if (anyEnabled == false) {
               strBuff.append("    \'" + tmpPage.getLabel() + "\'");
            }
            else {
               strBuff.append(", \'" + tmpPage.getLabel() + "\'");
            }

            anyEnabled = true;
         }
      }
      if (anyEnabled) System.out.println(strBuff);
   }
}

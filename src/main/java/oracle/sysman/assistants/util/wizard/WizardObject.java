package oracle.sysman.assistants.util.wizard;

import java.awt.Dimension;
import java.util.Hashtable;

import oracle.ewt.help.HelpProvider;
import oracle.ewt.wizard.WizardFrame;

////////////////////////////////////////////////////////////////////////////////////
//
// Wrapper class which must be overriden for
// every Wizard. The user overrides the methods
// giving the "number of pages", "default page size" etc..
//
////////////////////////////////////////////////////////////////////////////////////
public abstract class WizardObject {
   private WizardExt m_wizard;
   private Hashtable m_wizPages;

   /**
    * WizardExt is built here with this object before subclass constructors run. Its constructor
    * only stores the reference, so subclass state is not read yet.
    */
   protected WizardObject() {
      m_wizPages = new Hashtable();
      m_wizard = new WizardExt(this);
   }

   public WizardFrame getFrame() {
      return m_wizard.getFrame();
   }

   // override this method, to return the name of the Wizard
   public abstract String getDisplayName();

   // override this method, to return the number of pages
   public abstract int getNumPages();

   // override this method, to return the page at the specified index
   public abstract WizardPageExt getPageAt(int nIndex);

   /**
    * Registers a page by id for enablePages and disablePages. A repeated id replaces the earlier
    * page, and Hashtable rejects null keys and values.
    */
   public void put(String  pageId,  WizardPageExt page) {
      m_wizPages.put(pageId, page);
   }

   /**
    * Null for an unknown id; the enable and disable loops skip such ids.
    */
   public WizardPageExt get(String  pageId) {
      return (WizardPageExt)m_wizPages.get(pageId);
   }

   // Override this method to do some finalization when the wizard is closed
   public void cleanup() {
   }


   // Override this method to do some finalization when "Cancel" is actually selected
   public boolean onCancel() {
      return true;
   }

   // Override this method to validate and do some finalization when "Finish" is clicked.
   public boolean onFinish() {
      return true;
   }

   // override this method, to indicate whether you want the pages of the wizard to be resizable
   public boolean arePagesResizable() {
         return false;
   }

   // override this method, to return the preferred size of the wizard
   public Dimension getPreferredPageSize() {
      // Default 600 by 400, which WizardExt reports as its preferred size.
      return new Dimension(600, 400);
   }

   public Dimension getMinimumPageSize() {
      return new Dimension(0,0);
   }

   public Dimension getMaximumPageSize() {
      return new Dimension(0,0);
   }

   // Finally, launch the Wizard invoking the frame
   public void launch() {
      // With no pages nothing is added and the frame is not shown. Each call adds all pages again.
      if (getNumPages() > 0) {
         addPages();
         m_wizard.getFrame().show();
      }
   }

   public void setHelpProvider(HelpProvider helpProvider) {
      m_wizard.setHelpProvider(helpProvider);
   }

   // Override these methods, if you want some additional functionality.
   public boolean onAllPagesAdded() {
      return false;
   }

   public void disablePages(String[] strPageList){
          m_wizard.disablePages(strPageList);
   }

   public void addPages() {
      m_wizard.addPages();
   }

   // Selects the given page in the wizard
   public void gotoPage(WizardPageExt page, boolean selectImmediately) {
          m_wizard.gotoPage(page, selectImmediately);
   }

}

package oracle.sysman.assistants.util.tabPanel;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.tabPanel.TabPanelPage;

////////////////////////////////////////////////////////////////////////////////////
//
// Abstract class which must be overriden for
// every tabpanel page.
//
////////////////////////////////////////////////////////////////////////////////////
public abstract class TabPanelPageExt extends TabPanelPage {

   /**
    * Both flags start true, so the first activation runs onCreatePage once and initializePage
    * once.
    */
   private boolean m_initNeeded = true;
   private boolean m_firstTime = true;

   protected TabPanelPageExt() {
      // The placeholder EwtComponent becomes the page content; setHelpTopic casts that content to
      // LWComponent.
      super(new EwtComponent(), null);
    }

   //This function gets called on every onSetActive(), only if isInitNeeded() is true.
   //So, if you'd want to initialize the component at every onSetActive,
   //call the setInitNeeded function in you onSetActive function and then override also this function.
   protected abstract void initializePage();

   protected void onSetActive() {
      if (isInitNeeded()) {
         initializePage();
         // Cleared only after initializePage returns, so an exception there leaves the page marked
         // for another try.
         m_initNeeded = false;
      }
   }

   //This function gets called only the first time when the page is being set active
   //Create the page once only and reuse it and the contents.
   protected abstract void onCreatePage();

   /**
    * Synchronized together with the flag check, so two callers cannot both run onCreatePage.
    */
   public synchronized void createPage() {
      if (m_firstTime) {
         onCreatePage();
         m_firstTime = false;
      }
   }

   // ANY PRESELECTION VALIDATION
   public boolean validate() {
      return true;
   }

   public void setInitNeeded() {
      m_initNeeded = true;
   }

   public boolean isInitNeeded() { return m_initNeeded; }

   public boolean firstTime() { return m_firstTime; }

   public void setHelpTopic(String sTopic) {
      ((LWComponent)getContent()).setHelpTopic(sTopic);
   }
}

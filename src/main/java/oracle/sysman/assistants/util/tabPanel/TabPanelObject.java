package oracle.sysman.assistants.util.tabPanel;

import java.awt.Dimension;

import oracle.ewt.tabPanel.TabPanelListener;
import oracle.ewt.tabPanel.TabPanelPage;

////////////////////////////////////////////////////////////////////////////////////
//
// Abstract class which must be overridden in every tabpanelobject
//
////////////////////////////////////////////////////////////////////////////////////

public abstract class TabPanelObject{

   /**
    * Null until createTabPanel runs. validate, setInitNeeded, onSetActive, addTabPanelListener and
    * getSelectedpage all dereference it, so they need createTabPanel first.
    */
   private TabPanelExt m_tabPanel = null;

   protected TabPanelObject() {

   }
   
   // override this method, to return the number of pages
   public abstract int getNumPages();

   // override this method, to return the page at the specified index

   public abstract TabPanelPageExt getPageAt(int nIndex);

   public TabPanelExt createTabPanel() {
      // Each call builds a new panel and replaces the stored one, so these methods act only on the
      // latest panel.
      m_tabPanel = new TabPanelExt(this);
      m_tabPanel.createTabPanel();      
      return m_tabPanel;
   }

   // override this method, to indicate whether you want the pages of the tabpanel to be resizable
   public boolean arePagesResizable() {
         return false;
   }
                                                                                                    
   // override this method, to return the preferred size of the tabpanel
   public Dimension getPreferredPageSize() {
      // Default 600 by 400. TabPanelExt reports this as its own preferred size.
      return new Dimension(600, 400);
   }
   
   public Dimension getMinimumPageSize() {
      return new Dimension(0,0);
   }
   
   public Dimension getMaximumPageSize() {
      return new Dimension(0,0);
   }
   
   // Override these methods, if you want some additional functionality.

   public boolean onAllPagesAdded() {
      return false;
   }

   
   public boolean validate() {
      // Requires a selected page; the result is that page's validate().
      TabPanelPageExt selectedPage = (TabPanelPageExt)m_tabPanel.getSelectedPage();
      return selectedPage.validate();
   }

   public void setInitNeeded() {
      // Marks every page, so each one reruns initializePage the next time it becomes active.
      for (int i = 0; i < m_tabPanel.getPageCount(); i++) {
         TabPanelPageExt page = (TabPanelPageExt)m_tabPanel.getPage(i);
         page.setInitNeeded();
      }
   }

   public void onSetActive() {
      TabPanelPageExt selectedPage = (TabPanelPageExt)m_tabPanel.getSelectedPage();
      selectedPage.onSetActive();
   }

   public void addTabPanelListener(TabPanelListener listener) {
      m_tabPanel.addTabPanelListener(listener);
   }

   public TabPanelPage getSelectedpage(){
      return (TabPanelPage)m_tabPanel.getSelectedPage();
   }

}

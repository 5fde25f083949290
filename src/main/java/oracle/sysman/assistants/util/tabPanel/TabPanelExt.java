/*
 * Builds a tab panel from the pages a TabPanelObject supplies and listens to its own selection
 * events. Pages are added in the object's index order. Each page's content is built the first time
 * the page is selected. Leaving the current page is vetoed when that page's validate() returns
 * false. The preferred size comes from the object.
 */
package oracle.sysman.assistants.util.tabPanel;

import java.awt.Dimension;

import oracle.ewt.event.Cancelable;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.tabPanel.TabPanelEvent;
import oracle.ewt.tabPanel.TabPanelListener;

public class TabPanelExt extends TabPanel implements TabPanelListener {

   private TabPanelObject m_tabPanelObject = null;

   public TabPanelExt(TabPanelObject tabPanelObject) {
      m_tabPanelObject = tabPanelObject;
      this.addTabPanelListener(this);
   }

   public void createTabPanel() {
      // Clearing first means a repeated call rebuilds the page set instead of appending
      // duplicates.
      removeAllPages();
      addPages();
   }

   public Dimension getPreferredSize() {
      return m_tabPanelObject.getPreferredPageSize();
   }


   public void tabPanelSelectionChanged(TabPanelEvent tabPanelEvent) {

      TabPanelPageExt tabPanelPageExt = (TabPanelPageExt)tabPanelEvent.getPage();
      if (tabPanelPageExt == null) {
         return;
      }

      boolean createdFromWithin = false;
      if (tabPanelPageExt.firstTime()) {
         tabPanelPageExt.createPage();
         createdFromWithin = true;
      }
      tabPanelPageExt.onSetActive();
      // This is the AWT layout validate, run only after a fresh build so the newly created
      // components get laid out; pages shown before skip it.
      if (createdFromWithin) {
         tabPanelPageExt.getContent().validate();
      }
   }


   //-------------------------------------------------------------------------------
   // TabPanelListener interface methods
   //-------------------------------------------------------------------------------

   public void tabPanelSelectionChanging(TabPanelEvent tabPanelEvent) {
      TabPanelPageExt selectedPage = (TabPanelPageExt)this.getSelectedPage();
   if (selectedPage == null) {
      return;
   }
      // A false result cancels the event, keeping the user on the current tab.
      if (!selectedPage.validate()) {
         ((Cancelable)tabPanelEvent).cancel();
      }
   }


   protected void addPages() {
      for (int i = 0; i < m_tabPanelObject.getNumPages(); i++) {
         this.addPage(m_tabPanelObject.getPageAt(i));
      }
   }

}

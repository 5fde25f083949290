// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.tabPanel;

import java.util.EventListener;

/**
 * Hears tab switches: first the cancelable "changing", then "changed" with the new page.
 */
public interface TabPanelListener extends EventListener
{
  void tabPanelSelectionChanging(TabPanelEvent e);

  void tabPanelSelectionChanged(TabPanelEvent e);
}

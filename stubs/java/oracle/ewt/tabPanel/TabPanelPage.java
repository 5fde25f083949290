// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.tabPanel;

import java.awt.Component;

import oracle.ewt.tabBar.TabBarItem;

/**
 * A page of a tab panel (not a component): its content and the label of its tab.
 */
public class TabPanelPage
{
  private Component m_content;
  private TabBarItem m_item;

  public TabPanelPage(Component content, String label)
  {
    m_content = content;
    m_item = new TabBarItem(label);
  }

  public Component getContent()
  {
    return m_content;
  }

  public String getLabel()
  {
    return m_item.getLabel();
  }

  public void setLabel(String label)
  {
    m_item.setLabel(label);
  }

  public void setMnemonicIndex(int index)
  {
    m_item.setMnemonicIndex(index);
  }

  TabBarItem getItem()
  {
    return m_item;
  }
}

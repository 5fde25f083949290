// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.tabBar;

/**
 * One tab of a tab bar: a label with an optional mnemonic index.
 */
public class TabBarItem
{
  private String m_label;
  private int m_mnemonicIndex = -1;
  TabBar m_bar;

  public TabBarItem(String label)
  {
    m_label = (label != null) ? label : "";
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    m_label = (label != null) ? label : "";
    changed();
  }

  public int getMnemonicIndex()
  {
    return m_mnemonicIndex;
  }

  public void setMnemonicIndex(int index)
  {
    m_mnemonicIndex = index;
    changed();
  }

  private void changed()
  {
    if (m_bar != null)
    {
      m_bar.revalidate();
      m_bar.repaint();
    }
  }
}

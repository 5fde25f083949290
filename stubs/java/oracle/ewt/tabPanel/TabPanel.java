// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.tabPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.tabBar.TabBar;

/**
 * Tabs over the content of the selected page. Every switch (a click on a tab, setSelectedPage,
 * or the first page added) first sends a cancelable "changing" event to the listeners; unless
 * one cancels it, the page is shown and "changed" is sent with the new page.
 */
public class TabPanel extends LWComponent
{
  private Vector m_pages = new Vector();
  private Vector m_listeners = new Vector();
  private TabPanelPage m_selected;
  private LWComponent m_area = new LWComponent();
  private TabBar m_bar = new TabBar()
  {
    protected void selectionRequested(int index)
    {
      setSelectedPage(getPage(index));
    }
  };

  public TabPanel()
  {
    super();
    setLayout(new BorderLayout());
    m_area.setLayout(new BorderLayout());
    m_area.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.gray),
                                                        BorderFactory.createEmptyBorder(6, 6, 6, 6)));
    add(m_bar, BorderLayout.NORTH);
    add(m_area, BorderLayout.CENTER);
  }

  public void addTabPanelListener(TabPanelListener l)
  {
    m_listeners.addElement(l);
  }

  public void addPage(TabPanelPage page)
  {
    m_pages.addElement(page);
    m_bar.addItem(page.getItem());
    if (m_selected == null)
      setSelectedPage(page);
  }

  public void removeAllPages()
  {
    m_pages.removeAllElements();
    m_bar.removeAllItems();
    m_area.removeAll();
    m_selected = null;
    revalidate();
    repaint();
  }

  public int getPageCount()
  {
    return m_pages.size();
  }

  public TabPanelPage getPage(int index)
  {
    return (TabPanelPage) m_pages.elementAt(index);
  }

  public TabPanelPage getSelectedPage()
  {
    return m_selected;
  }

  /**
   * Switches to the page unless a listener cancels the switch; returns whether it switched.
   */
  public boolean setSelectedPage(TabPanelPage page)
  {
    if (page == m_selected)
      return true;
    TabPanelEvent changing = new TabPanelEvent(this, page);
    Object[] ls = m_listeners.toArray();
    for (int i = 0; i < ls.length && !changing.isCanceled(); i++)
      ((TabPanelListener) ls[i]).tabPanelSelectionChanging(changing);
    if (changing.isCanceled())
      return false;
    m_selected = page;
    m_area.removeAll();
    if (page.getContent() != null)
      m_area.add(page.getContent(), BorderLayout.CENTER);
    m_bar.setSelectedIndex(m_pages.indexOf(page));
    revalidate();
    repaint();
    TabPanelEvent changed = new TabPanelEvent(this, page);
    for (int i = 0; i < ls.length; i++)
      ((TabPanelListener) ls[i]).tabPanelSelectionChanged(changed);
    return true;
  }

  public Dimension getPreferredSize()
  {
    Dimension d = new Dimension(m_bar.getPreferredSize());
    int w = 0;
    int h = 0;
    for (int i = 0; i < m_pages.size(); i++)
    {
      Component c = getPage(i).getContent();
      if (c != null)
      {
        w = Math.max(w, c.getPreferredSize().width);
        h = Math.max(h, c.getPreferredSize().height);
      }
    }
    java.awt.Insets in = m_area.getInsets();
    d.width = Math.max(d.width, w + in.left + in.right);
    d.height += h + in.top + in.bottom;
    return d;
  }
}

// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.tabPanel;

import java.util.EventObject;

import oracle.ewt.event.Cancelable;

/**
 * A tab switch to a page; cancelling the "changing" event keeps the current page.
 */
public class TabPanelEvent extends EventObject implements Cancelable
{
  public static final int SELECTION_CHANGING = 2000;
  public static final int SELECTION_CHANGED = 2001;

  private int m_id;
  private TabPanelPage m_page;
  private boolean m_canceled;

  public TabPanelEvent(Object source, int id, TabPanelPage page)
  {
    super(source);
    m_id = id;
    m_page = page;
  }

  public int getID()
  {
    return m_id;
  }

  public TabPanelPage getPage()
  {
    return m_page;
  }

  public void cancel()
  {
    m_canceled = true;
  }

  public boolean isCanceled()
  {
    return m_canceled;
  }
}

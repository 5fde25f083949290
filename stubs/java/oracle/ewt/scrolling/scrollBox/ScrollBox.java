// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.scrolling.scrollBox;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Scrolls one component. A display policy says when a scroll bar shows: 0 as needed, 1 never,
 * 2 always.
 */
public class ScrollBox extends LWComponent
{
  private JScrollPane m_pane;

  public ScrollBox(Component content, int hPolicy, int vPolicy)
  {
    super();
    setLayout(new BorderLayout());
    m_pane = new JScrollPane(content);
    add(m_pane, BorderLayout.CENTER);
    setHDisplayPolicy(hPolicy);
    setVDisplayPolicy(vPolicy);
  }

  public void setHDisplayPolicy(int policy)
  {
    m_pane.setHorizontalScrollBarPolicy(POLICIES[policy][0]);
  }

  public void setVDisplayPolicy(int policy)
  {
    m_pane.setVerticalScrollBarPolicy(POLICIES[policy][1]);
  }

  private static final int[][] POLICIES = {
    { ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED },
    { ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER },
    { ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS } };
}

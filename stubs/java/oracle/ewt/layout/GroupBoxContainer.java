// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A box drawn around a content, with a header component (such as a check box) set into its top
 * edge.
 */
public class GroupBoxContainer extends LWComponent
{
  private static final int PAD = 6;
  private Component m_header;
  private Component m_content;

  public GroupBoxContainer(Component header, Container content)
  {
    super();
    setLayout(null);
    m_header = header;
    m_content = content;
    if (header != null)
      add(header);
    if (content != null)
      add(content);
  }

  private Dimension headerSize()
  {
    return (m_header != null) ? m_header.getPreferredSize() : new Dimension(0, 0);
  }

  public Dimension getPreferredSize()
  {
    Dimension h = headerSize();
    Dimension c = (m_content != null) ? m_content.getPreferredSize() : new Dimension(0, 0);
    return new Dimension(Math.max(h.width + 4 * PAD, c.width + 2 * PAD), h.height + c.height + 2 * PAD);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void doLayout()
  {
    Dimension h = headerSize();
    if (m_header != null)
      m_header.setBounds(2 * PAD, 0, Math.min(h.width, getWidth() - 3 * PAD), h.height);
    if (m_content != null)
      m_content.setBounds(PAD, h.height + PAD, getWidth() - 2 * PAD, getHeight() - h.height - 2 * PAD);
  }

  public void paintInterior(Graphics g)
  {
    int top = headerSize().height / 2;
    g.setColor(Color.gray);
    g.drawRect(1, top, getWidth() - 3, getHeight() - top - 2);
    g.setColor(Color.white);
    g.drawRect(2, top + 1, getWidth() - 3, getHeight() - top - 2);
  }
}

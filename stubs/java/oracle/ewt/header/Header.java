// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.header;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.table.JTableHeader;

import oracle.ewt.lwAWT.LWComponent;

/**
 * The column header of a spread table: moving and resizing of its items, and an input handler
 * that hears the mouse over an item.
 */
public class Header extends LWComponent
{
  private JTableHeader m_header;

  public Header(JTableHeader header)
  {
    m_header = header;
  }

  public void setCanMoveItems(boolean canMove)
  {
    m_header.setReorderingAllowed(canMove);
  }

  public void setCanResizeItems(boolean canResize)
  {
    m_header.setResizingAllowed(canResize);
  }

  /** The header's items are never selected. */
  public void setHeaderSelection(NullItemSelection selection)
  {
  }

  public void setItemInputHandler(final HeaderItemInputHandler handler)
  {
    final Header header = this;
    class Forwarder implements MouseListener, MouseMotionListener
    {
      private int item(MouseEvent e)
      {
        int column = m_header.columnAtPoint(e.getPoint());
        return (column < 0) ? -1 : m_header.getColumnModel().getColumn(column).getModelIndex();
      }

      public void mouseClicked(MouseEvent e)
      {
        handler.mouseClicked(e, header, item(e));
      }

      public void mousePressed(MouseEvent e)
      {
        handler.mousePressed(e, header, item(e));
      }

      public void mouseReleased(MouseEvent e)
      {
        handler.mouseReleased(e, header, item(e));
      }

      public void mouseEntered(MouseEvent e)
      {
        handler.mouseEntered(e, header, item(e));
      }

      public void mouseExited(MouseEvent e)
      {
        handler.mouseExited(e, header, item(e));
      }

      public void mouseDragged(MouseEvent e)
      {
        handler.mouseDragged(e, header, item(e));
      }

      public void mouseMoved(MouseEvent e)
      {
        handler.mouseMoved(e, header, item(e));
      }
    }
    Forwarder f = new Forwarder();
    m_header.addMouseListener(f);
    m_header.addMouseMotionListener(f);
  }
}

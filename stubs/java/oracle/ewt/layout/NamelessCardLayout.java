// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the children, added without names, over the whole container, as cards. The caller shows
 * a card by making it visible; the layout never changes visibility. Its size is that of the
 * largest child, hidden ones included, so the container keeps its size whichever card shows.
 */
public class NamelessCardLayout implements LayoutManager
{
  public static LayoutManager getLayoutManager()
  {
    return new NamelessCardLayout();
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    return layoutSize(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return layoutSize(parent, false);
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    for (int i = 0; i < parent.getComponentCount(); i++)
      parent.getComponent(i).setBounds(in.left, in.top, parent.getWidth() - in.left - in.right,
                                       parent.getHeight() - in.top - in.bottom);
  }

  private Dimension layoutSize(Container parent, boolean preferred)
  {
    Dimension size = new Dimension(0, 0);
    for (int i = 0; i < parent.getComponentCount(); i++)
    {
      Component c = parent.getComponent(i);
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      size.width = Math.max(size.width, d.width);
      size.height = Math.max(size.height, d.height);
    }
    Insets in = parent.getInsets();
    size.width += in.left + in.right;
    size.height += in.top + in.bottom;
    return size;
  }
}

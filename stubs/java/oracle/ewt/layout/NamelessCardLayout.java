// Replacement of outside UI toolkit code (oracle.ewt), written for this project: only what the callers use.
package oracle.ewt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the children, added without names, over the whole container, as cards. The caller shows
 * one card by making it visible; the layout never changes visibility. Its size is that of the
 * largest child, hidden children included, so a container stays the same size whichever card
 * shows.
 */
public class NamelessCardLayout implements LayoutManager
{
    public static LayoutManager getLayoutManager() {
        return (new NamelessCardLayout());
    }

    public void addLayoutComponent(String name, Component comp) { }

    public void removeLayoutComponent(Component comp) { }

    public Dimension preferredLayoutSize(Container parent) {
        return (layoutSize(parent, true));
    }

    public Dimension minimumLayoutSize(Container parent) {
        return (layoutSize(parent, false));
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets    insets = parent.getInsets();
            Dimension size   = parent.getSize();
            for (int i = 0; i < parent.getComponentCount(); i++) {
                parent.getComponent(i).setBounds(insets.left, insets.top,
                                                 size.width - insets.left - insets.right,
                                                 size.height - insets.top - insets.bottom);
            }
        }
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Dimension result = new Dimension(0, 0);
            for (int i = 0; i < parent.getComponentCount(); i++) {
                Component c = parent.getComponent(i);
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                result.width = Math.max(result.width, d.width);
                result.height = Math.max(result.height, d.height);
            }
            Insets insets = parent.getInsets();
            result.width += insets.left + insets.right;
            result.height += insets.top + insets.bottom;
            return (result);
        }
    }
}

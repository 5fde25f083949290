package oracle.sysman.assistants.util;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;

import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.TextWrapper;

/**
 * Read-only label that wraps its text to the width its layout cell gives it. It asks for a
 * moderate width (the preferred aspect ratio's, or at most MAX_WIDTH), and its preferred height
 * follows from the width it was last laid out at.
 */
public class ConstrainedMultiLineLabel extends MultiLineLabel
{
  private static final int MAX_WIDTH = 300;
  private int m_layoutWidth = 0;

  public ConstrainedMultiLineLabel(TextWrapper wrapper, String text)
  {
    super(text);
    setTextWrapper(wrapper);
  }

  public Dimension getPreferredSize()
  {
    Insets in = getInsets();
    int width = Math.min(getPreferredInnerWidth(), MAX_WIDTH);
    Dimension d = getPreferredSize(width);
    if (m_layoutWidth > 0)
      d.height = getPreferredSize(m_layoutWidth - in.left - in.right).height;
    return d;
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    if (width > 0 && width != m_layoutWidth)
    {
      m_layoutWidth = width;
      // lay the parent out again once this layout is over, with the height for the new width
      EventQueue.invokeLater(new Runnable()
      {
        public void run()
        {
          revalidate();
        }
      });
    }
  }
}

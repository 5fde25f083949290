// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.Border;

import oracle.ewt.help.HelpProvider;
import oracle.ewt.painter.Painter;

/**
 * Base of the lightweight widgets: a container that takes its colours and font from its parent,
 * paints its interior through paintInterior, and carries a help topic and a mnemonic index.
 */
public class LWComponent extends JPanel
{
  private String m_helpTopic;
  private HelpProvider m_helpProvider;
  private int m_mnemonicIndex = -1;

  public LWComponent()
  {
    super();
    // inherit from the parent, as the look of the toolkit does
    setForeground(null);
    setBackground(null);
    setFont(null);
  }

  /**
   * A widget is transparent until it is given a background of its own.
   */
  public void setBackground(Color c)
  {
    super.setBackground(c);
    setOpaque(c != null);
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    paintInterior(g);
  }

  /**
   * Paints what lies inside the border; subclasses draw here.
   */
  public void paintInterior(Graphics g)
  {
  }

  public void paintImmediate()
  {
    if (isShowing())
      paintImmediately(0, 0, getWidth(), getHeight());
    else
      repaint();
  }

  public void setBorderPainter(Painter painter)
  {
    setBorder((painter instanceof Border) ? (Border) painter : null);
  }

  public Dimension getInnerSize()
  {
    Insets in = getInsets();
    return new Dimension(getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
  }

  public void setMnemonicIndex(int index)
  {
    m_mnemonicIndex = index;
    repaint();
  }

  public int getMnemonicIndex()
  {
    return m_mnemonicIndex;
  }

  public void setHelpTopic(String topic)
  {
    m_helpTopic = topic;
  }

  public void setHelpProvider(HelpProvider provider)
  {
    m_helpProvider = provider;
  }

  /**
   * Shows the help topic of this component or of its nearest parent that has one, through the
   * nearest help provider.
   */
  public void showHelp()
  {
    showHelpOf(this);
  }

  public static void showHelpOf(Component c)
  {
    String topic = null;
    HelpProvider provider = null;
    for (Component x = c; x != null; x = x.getParent())
    {
      if (x instanceof LWComponent)
      {
        if (topic == null)
          topic = ((LWComponent) x).m_helpTopic;
        if (provider == null)
          provider = ((LWComponent) x).m_helpProvider;
      }
      else if (x instanceof BufferedDialog)
      {
        if (topic == null)
          topic = ((BufferedDialog) x).m_helpTopic;
        if (provider == null)
          provider = ((BufferedDialog) x).m_helpProvider;
      }
    }
    if (provider != null && topic != null)
      provider.showHelp(topic);
  }

  /**
   * Metrics of this component's font, or of the default font while it has none.
   */
  protected FontMetrics getTextMetrics()
  {
    Font f = getFont();
    return getFontMetrics((f != null) ? f : DEFAULT_FONT);
  }

  static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

  /**
   * Draws text at the baseline, grey when disabled, underlining the mnemonic character.
   */
  protected void drawText(Graphics g, String text, int x, int baseline)
  {
    drawText(g, text, x, baseline, m_mnemonicIndex);
  }

  protected void drawText(Graphics g, String text, int x, int baseline, int mnemonicIndex)
  {
    g.setFont(getFont() != null ? getFont() : DEFAULT_FONT);
    Color fg = getForeground();
    g.setColor(isEnabled() ? (fg != null ? fg : Color.black) : Color.gray);
    g.drawString(text, x, baseline);
    if (mnemonicIndex >= 0 && mnemonicIndex < text.length())
    {
      FontMetrics fm = g.getFontMetrics();
      int ux = x + fm.stringWidth(text.substring(0, mnemonicIndex));
      int uw = fm.charWidth(text.charAt(mnemonicIndex));
      g.drawLine(ux, baseline + 1, ux + uw - 1, baseline + 1);
    }
  }

  /**
   * The character the mnemonic index points at in the given text, or 0.
   */
  protected char getMnemonicChar(String text)
  {
    if (text == null || m_mnemonicIndex < 0 || m_mnemonicIndex >= text.length())
      return 0;
    return Character.toUpperCase(text.charAt(m_mnemonicIndex));
  }

  /**
   * The action of the mnemonic key; the widgets that have one override it.
   */
  protected boolean mnemonicPressed(char c)
  {
    return false;
  }
}

// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * Images of the look by key ("Alert.errorImage", "Alert.warningImage", "Alert.informationImage",
 * "Alert.questionImage"), drawn from the Swing option pane icons.
 */
public class UIDefaults
{
  private static UIDefaults s_defaults = new UIDefaults();
  private Hashtable m_images = new Hashtable();

  public static UIDefaults getDefaults()
  {
    return s_defaults;
  }

  public synchronized Image getImage(String key)
  {
    Image img = (Image) m_images.get(key);
    if (img == null)
    {
      String name = key.startsWith("Alert.") ? key.substring(6).replace("Image", "Icon") : key;
      Icon icon = javax.swing.UIManager.getIcon("OptionPane." + name);
      if (icon == null)
        return null;
      BufferedImage b = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics g = b.getGraphics();
      icon.paintIcon(null, g, 0, 0);
      g.dispose();
      img = b;
      m_images.put(key, img);
    }
    return img;
  }
}

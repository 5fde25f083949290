// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.graphics;

import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads images from class resources.
 */
public class ImageUtils
{
  /**
   * The image at the resource path, fully loaded, or null when it is missing or unreadable.
   */
  public static Image getImageResource(Class cls, String path)
  {
    URL url = cls.getResource(path);
    if (url == null)
      return null;
    try
    {
      return ImageIO.read(url);
    }
    catch (java.io.IOException e)
    {
      return null;
    }
  }
}

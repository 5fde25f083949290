package oracle.sysman.assistants.util.progress.nls;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Images by key. The bundle "name" is the resource bundle nls/name.properties, which maps each key
 * to an image file in nls/images; both are found through the given class loader.
 */
public class ImageBundle
{
    public ImageBundle(ClassLoader loader, String name) {
        m_loader = loader;
        m_bundle = ResourceBundle.getBundle(PATH.replace('/', '.') + name,
                                            java.util.Locale.getDefault(), loader);
    }

    /** Returns the image for the key, fully loaded, or null if the key or its file is missing. */
    public synchronized Image getImage(String key) {
        Image image = (Image)m_images.get(key);
        if (image == null) {
            try {
                URL url = m_loader.getResource(PATH + "images/" + m_bundle.getString(key));
                if (url != null) {
                    image = new ImageIcon(url).getImage();
                    m_images.put(key, image);
                }
            }
            catch (MissingResourceException mre) {
            }
        }
        return (image);
    }

    private static final String PATH = "oracle/sysman/assistants/util/progress/nls/";

    private ClassLoader    m_loader;
    private ResourceBundle m_bundle;
    private Hashtable      m_images = new Hashtable();
}

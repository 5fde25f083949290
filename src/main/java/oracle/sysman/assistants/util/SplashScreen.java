/*
 * Wraps a SplashScreenWindow, which each constructor builds at once, so the window is shown and
 * its watcher thread started before the constructor returns. Images are either loaded as resources
 * by name or passed in directly. setProgressText forwards status text to the window and raises it.
 */
package oracle.sysman.assistants.util;

import java.awt.Component;
import java.awt.Image;

import oracle.ewt.graphics.ImageUtils;

public class SplashScreen
{
    private SplashScreenWindow m_splashScreen = null;

    public SplashScreen(Component parent, String productImageStr, String companyLogoImageStr,
            String productName, String initialStatus, String copyright)
    {
        Image productImage = null;
        Image companyLogoImage = null;

        // A null or empty name leaves the image null, and that null goes on to the window as is;
        // otherwise the name is looked up through ImageUtils against this class.
        if (productImageStr != null && !productImageStr.equals(""))
        {
            productImage = ImageUtils.getImageResource(getClass(), productImageStr);
        }

        if (companyLogoImageStr != null && !companyLogoImageStr.equals(""))
        {
            companyLogoImage = ImageUtils.getImageResource(getClass(), companyLogoImageStr);
        }

        m_splashScreen = new SplashScreenWindow(parent, productImage, companyLogoImage, productName,
                initialStatus, copyright);
    }

    public SplashScreen(Component parent, Image productImage, Image companyLogoImage,
            String productName, String initialStatus, String copyright)
    {
        m_splashScreen = new SplashScreenWindow(parent, productImage, companyLogoImage, productName,
                initialStatus, copyright);
    }

    public final void setProgressText(String text)
    {
        if (m_splashScreen != null)
        {
            m_splashScreen.setActionText(text);
            // Raising the window after each status update keeps the splash on top while the rest
            // of the program starts.
            m_splashScreen.toFront();
        }
    }
}

// Replacement of outside code (message bundle of the management SDK): texts of a named bundle.
package oracle.sysman.emSDK.common.nls;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A bundle named like "Vtoi" is the resource bundle class oracle.sysman.vto.vtoi.Vtoi, following
 * the package names of the callers (prefix "vto", group "vtoi").
 */
public class MessageBundle
{
    private ResourceBundle m_bundle = null;

    public MessageBundle(String name)
    {
        this(name, Locale.getDefault());
    }

    /** Never throws: without a bundle every key reads as itself. */
    public MessageBundle(String name, Locale locale)
    {
        try
        {
            String lower = name.toLowerCase();
            m_bundle = ResourceBundle.getBundle("oracle.sysman." + lower.substring(0, 3) + "." +
                                                lower + "." + name, locale);
        }
        catch (MissingResourceException e)
        {
            m_bundle = null;
        }
        catch (StringIndexOutOfBoundsException e)
        {
            m_bundle = null;
        }
    }

    /**
     * The text of key, or the key itself when the bundle has none; never null. Callers pass false
     * as the flag, which is not used.
     */
    public String getMessage(String key, boolean flag)
    {
        try
        {
            if (m_bundle != null)
                return m_bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
        }
        return key;
    }
}

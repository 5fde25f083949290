// Replacement of outside code (globalization library): the NLS language name of a Java locale.
package oracle.gss.util;

import java.util.Hashtable;
import java.util.Locale;

public class NLSLocale
{
    private static NLSLocale s_instance = null;

    /** ISO language, or language_COUNTRY, to NLS language name. */
    private Hashtable m_languages = new Hashtable();

    private NLSLocale()
    {
        m_languages.put("en", "AMERICAN");
        m_languages.put("en_GB", "ENGLISH");
        m_languages.put("de", "GERMAN");
        m_languages.put("fr", "FRENCH");
        m_languages.put("es", "SPANISH");
        m_languages.put("it", "ITALIAN");
        m_languages.put("nl", "DUTCH");
        m_languages.put("sv", "SWEDISH");
        m_languages.put("pt", "PORTUGUESE");
        m_languages.put("pt_BR", "BRAZILIAN PORTUGUESE");
        m_languages.put("ru", "RUSSIAN");
        m_languages.put("el", "GREEK");
        m_languages.put("ja", "JAPANESE");
        m_languages.put("ko", "KOREAN");
        m_languages.put("zh", "SIMPLIFIED CHINESE");
        m_languages.put("zh_TW", "TRADITIONAL CHINESE");
    }

    public static synchronized NLSLocale getInstance()
    {
        if (s_instance == null)
            s_instance = new NLSLocale();
        return s_instance;
    }

    /** A language this table does not know gives AMERICAN. */
    public String getNLSLanguage(Locale locale)
    {
        String name = (String) m_languages.get(locale.getLanguage() + "_" + locale.getCountry());
        if (name == null)
            name = (String) m_languages.get(locale.getLanguage());
        return (name == null) ? "AMERICAN" : name;
    }
}

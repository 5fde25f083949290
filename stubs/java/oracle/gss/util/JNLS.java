// Replacement of outside code (globalization library): character set name lists and the common
// character sets of NLS languages.
package oracle.gss.util;

import java.util.Hashtable;
import java.util.Vector;

public class JNLS
{
    private static final String[] NATIONAL_CHARSETS = { "AL16UTF16", "UTF8" };

    private static final String[] UNICODE_CHARSETS = { "AL32UTF8", "UTF8" };

    /** NLS language to its database character sets, the usual one first. */
    private static Hashtable s_languageCharsets = new Hashtable();

    static
    {
        String[] western = { "WE8ISO8859P1", "WE8MSWIN1252", "WE8ISO8859P15", "US7ASCII" };
        s_languageCharsets.put("AMERICAN", western);
        s_languageCharsets.put("ENGLISH", western);
        s_languageCharsets.put("GERMAN", western);
        s_languageCharsets.put("FRENCH", western);
        s_languageCharsets.put("SPANISH", western);
        s_languageCharsets.put("ITALIAN", western);
        s_languageCharsets.put("DUTCH", western);
        s_languageCharsets.put("SWEDISH", western);
        s_languageCharsets.put("PORTUGUESE", western);
        s_languageCharsets.put("BRAZILIAN PORTUGUESE", western);
        s_languageCharsets.put("RUSSIAN", new String[] { "CL8ISO8859P5", "CL8MSWIN1251", "CL8KOI8R" });
        s_languageCharsets.put("GREEK", new String[] { "EL8ISO8859P7", "EL8MSWIN1253" });
        s_languageCharsets.put("JAPANESE", new String[] { "JA16EUC", "JA16SJIS" });
        s_languageCharsets.put("KOREAN", new String[] { "KO16MSWIN949", "KO16KSC5601" });
        s_languageCharsets.put("SIMPLIFIED CHINESE", new String[] { "ZHS16GBK", "ZHS16CGB231280" });
        s_languageCharsets.put("TRADITIONAL CHINESE", new String[] { "ZHT16MSWIN950", "ZHT16BIG5" });
    }

    public JNLS()
    {
    }

    /** Every database character set known here, without duplicates. */
    public static String[] getAllCharset()
    {
        Vector all = new Vector();
        for (java.util.Enumeration e = s_languageCharsets.elements(); e.hasMoreElements();)
            addAll(all, (String[]) e.nextElement());
        addAll(all, UNICODE_CHARSETS);
        return toArray(all);
    }

    public static String[] getNationalCharset()
    {
        return (String[]) NATIONAL_CHARSETS.clone();
    }

    /**
     * Row 0 holds the database character sets common to the languages (those of the first
     * language first, then the Unicode sets), row 1 the national character sets. An unknown
     * language contributes only the Unicode sets. Callers pass null as the second argument, which
     * is not used.
     */
    public static String[][] getCommonCharsets(String[] languages, Object unused)
    {
        Vector db = new Vector();
        for (int i = 0; languages != null && i < languages.length; i++)
        {
            String[] sets = (String[]) s_languageCharsets.get(String.valueOf(languages[i]).toUpperCase());
            if (sets != null)
                addAll(db, sets);
        }
        addAll(db, UNICODE_CHARSETS);
        return new String[][] { toArray(db), getNationalCharset() };
    }

    private static void addAll(Vector v, String[] names)
    {
        for (int i = 0; i < names.length; i++)
            if (!v.contains(names[i]))
                v.addElement(names[i]);
    }

    private static String[] toArray(Vector v)
    {
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }
}

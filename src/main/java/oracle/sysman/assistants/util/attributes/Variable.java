package oracle.sysman.assistants.util.attributes;

/**
 * A name and value used in {NAME} substitution by CommonAttributes.
 */
class Variable
{
    String m_name;
    String m_value;
    /**
     * False for the built-in variables (ORACLE_BASE, ORACLE_HOME, DB_NAME, SID).
     */
    boolean m_userDefined;

    Variable(String name, String value, boolean userDefined)
    {
        m_name = name;
        m_value = value;
        m_userDefined = userDefined;
    }

    Variable(String name, String value)
    {
        this(name, value, true);
    }
}

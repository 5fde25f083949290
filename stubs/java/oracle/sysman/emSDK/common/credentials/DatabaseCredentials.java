// Replacement of outside code (credential store): the user, password and role of a database login.
package oracle.sysman.emSDK.common.credentials;

public class DatabaseCredentials
{
    public String m_user;
    public String m_password;
    public String m_role;

    public DatabaseCredentials(String user, String password, String role)
    {
        m_user = user;
        m_password = password;
        m_role = role;
    }
}

// Replacement of outside code (credential store): database credentials kept in a properties file,
// three entries per database (<name>.user, <name>.password, <name>.role).
package oracle.sysman.emSDK.client.omsClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.sysman.emSDK.common.credentials.DatabaseCredentials;

public class CredentialRegistry
{
    private File m_file;
    private Properties m_props = new Properties();

    CredentialRegistry(File file)
    {
        m_file = file;
        if (file.isFile())
        {
            try (InputStream in = new FileInputStream(file))
            {
                m_props.load(in);
            }
            catch (IOException ex)
            {
                throw new IllegalStateException("Cannot read " + file + ": " + ex.getMessage());
            }
        }
    }

    public void addDBCredential(String name, DatabaseCredentials cred)
    {
        m_props.setProperty(name + ".user", cred.m_user);
        m_props.setProperty(name + ".password", cred.m_password);
        m_props.setProperty(name + ".role", cred.m_role);
    }

    public void removeDBCredential(String name)
    {
        m_props.remove(name + ".user");
        m_props.remove(name + ".password");
        m_props.remove(name + ".role");
    }

    public void save()
    {
        try (OutputStream out = new FileOutputStream(m_file))
        {
            m_props.store(out, "database credentials");
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Cannot write " + m_file + ": " + ex.getMessage());
        }
    }
}

// Replacement of outside code (credential store client): opens the standalone store of the home
// named by the ORACLE_HOME system property or, failing that, environment variable.
package oracle.sysman.emSDK.client.omsClient;

import java.io.File;

public class Client
{
    public Client(Object session)
    {
    }

    /**
     * The store kept in &lt;home&gt;/sysman/config/credentials.properties.
     */
    public CredentialRegistry getStandaloneStore()
    {
        String home = System.getProperty("ORACLE_HOME");
        if (home == null)
        {
            home = System.getenv("ORACLE_HOME");
        }
        return new CredentialRegistry(new File(home + File.separator + "sysman" + File.separator
                                               + "config" + File.separator + "credentials.properties"));
    }
}

// Replacement of outside code (network configuration library): errors reading the profile (sqlnet.ora).
package oracle.net.config;

public class ProfileException extends Exception
{
	public ProfileException(String msg)
	{
		super(msg);
	}
}

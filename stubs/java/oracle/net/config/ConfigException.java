// Replacement of outside code (network configuration library): errors of the network configuration.
package oracle.net.config;

public class ConfigException extends Exception
{
	/** 6 authentication failed, 7 access denied */
	public int errno;

	public ConfigException(String msg, int errno)
	{
		super(msg);
		this.errno = errno;
	}
}

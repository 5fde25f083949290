// Replacement of outside code (network configuration library): errors reading or writing a net service alias.
package oracle.net.config;

public class ServiceAliasException extends Exception
{
	public ServiceAliasException(String msg)
	{
		super(msg);
	}

	public ServiceAliasException(Exception cause)
	{
		super(cause.getMessage(), cause);
	}
}

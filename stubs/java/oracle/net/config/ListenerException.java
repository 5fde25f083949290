// Replacement of outside code (network configuration library): errors reading or writing a listener.
package oracle.net.config;

public class ListenerException extends Exception
{
	public ListenerException(String msg)
	{
		super(msg);
	}
}

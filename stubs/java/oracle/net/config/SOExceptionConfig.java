// Replacement of outside code (network configuration library): text that is not a valid connect-descriptor object.
package oracle.net.config;

public class SOExceptionConfig extends Exception
{
	public SOExceptionConfig(String msg)
	{
		super(msg);
	}
}

// Replacement of outside code (network configuration library): error in NV text.
package oracle.net.nl;

public class NLException extends Exception
{
	public NLException(String msg)
	{
		super(msg);
	}
}

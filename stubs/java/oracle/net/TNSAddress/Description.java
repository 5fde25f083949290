// Replacement of outside code (network configuration library): a connect description.
package oracle.net.TNSAddress;

import java.util.Vector;

public abstract class Description implements SchemaObject
{
	/** addresses and address lists */
	public Vector children = new Vector();
	/** PROTOCOL_STACK pairs */
	public Vector protocolStacks = new Vector();

	public int isA()
	{
		return 2;
	}
}

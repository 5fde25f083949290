// Replacement of outside code (network configuration library): a connect-descriptor object.
package oracle.net.TNSAddress;

public interface SchemaObject
{
	/** 0 ADDRESS, 1 ADDRESS_LIST, 2 DESCRIPTION, 3 DESCRIPTION_LIST */
	public int isA();
}

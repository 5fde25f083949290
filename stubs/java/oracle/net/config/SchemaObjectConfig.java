// Replacement of outside code (network configuration library): an editable connect-descriptor object.
package oracle.net.config;

import oracle.net.TNSAddress.SchemaObject;

public interface SchemaObjectConfig extends SchemaObject
{
}

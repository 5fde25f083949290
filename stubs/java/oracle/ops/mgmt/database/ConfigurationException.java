// Replacement of outside code (cluster software, single-node stand-in): a failed database configuration call.
package oracle.ops.mgmt.database;

public class ConfigurationException extends Exception
{
  public ConfigurationException(String msg)
  {
    super(msg);
  }
}

// Replacement of outside code (cluster software, single-node stand-in): a failed cluster operation.
package oracle.ops.mgmt.cluster;

public class SharedDeviceException extends Exception
{
  public SharedDeviceException(String msg)
  {
    super(msg);
  }

}

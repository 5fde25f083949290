// Replacement of outside code (cluster software, single-node stand-in): a failed database configuration call.
package oracle.ops.mgmt.database;

public class OracleServiceException extends Exception
{
  public OracleServiceException(String msg)
  {
    super(msg);
  }
}

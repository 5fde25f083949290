package oracle.sysman.assistants.util;

/**
 * Gives the instance table of the platform: the registry through Oradim on Windows, else the
 * oratab file.
 */
public class InstanceEntryManager
{
  public static InstanceEntryManipulator getInstanceEntryManipulator(String oracleHome)
  {
    if (OsUtilsBase.isWindows())
      return new Oradim(oracleHome);
    return new Oratab(oracleHome);
  }
}

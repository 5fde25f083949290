package oracle.sysman.assistants.util;

import java.io.IOException;
import java.util.Vector;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * The password/lock wrapper class for the DB user.
 * Its instance is associated with the StepContext provided
 * in the constructor.
 * 
 * For any change to the database, its StepSQLInterface
 * is TAKEN from the host context. The attributes used
 * are from CommonAttributes of host context.
 */
public class PasswordConfiguration
{
  // -------------------------
  // instance data
  // -------------------------
  private StepSQLInterface m_engine;

  // Some of the database accounts used for demo purposes.
  public static final Vector DEMO_USERS = new Vector(5);

  static
  {
    DEMO_USERS.addElement("SCOTT");
    DEMO_USERS.addElement("AURORA$JIS$UTILITY$");
    DEMO_USERS.addElement("DBSNMP");
    DEMO_USERS.addElement("OSE$HTTP$ADMIN");
    DEMO_USERS.addElement("AURORA$ORB$UNAUTHENTICATED");
  }

  // -------------------------
  // constructors
  // -------------------------

  /**
   * Constructor that initializes StepSQLInterface
   * 
   * @param host StepContext user context
   */
  public PasswordConfiguration(StepContext host)
          throws SQLFatalErrorException, InterruptedException
  {
    try
    {
      // get a new step sql interface and connect
      m_engine = host.getStepSQLInterface();
      m_engine.connect(CommonAttributes.SYSDBA_USER_NAME,
              host.getCommonAttributes().getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
    }
    catch (IOException e)
    {
      m_engine = null;
      throw new SQLFatalErrorException(e.getMessage());
    }
  }

  // -------------------------
  // public methods
  // -------------------------

  /**
   * Execute the SQL statement necessary to lock the existing
   * database accounts.
   */
  public void lockAccounts()
          throws SQLFatalErrorException, InterruptedException
  {
    if (m_engine == null)
    {
      return;
    }

    String[] userNames = m_engine.executeQuery("select username from dba_users " +
            "where username !='SYS' and username !='SYSTEM' ");
    for (int i = 0; i < userNames.length; ++i)
    {
      if (!(DEMO_USERS.contains(userNames[i].toUpperCase())))
      {
        m_engine.executeSql("alter user " + userNames[i] + " password expire account lock");
      }
    }
  }

  public void lockAccounts(String[] userNames)
          throws SQLFatalErrorException, InterruptedException
  {
    if (m_engine == null)
    {
      return;
    }
    for (int i = 0; i < userNames.length; ++i)
    {
      if (!(userNames[i].toUpperCase().equals("SYS")) &&
              !(userNames[i].toUpperCase().equals("SYSTEM")) &&
              !(DEMO_USERS.contains(userNames[i].toUpperCase())))
      {
        m_engine.executeSql("alter user " + userNames[i] + " password expire account lock");
      }
    }
  }

  public String[] getAllUsers()
          throws SQLFatalErrorException, InterruptedException
  {
    if (m_engine == null)
    {
      return new String[0];
    }
    return m_engine.executeQuery("select username from dba_users ");
  }

  public boolean isLocked(String user)
          throws SQLFatalErrorException, InterruptedException
  {
    if (m_engine == null)
    {
      return false;
    }

    // get open and locked
    String safeUser = (user == null) ? null : user.replace("'", "''");
    String[] status = m_engine.executeQuery(
            "select account_status from dba_users where username ='" + safeUser + "'");
    if ((status.length == 1) && (status[0].indexOf("LOCKED") != -1))
    {
      return true;
    }

    return false;
  }

  public void setPassword(String user, String newPassword)
          throws SQLFatalErrorException, InterruptedException
  {
    if (m_engine == null)
    {
      return;
    }
    // a quoted password cannot itself contain a double quote
    if ((newPassword != null) && (newPassword.indexOf('"') != -1))
    {
      throw new SQLFatalErrorException(
              "A password must not contain the double quote character.");
    }
    // quoted so that the password cannot extend the statement
    m_engine.executeSql("alter user " + user
            + " identified by \"" + newPassword + "\"");
  }

  public void setAccountLocked(String user, boolean isLocked)
          throws SQLFatalErrorException, InterruptedException
  {
    if (m_engine == null)
    {
      return;
    }
    if (isLocked)
    {
      m_engine.executeSql("alter user " + user
              + " account lock");
    }
    else
    {
      m_engine.executeSql("alter user " + user
              + " account unlock");
    }
  }
}

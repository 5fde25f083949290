/*
 * Holds the rows of the password change table, one row per database user, with a lock flag, a
 * password and a confirmation password kept in four parallel arrays indexed by row. The grid reads
 * cells through getData and writes edits through setData. The dialog reads the entered values back
 * by user name through getPassword, getConfirmPassword and isAcctStatusLocked, each of which maps
 * the name to its row with a case-insensitive search. Password cells are returned as asterisks of
 * the same length, so the stored text never reaches the grid, and column headers come from the
 * string resource bundle once createHeaderArray has run.
 */
package oracle.sysman.assistants.util;

import java.util.ResourceBundle;

/**
 * The data source used by the password change dialog.
 * 
 */

public class PasswordChangeDataSource extends SpreadTableDataSource
{
  // -------------------------
  // instance data
  // -------------------------

  protected String[] m_colHeaders;
  /**
   * Column indices shared with the dialog, which uses them for widths, input handlers and
   * painters; they must stay 0 to 3 to fit the four-slot header array.
   */
  protected static int DB_USER = 0;
  protected static int ACCT_LOCKED = 1;
  protected static int PASSWORD = 2;
  protected static int CONFIRM_PASS = 3;

  /**
   * All four arrays have one entry per user and share the row index; the names array is the
   * caller's own array, held by reference.
   */
  protected String[] m_usersNames;
  protected boolean[] m_lockArray;
  protected String[] m_passwords;
  protected String[] m_confPasswords;

  // -------------------------
  // constructors
  // -------------------------

  public PasswordChangeDataSource(String[] usersNames)
  {
    super(null);
    m_usersNames = usersNames;

    // Every account starts locked; the dialog then overwrites each flag with the status read from
    // the database.
    m_lockArray = new boolean[usersNames.length];
    for (int i = m_lockArray.length - 1; i > -1; --i)
    {
      m_lockArray[i] = true;
    }

    m_passwords = new String[usersNames.length];
    m_confPasswords = new String[usersNames.length];
  }

  // -------------------------
  // public methods
  // -------------------------

  private int getUserIndex(String user)
  {
    // The scan runs from the end, so if two names differ only in case the later row is found; an
    // unknown name gives -1.
    for (int i = m_usersNames.length - 1; i > -1; --i)
    {
      if (m_usersNames[i].equalsIgnoreCase(user))
      {
        return i;
      }
    }
    return -1;
  }

  public String getUserName(int index)
  {
    try
    {
      // An index outside the rows yields null instead of an exception.
      return m_usersNames[index];
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      return null;
    }
  }

  public boolean isAcctStatusLocked(String user)
  {
    int index = getUserIndex(user);
    // For a name not in the table each lookup falls back: false here, null from the two password
    // getters, and false from setActLock with nothing stored.
    if (index != -1)
    {
      return m_lockArray[index];
    }
    return false;
  }

  public String getPassword(String user)
  {
    int index = getUserIndex(user);
    if (index != -1)
    {
      return m_passwords[index];
    }
    return null;
  }

  public String getConfirmPassword(String user)
  {
    int index = getUserIndex(user);
    if (index != -1)
    {
      return m_confPasswords[index];
    }
    return null;
  }

  public boolean setActLock(String user, boolean lock)
  {
    int index = getUserIndex(user);
    if (index != -1)
    {
      m_lockArray[index] = lock;
      return true;
    }
    return false;
  }

  protected void createHeaderArray()
  {
    ResourceBundle bundle = UtilResource.getUtilResource().getStringResource();

    m_colHeaders = new String[4];
    m_colHeaders[DB_USER] = bundle.getString("DB_USER");
    m_colHeaders[ACCT_LOCKED] = bundle.getString("ACT_LOCKED");
    m_colHeaders[PASSWORD] = bundle.getString("USER_PSWD");
    m_colHeaders[CONFIRM_PASS] = bundle.getString("USER_PSWD_CONF");
  }

  // DATA SOURCE methods

  @Override
  public int getColumnCount()
  {
    // Four once createHeaderArray has filled the header array.
    return m_colHeaders.length;
  }

  @Override
  public int getRowCount()
  {
    return m_usersNames.length;
  }

  @Override
  public Object getData(int colNum, int rowNum)
  {
    Object _data = null;   // the data elt

    if (colNum == DB_USER)
    {
      _data = m_usersNames[rowNum];
    }
    else if (colNum == ACCT_LOCKED)
    {
      _data = new Boolean(m_lockArray[rowNum]);
    }
    else if (colNum == PASSWORD)
    {
      // A stored password such as "abc" is shown as "***"; a null entry stays null, so the cell is
      // blank.
      if (m_passwords[rowNum] != null)
      {
        _data = getAsteriskString(m_passwords[rowNum].length());
      }
      else
      {
        _data = m_passwords[rowNum];
      }
    }
    else if (colNum == CONFIRM_PASS)
    {
      if (m_confPasswords[rowNum] != null)
      {
        _data = getAsteriskString(m_confPasswords[rowNum].length());
      }
      else
      {
        _data = m_confPasswords[rowNum];
      }
    }
    return _data;
  }

  @Override
  public void setData(int columnIndex, int rowIndex, Object data)
  {
    try
    {
      if (columnIndex == PASSWORD)
      {
        m_passwords[rowIndex] = (String) data;
      }
      else if (columnIndex == CONFIRM_PASS)
      {
        m_confPasswords[rowIndex] = (String)data;
      }
      else if (columnIndex == ACCT_LOCKED)
      {
        // A value that is not a Boolean throws ClassCastException here, which is swallowed below,
        // leaving the flag unchanged.
        boolean value = ((Boolean)data).booleanValue();
        m_lockArray[rowIndex] = value;
      }
    }
    catch (ClassCastException e)
    {
      // data of an unexpected type is ignored
      ;
    }
    // The cell is redrawn even when nothing was stored, for example for the user column or a value
    // of the wrong type.
    invalidateCell(columnIndex, rowIndex);
  }

  /**
   * method to get the header objects
   */
  @Override
  public int getItemCount()
  {
    return getColumnCount();
  }

  @Override
  public Object getData(int colNum)
  {
    String columnHeader;

    try
    {
      columnHeader = m_colHeaders[colNum];
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // An out-of-range header index gives an empty string.
      columnHeader = "";
    }

    return columnHeader;
  }

  @Override
  public void setData(int columnIndex, Object data)
  {}

  private String getAsteriskString(int length)
  {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < length; ++i)
    {
      buffer.append('*');
    }
    return buffer.toString();
  }
}

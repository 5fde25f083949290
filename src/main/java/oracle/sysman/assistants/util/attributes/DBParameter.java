package oracle.sysman.assistants.util.attributes;

import java.util.StringTokenizer;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.initParam.BooleanFormatException;

/**
 * 
 * This class represents a DB parameter and comes with all the parameter 
 * specific characteristics like name, value, include, unit, isCommented, 
 * category etc.
 */

public class DBParameter implements Cloneable
{

  private String m_name;
  private String m_value;
  /**
   * -1 means no unit, and getFullValue treats 1 the same way. 2 scales by 1024 and 4 by 1024 *
   * 1024.
   */
  private short  m_sizeUnit = -1;
  private boolean m_include = false;
  /**
   * Defaults to an empty string rather than null, but clone still handles null.
   */
  private String m_category = "";
  private boolean m_mandatory = false;
  private String m_comment;
  private boolean m_commented = false;
  private String m_instance = null;
  
  /* 
   * This array contains the list of all the special characters that needs 
   * special treatment while converting a string representative to its database
   * format
   */
  private static String[] s_specialCharacters = {"="};

  /*
   * In certain cases the value for a parameter consists of a enumerated list
   * value and that list should be quoted while converting into its 
   * corresponding database format. This array has all such parameters.
   */   
  private static String[] s_paramsNeedingQuotes = {"rdbms_server_dn",
                                                   "nls_numeric_characters"};
  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in its native format
   * @param include Flag which indicates if selected
   * 
   */
  public DBParameter(String name, String value, boolean include)
  {
    // A new parameter has no unit, is not mandatory, and is not commented.
    m_name = name;
    m_value = value;
    m_include = include;
  }

  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in Integer format
   * @param include Flag which indicates if selected
   * 
   */
  public DBParameter(String name, int value, boolean include)
  {
    this(name, String.valueOf(value), include);
  }

  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in boolean format
   * @param include Flag which indicates if selected
   * 
   */
  public DBParameter(String name, boolean value, boolean include)
  {
    this(name, String.valueOf(value), include);
  }

  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in long format
   * @param include Flag which indicates if selected
   * 
   */ 
  public DBParameter(String name, long value, boolean include)
  {
    this(name, String.valueOf(value), include);
  }

  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in double format
   * @param include Flag which indicates if selected
   * 
   */ 
  public DBParameter(String name, double value, boolean include)
  {
    // String.valueOf uses exponent form from 1.0E7 upward. A double of 10000000 is stored as
    // "1.0E7", and getLongValue then fails on it.
    this(name, String.valueOf(value), include);
  }
  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in its native format
   * @param instance Name of the instance for which parameter is valid
   * @param include Flag which indicates if selected
   * 
   */
  public DBParameter(String name, String value, String instance, boolean include)
  {
    this(name, value, include);
    m_instance = instance;
  }

  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in Integer format
   * @param instance Name of the instance for which parameter is valid
   * @param include Flag which indicates if selected
   * 
   */
  public DBParameter(String name, int value, String instance, boolean include)
  {
    this(name, String.valueOf(value), instance, include);
  }

  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in Boolean format
   * @param instance Name of the instance for which parameter is valid
   * @param include Flag which indicates if selected
   * 
   */
  public DBParameter(String name, boolean value, String instance, boolean include)
  {
    this(name, String.valueOf(value), instance, include);
  }

  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in long format
   * @param instance Name of the instance for which parameter is valid
   * @param include Flag which indicates if selected
   * 
   */
  public DBParameter(String name, long value, String instance, boolean include)
  {
    this(name, String.valueOf(value), instance, include);
  }

  /**
   * Constructs DBParameter object with the specified name and value.
   *
   * @param name Name of the parameter
   * @param value Value of the parameter in double format
   * @param instance Name of the instance for which parameter is valid
   * @param include Flag which indicates if selected
   * 
   */
  public DBParameter(String name, double value, String instance, boolean include)
  {
    this(name, String.valueOf(value), instance, include);
  }

  /**
   * Sets the unit to be used for the value of the parameter and includes 
   * this parameter by default. 
   *
   * @param unit Unit for the value of the parameter
   * 
   */
  public void setUnit(short unit)
  {
    setUnit(unit, true);
  }

  /**
   * Sets the unit to be used for the value of the parameter.
   *
   * @param sizeUnit Unit for the value of the parameter
   * @param include Flag which indicates if selected
   * 
   * @see #setInclude(boolean)
   */
  public void setUnit(short sizeUnit, boolean include)
  {
    m_sizeUnit = sizeUnit;
    setInclude(include);
  }

  /**
   * Returns the category of the parameter.
   * 
   * @return Category of the parameter
   * 
   */
  public String getCategory()
  {
    return m_category;
  }

  /**
   * Sets the category of the parameter.
   * 
   * @param category Category of the parameter
   * 
   */
  public void setCategory(String category)
  {
    m_category = category;
  }

  /**
   * Returns a boolean, which indicates whether or not the parameter is 
   * mandatory. 
   * 
   * @return True if parameter is mandatory else false
   * 
   */
  public boolean isMandatory()
  {
    return m_mandatory;
  }

  /**
   * Sets the parameter mandatory and update the include flag accordingly. 
   * 
   * @param mandatory Indicates if parameter is mandatory or not
   * 
   */
  public void setMandatory(boolean mandatory)
  {
    m_mandatory = mandatory;
    // Clearing the mandatory flag leaves include as it was.
    if (m_mandatory) m_include = true;
  }

  /**
   * Returns a boolean which indicates if the parameter should be selected or not.
   * 
   * @return True if parameter is selected else false
   * 
   */
  public boolean isInclude()
  {
    return m_include;
  }

  /**
   * Selects a parameter or de-selects it depending on the input flag.
   * A mandatory parameter always stays selected.
   * 
   * @param include Indicates if parameter should be selected or not
   * 
   */
  public void setInclude(boolean include)
  {
    // A mandatory parameter stays included whatever flag is passed. Every setValue and setUnit
    // overload goes through here.
    if (m_mandatory)
      m_include = true;
    else
      m_include = include;
  }
  
  /**
   * Returns a boolean which indicates if the parameter is commented or not.
   * 
   * @return True if parameter is commented else false
   * 
   */
  public boolean isCommented()
  {
    return m_commented;
  }

  /**
   * Sets a flag to indicate that the parameter should be commented or not.
   * 
   * @param commented True if parameter is to be commented else false
   * 
   */
  public void setCommented(boolean commented)
  {
    m_commented = commented;
  }

  /**
   * Sets the comment associated with the parameter.
   * 
   * @param comment Comment associated with the parameter
   * 
   */
  public void setComment(String comment)
  {
    m_comment = comment;
  }

  /**
   * Returns the comment associated with the parameter.
   * 
   * @return Comment associated with the parameter
   * 
   */
  public String getComment()
  {
    return m_comment;
  }

  /**
   * Returns true if parameter is instance specific.
   * 
   * @return True if parameter is instance specific else false
   * 
   */
  public boolean isInstanceSpecific() 
  {
    // Whether a parameter is instance-specific depends only on a non-null instance.
    // setInstance(null) makes it apply to all instances again.
    return m_instance != null;
  }

  /**
   * Sets the instance for the parameter.
   * 
   * @param instance Name of the instance for which parameter is valid
   * 
   */
  public void setInstance(String instance) 
  {
    m_instance = instance;
  }

  /**
   * Returns the instance name for the parameter or null if it is not instance 
   * specific.
   * 
   * @return Instance name for the parameter.
   * 
   */
  public String getInstance() 
  {
    return m_instance;
  }

  /**
   * Modifies the value of the parameter and includes this parameter by default. 
   *
   * @param value Value of the parameter in it native format
   * 
   */
  public void setValue(String value)
  {
    // Including by default means a value set here is always selected.
    setValue(value, true);
  }

  /**
   * Modifies the value of the parameter.
   *
   * @param value Value of the parameter in it native format
   * @param include Flag which indicates if selected
   * 
   * @see #setInclude(boolean)
   */
  public void setValue(String value, boolean include)
  {
    m_value = value; 
    setInclude(include);  
  }

  /**
   * Modifies the value of the parameter and includes this parameter by default. 
   *
   * @param value Value of the parameter in boolean format
   * 
   */
  public void setValue(boolean value)
  {
    setValue(value, true);
  }

  /**
   * Modifies the value of the parameter.
   *
   * @param value Value of the parameter in boolean format
   * @param include Flag which indicates if selected
   * 
   * @see #setInclude(boolean)
   */
  public void setValue(boolean value, boolean include)
  {
    m_value = String.valueOf(value); 
    setInclude(include);  
  }

  /**
   * Modifies the value of the parameter and includes this parameter by default. 
   *
   * @param value Value of the parameter in Integer format
   * 
   */
  public void setValue(int value)
  {
    setValue(value, true);
  }

  /**
   * Modifies the value of the parameter.
   *
   * @param value Value of the parameter in Integer format
   * @param include Flag which indicates if selected
   * 
   * @see #setInclude(boolean)
   */
  public void setValue(int value, boolean include)
  {
    m_value = String.valueOf(value); 
    setInclude(include);  
  }

  /**
   * Modifies the value of the parameter and includes this parameter by default. 
   *
   * @param value Value of the parameter in long format
   * 
   */
  public void setValue(long value)
  {
    setValue(value, true);
  }
  
  /**
   * Modifies the value of the parameter.
   *
   * @param value Value of the parameter in long format
   * @param include Flag which indicates if selected
   * 
   * @see #setInclude(boolean)
   */
  public void setValue(long value, boolean include)
  {
    m_value = String.valueOf(value); 
    setInclude(include);  
  }

  /**
   * Modifies the value of the parameter and includes this parameter by default. 
   *
   * @param value Value of the parameter in double format
   * 
   */
  public void setValue(double value)
  {
    setValue(value, true);
  }

  /**
   * Modifies the value of the parameter.
   *
   * @param value Value of the parameter in double format
   * @param include Flag which indicates if selected
   * 
   * @see #setInclude(boolean)
   */
  public void setValue(double value, boolean include)
  {
    // Same exponent form as the constructor, so large doubles will not read back through
    // getLongValue.
    m_value = String.valueOf(value); 
    setInclude(include);  
  }
  
  /**
   * Parses a value that may end in a size suffix. "k"/"K" sets unit 2 and "m"/"M" sets unit 4, and
   * the suffix is removed. For example, "64K" is stored as "64" with unit 2. If the rest is not an
   * int, the unit falls back to -1 and the whole text is stored unchanged: "abck", a bare "k" and
   * "12345678901k" all behave this way. A null value throws at endsWith.
   */
  public void parseNsetValue(String value)
  {
    // First reset the unit for the value
    m_sizeUnit = -1;

    // Does the value of this parameter ends with a "k" or a "m"
    if (value.endsWith("k") || value.endsWith("K") ||
        value.endsWith("m") || value.endsWith("M"))
    {
      // Is the unit of the value "k"?
      if (value.endsWith("k") || value.endsWith("K"))
        m_sizeUnit = 2;
      // The unit of the value must be "m"
      else
        m_sizeUnit = 4;
      // Get the part of the string before the unit
      String val = value.substring(0, value.length() - 1).trim();
      // The parsed int is never used; parsing only checks that the digits before the suffix are
      // valid.
      try
      {
           // Just test if the string is an integer
           int i = new Integer(val).intValue();
           // The suffix is dropped only after the parse succeeds, so a rejected value keeps its
           // suffix.
           value = val;
      }
      // The value is not a valid integer. Reset the unit
      catch (NumberFormatException e) { m_sizeUnit = -1;}
    }
    // The one-argument setValue includes the parameter.
    setValue(value);    
  }

  /**
   * Returns a boolean which indicates if the parameter value is associated 
   * with a unit.
   * 
   * @return boolean indicating if the unit has been set or not
   * 
   */
  public boolean hasUnit()
  {
    return m_sizeUnit != -1;
  }

  /**
   * Returns the name of the parameter.
   *
   * @return Name of the parameter 
   * 
   */
  public String getName()
  {
    return m_name;
  }
  
  /**
   * Returns the unit of the parameter.
   *
   * @return Unit of the parameter 
   * 
   */
  public short getUnit()
  {
    return m_sizeUnit;
  }

  /**
   * Returns the value of the parameter.
   *
   * @return Value of the parameter 
   * 
   */
  public String getStringValue()
  {
    return m_value;
  }

  /**
   * Returns the value of the parameter after taking into account of the unit.
   * For example, if the unit is represented by "k" and value is 2, this 
   * method will return String format of "2048".
   *
   * @return Value of the parameter with the unit properly taken into account
   * 
   */
  public String getFullValue()
  {
    // Throws if the value is null. Units -1 and 1 both return the trimmed value as it is. Unit 2
    // multiplies by 1024 and unit 4 by 1024 * 1024, so "2" with unit 4 gives "2097152".
    String val = m_value.trim();
    // Does this parameter have a unit
    if (m_sizeUnit == -1 || m_sizeUnit == 1)
      // No. Make it easy for us..
      return val;
    long longVal = 0;
    // Convert the string value to long value
    try
    {
      longVal = (new Long(val)).longValue();
    }
    catch (NumberFormatException nfe)
    {
      // Returns this text instead of throwing, so callers receive a string that is not a number.
      return "Unexpected error!!!";
    }
    // Does the unit for the parameter represents "k"?
    if (m_sizeUnit == 2)
    {
      // Yes. Return the value in bytes
      return String.valueOf(longVal * 1024);
    }
    // Does the unit for the parameter represents "m"?
    else if (m_sizeUnit == 4)
    {
      // Yes. Return the value in bytes
      return String.valueOf(longVal * 1024 * 1024);
    }
    // Unexpected value. Must be a logic error
    return "Unexpected error!!!";
  }
  
  /**
   * Returns the value of the parameter after taking into account of the unit.
   * Additionally, put the value within the double quotes if it needs to be.
   *  
   * @return Value of the parameter with the unit properly taken into account
   *         and within the double quotes, if needs to be.
   * 
   */
  public String getFullQuotedValue()
  {
    // The order of checks decides the result. An already quoted value is returned first. An empty
    // value becomes a pair of double quotes. control_files is never changed. The listed names are
    // quoted as a whole. Only then are values containing "=" split and quoted.
    String value = getFullValue().trim();
  
    // A value that opens with one quote kind and closes with the other does not count as quoted.
    if ((value.startsWith("'") && value.endsWith("'")) ||
        (value.startsWith("\"") && value.endsWith("\"")))
      return value;
  
    // Does the value of the parameter need double quotes
    if (value.equals(""))
      return "\"\"";
    
    // This check comes before the "=" handling, so a control_files value containing "=" is still
    // returned unquoted.
    if (getName().equalsIgnoreCase("control_files"))
      return value;
    
    // First check if the name of the parameter matches with that in the list
    // of parameters that needs to be quoted
    for (int i = 0; i < s_paramsNeedingQuotes.length; i++)
    {
      // The whole value is wrapped in one pair of quotes and inner commas are not split.
      if (getName().equalsIgnoreCase(s_paramsNeedingQuotes[i]))
        return "\"" + value + "\"";
    }
  
    // Does the value of the parameter contains any of the special characters
    // and needs separate treatment
    for (int i = 0; i < s_specialCharacters.length; i++)
    {
      if (value.indexOf(s_specialCharacters[i]) != -1)
      {
        // Empty tokens are skipped by StringTokenizer. For example, a=1,,b=2 becomes "a=1", "b=2".
        StringTokenizer st = new StringTokenizer(value, ",", false);
        String temp = "";
        while(st.hasMoreTokens())
        {
          String val = st.nextToken().trim();
          // A token that contains a double quote anywhere is left as it is.
          if (val.indexOf("\"") == -1)
            val = "\"" + val + "\"";
          if (temp.equals(""))
            temp = val;
          else
            temp += ", " + val;
        }    
        return temp;
      }
    }
  
    // If we came this far that means we don't have to worry about this value
    return value;
  }

  /**
   * Returns the value of the parameter in Integer format. Method can throw a
   * NumberFormatException in case String to Integer conversion fails.
   *
   * @exception java.lang.NumberFormatException If String to Integer 
   *                                            conversion fails 
   * @return Value of the parameter in Integer format
   * 
   */
  public int getIntValue() throws NumberFormatException
  {
    // Integer parsing does not trim, so " 5" throws NumberFormatException here although
    // getFullValue trims.
    return new Integer(m_value).intValue(); 
  }

  /**
   * Returns the value of the parameter in long format. Method can throw a
   * NumberFormatException in case String to long conversion fails.
   *
   * @exception java.lang.NumberFormatException If String to long conversion 
   *                                            fails 
   * @return Value of the parameter in long format
   * 
   */
  public long getLongValue() throws NumberFormatException
  {
    return new Long(m_value).longValue(); 
  }

  /**
   * Returns the value of the parameter in double format. Method can throw a
   * NumberFormatException in case String to double conversion fails.
   *
   * @exception java.lang.NumberFormatException If String to double conversion 
   *                                            fails 
   * @return Value of the parameter in double format
   * 
   */
  public double getDoubleValue() throws NumberFormatException
  {
    return new Double(m_value).doubleValue(); 
  }

  /**
   * Returns the value of the parameter in boolean format. Method can throw a
   * BooleanFormatException in case String to boolean conversion fails.
   *
   * @exception BooleanFormatException If String to boolean conversion fails 
   * @return Value of the parameter in boolean format
   * 
   */
  public boolean getBooleanValue() throws BooleanFormatException
  {
    // Only "true" and "false" in any letter case are accepted. "yes" or "1" throw
    // BooleanFormatException, and a null value throws at equalsIgnoreCase.
    if (m_value.equalsIgnoreCase(Boolean.TRUE.toString())) 
      return true;
    else if (m_value.equalsIgnoreCase(Boolean.FALSE.toString()))
      return false;
    throw new BooleanFormatException(m_value);
  }
  
  /**
   * Returns an array of String based on the comma separated values in the 
   * attribute value. The string tokenizer is used to find the substring.
   * 
   * @return String[] an array of String
   * 
   */
  public String[] getValueInArray()
  {
    // Make a local copy of the attribute value
    String localValue = m_value;
    
    // Does the value of the attribute begin with a ( and ends with a )
    if (localValue.startsWith("(") &&  localValue.endsWith(")"))
      // Get the sub part of the string between the parentheses
      localValue = localValue.substring(1, localValue.lastIndexOf(")"));      
    
    // Parentheses are removed only when both the first and last characters match. For example,
    // (a,b) becomes a,b, while (a,b stays as it is.
    Trace.out("localValue=" + localValue);
    
    // Now split the attribute value into tokens with a "," as delimiter. 
    // We are interested in only the non-delimiter characters. So set the 
    // return delimiter flag as false.
    StringTokenizer tokens = new StringTokenizer(localValue, ",", false);
  
    // countTokens is called before any token is read, so the array size matches the loop exactly.
    // The value "()" gives an empty array.
    String []values = new String[tokens.countTokens()];
    int index = 0; 
  
    // Now parse the tokens from the tokenizer
    while (tokens.hasMoreTokens())
    {
      // Commas inside quotes still split. "\"a,b\"" yields "\"a" and "b\"", and neither token is
      // unquoted.
      String oneValue = tokens.nextToken().trim();
      Trace.out("oneValue=" + oneValue);
      // One layer of double quotes is removed first, then one layer of single quotes. For example,
      // "'x'" in double quotes gives x.
      if (oneValue.length() > 1 && oneValue.startsWith("\"") && oneValue.endsWith("\""))
        oneValue = oneValue.substring(1, oneValue.lastIndexOf("\""));
      if (oneValue.length() > 1 && oneValue.startsWith("'") && oneValue.endsWith("'"))
        oneValue = oneValue.substring(1, oneValue.lastIndexOf("'"));
      values[index++] = oneValue;
    }
    return values;     
  }
  
  /**
   * Names are matched case-insensitively. On a match it copies value, unit, include, mandatory,
   * commented and instance, but not category, comment or name. Otherwise this object is left
   * unchanged and false is returned. A null argument throws.
   */
  public boolean copyAttributesFrom(DBParameter parameter)
  {
    if (parameter.m_name.equalsIgnoreCase(m_name))
    {
      m_value = parameter.m_value;
      m_sizeUnit = parameter.m_sizeUnit;
      // This is assigned directly, bypassing setInclude, because the mandatory flag is copied
      // alongside it.
      m_include = parameter.m_include;
      m_mandatory = parameter.m_mandatory;
      m_commented = parameter.m_commented;
      m_instance = parameter.m_instance;
      return true;
    }
    return false;
  }
  
  /**
   * The string fields are copied into new String objects. The primitive assignments repeat what
   * super.clone already copied.
   */
  public synchronized Object clone()
  {
    try
    {
      DBParameter parameter = (DBParameter) super.clone();
      
      // m_name
      if ( m_name != null )
        parameter.m_name = new String(m_name);
      else
        parameter.m_name = null;

      // m_value
      if ( m_value != null )
        parameter.m_value = new String(m_value);
      else
        parameter.m_value = null;

      // m_sizeUnit
      parameter.m_sizeUnit = m_sizeUnit;

      // m_include
      parameter.m_include = m_include;
      
      // m_category
      if ( m_category != null )
        parameter.m_category = new String(m_category);
      else
        parameter.m_category = null;
      
      // m_mandatory
      parameter.m_mandatory = m_mandatory;

      // m_comment
      if ( m_comment != null )
        parameter.m_comment = new String(m_comment);
      else
        parameter.m_comment = null;

      // m_commented
      parameter.m_commented = m_commented;

      // m_instance
      if ( m_instance != null )
        parameter.m_instance = new String(m_instance);
      else
        parameter.m_instance = null;

      return (parameter);
    }
    catch (CloneNotSupportedException e)
    {
      // This should never happen since we are Cloneable
      throw new InternalError();
    }
  }
  
  /**
   * The main program for testing purposes
   *
   * @param input The commandline arguments.
   */
  public static void main(String []input)
  {
    // A demonstration that prints through Trace how getValueInArray splits a parenthesized, a
    // plain and a single-quoted value.
    DBParameter attr = new DBParameter("control_files", 
                                       "(\"ctl1\", \"ctl2\", \"ctl3\")", true); 
    String []value = attr.getValueInArray();
    for (int i = 0; i < value.length; i++)
      Trace.out("value[" + i + "] = " + value[i]);
    
    attr.setValue("my_value");
    value = attr.getValueInArray();
    for (int i = 0; i < value.length; i++)
      Trace.out("value[" + i + "] = " + value[i]);

    attr.setValue("(my_value)");
    value = attr.getValueInArray();
    for (int i = 0; i < value.length; i++)
      Trace.out("value[" + i + "] = " + value[i]);

    attr.setValue("'my_value'");
    value = attr.getValueInArray();
    for (int i = 0; i < value.length; i++)
      Trace.out("value[" + i + "] = " + value[i]);
  }
}

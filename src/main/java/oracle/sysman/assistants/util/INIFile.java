package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used to read INI files and manage
 * the data that INI files contain, by using get-
 * and setProfileString().
 *
 */
public class INIFile
{
   /**
    * Platform line separator; used when writing the file and to join comment lines read from it.
    */
   String NEW_LINE = System.getProperty("line.separator");
   private String      m_sFileName;

   /**
    * One variable of a section. The value is null when the line has no '=' or nothing follows it.
    * The description holds the comment lines found above the pair and is written back before it.
    */
   class IniPair
   {
      String m_sValue = null;
      String m_sVariable = "";
      String m_sDescription = null;

      //
      // Create a name/value pair based on a "name=value" string
      //
      public IniPair(String s)
      {
         // Splits at the first '=', so "a=b=c" gives variable "a" and value "b=c".
         int index = s.indexOf("=");

         if (index == -1)
         {
            m_sVariable = s;
            m_sValue = null;
         }
         else
         {
            m_sVariable = s.substring(0,index);
            m_sValue = s.substring(index+1,s.length());
         }

         m_sVariable = m_sVariable.trim();

         if (m_sValue != null)
         {
            m_sValue = m_sValue.trim();

            if (m_sValue.length() == 0)
            {
               m_sValue = null;
            }
         }
      }

      public String getValue()
      {
         return m_sValue;
      }

      public String getVariable()
      {
         return m_sVariable;
      }

      public void setValue(String s)
      {
         m_sValue = s;
      }

      public void setDescription(String s)
      {
         m_sDescription = s;
      }

      /**
       * Descriptions collected by readINIFile begin with NEW_LINE, so a pair read with comments is
       * written with an empty line before them.
       */
      public String toString()
      {
         String sValue = (m_sValue == null) ? "" : m_sValue;
         if (m_sDescription == null)
            return m_sVariable + "=" + sValue;
         else
            return m_sDescription + NEW_LINE + m_sVariable + "=" + sValue;
      }
   }

   /**
    * Named group of pairs kept in insertion order. Names and variables are matched ignoring case.
    */
   class IniSection
   {
      String m_sName;
      Vector m_pairs = new Vector();

      // Create a section with the provided 'name'
      public IniSection(String s)
      {
         m_sName = s.trim();
      }

      // Add an attribute to the current section
      public void addPair(String s)
      {
         IniPair pair = new IniPair(s);
         IniPair existingPair;

         // A variable already present keeps its position and its original spelling. Only its value
         // is replaced, and its description is kept.
         existingPair = getValuePair(pair.getVariable());

         if (existingPair == null)
            m_pairs.addElement(pair);
         else
            existingPair.setValue(pair.getValue());
      }

      // Add an attribute to the current section
      public void addPair(String s, String comment)
      {
         // readINIFile passes "" rather than null when there were no comment lines. Pairs read
         // from a file therefore take this branch and get an empty description, which toString
         // writes as an empty line before the pair.
         if (comment != null)
         {
            IniPair pair = new IniPair(s);
            IniPair existingPair;

            pair.setDescription(comment);
            existingPair = getValuePair(pair.getVariable());

            if (existingPair == null)
               m_pairs.addElement(pair);
            else
            {
               existingPair.setValue(pair.getValue());
               existingPair.setDescription(comment);
            }
         }
         else
            addPair(s);
      }

      public String getName()
      {
         return m_sName;
      }

      public String getValue(String sVariable, String sDefaultValue)
      {
         IniPair pair = getValuePair(sVariable);

         // The default is used only when the variable is absent. A variable present with a blank
         // value yields null.
         if (pair == null) return sDefaultValue;

         return pair.getValue();
      }

      // Retrieve an attribute from this section
      public IniPair getValuePair(String sVariable)
      {
         int i, nSize;

         nSize = m_pairs.size();

         for (i = 0; i < nSize; i++)
            {
               IniPair pair = (IniPair) m_pairs.elementAt(i);
               // sVariable must not be null.
               if (sVariable.equalsIgnoreCase(pair.getVariable()))
                  {
                     return pair;
                  }
            }

         return null;
      }

      public Vector elements()
      {
         // Returns the live vector, so changes to it change this section.
         return m_pairs;
      }

      public Vector getVarNames()
      {
         if (m_pairs == null) return null;
         else
         {
            Vector varNames = new Vector();
            int i;
            int nSize = m_pairs.size();
            for (i = 0; i < nSize; i++)
            {
               IniPair pair = (IniPair) m_pairs.elementAt(i);
               varNames.addElement(pair.getVariable());
            }
            return varNames;
         }
      }
   }

   /**
    * Null until the first lookup or set loads the file.
    */
   private String      m_sHeader = null;
   private Vector      m_sections = null;

   //
   // Constructor for creating an IniFile object
   //
   public INIFile(String sFileName)
   {
      m_sFileName = sFileName;
   }

   public void setHeader(String sHeader)
   {
      m_sHeader = sHeader;
   }

   public String getHeader()
   {
      return m_sHeader;
   }

   // Names of the variables in the given section
   public Vector getVarsInSection(String sSection)
      throws IOException
   {
      // If the file cannot be opened, the IOException propagates. m_sections is then already an
      // empty vector, so later calls see no sections and do not retry the read.
      if (m_sections == null)
         readINIFile();

      String section = sSection.trim();
      int i, nSize;

      nSize = m_sections.size();

      for (i = 0; i < nSize; i++)
      {
         IniSection a_section = (IniSection) m_sections.elementAt(i);
         if (section.equalsIgnoreCase(a_section.getName()))
         {
            return a_section.getVarNames();
         }
      }

      // Null when the section is absent. A section with no pairs gives an empty vector.
      return null;
   }

   //
   // getProfileString(section, variable, defaultValue)
   //
   public String getProfileString(String sSection, String sVariable,
                                  String sDefaultValue)
   throws IOException
   {
      if (m_sections == null)
         readINIFile();

      String section = sSection.trim();
      String variable = sVariable.trim();
      int i, nSize;

      nSize = m_sections.size();

      for (i = 0; i < nSize; i++)
      {
         IniSection a_section = (IniSection) m_sections.elementAt(i);
         if (section.equalsIgnoreCase(a_section.getName()))
         {
            String sRslt = a_section.getValue(variable, sDefaultValue);

            if (sRslt != null)
            {
               // Strips one leading and one trailing double quote independently, e.g. "\"abc\""
               // and "\"abc" both become abc.
               if (sRslt.startsWith("\""))
                  sRslt = sRslt.substring(1);
               if (sRslt.endsWith("\""))
                  sRslt = sRslt.substring(0, sRslt.length()-1);
            }

            return sRslt;
         }
      }

      return sDefaultValue;
   }

   public Object getValue(String section, String variable, String sDefaultValue)
   throws IOException
   {
      String a_sProfileString = null;

      try {
         a_sProfileString = getProfileString(section, variable, sDefaultValue);
      } catch (IOException ioe) {
         System.err.println("Could not read response file");
         throw ioe;
      }

      if (a_sProfileString == null) return null;
      String a_sFinalString = a_sProfileString.trim();

      if (a_sFinalString.equals("")) return a_sFinalString;

      Object value = null;
      try
      {
         // See if the value is an integer
         value = Integer.valueOf(a_sFinalString);
      }
      catch (NumberFormatException e)
      {
         //  Its not numeric. It could be a boolean
         if (a_sFinalString.equalsIgnoreCase("true") ||
             a_sFinalString.equalsIgnoreCase("false"))
            value = Boolean.valueOf(a_sFinalString);

         // If its neither numeric nor Boolean, then
         // its a string. It could be a String or
         // a String array.
         else
         {
            if (a_sFinalString.charAt(0) == '{')  // String Array
            {
               // Text starting with '{' but not ending with '}' leaves value null, and null is
               // returned.
               if (a_sFinalString.endsWith("}"))
                  value = makeStringArray(a_sFinalString.substring(1,a_sFinalString.length()-1));
            }
            else if (a_sFinalString.charAt(0) == '"') // String
            {
               value = a_sFinalString.substring(1,a_sFinalString.length()-1);
            }
            else // getProfileString has already stripped the quotes of a string
               value = a_sFinalString;
         }
      }

      // If an object is not returned, then we need to return null.
      // Someone else will take that as an indication that there
      // won't be anything.
      return value;
   }

   //
   // Convert 'sTokens' into a String array.
   //
   private String []makeStringArray(String sTokens)
   {
      StringTokenizer st = new StringTokenizer(sTokens,",");
      int i;

      i = st.countTokens();
      String[] valueline = new String[i];

      for (i = 0; st.hasMoreTokens() && (i<valueline.length); i++)
      {
         String a_sToken = st.nextToken().trim();
         if ((a_sToken.startsWith("\"")) && a_sToken.endsWith("\""))
            valueline[i] =  a_sToken.substring(1,a_sToken.length()-1);
         else return null;
      }

      return valueline;
   }

   //  @desc Sets the Variable to the specified value using the specified section
   //  @param sSection Section to write in
   //  @param sVariable Variable that is to be written to
   //  @param sValue Value for the variable
   //
   public void setProfileString(String sSection, String sVariable,
                                String sValue)
   {
      try {
        // The read error is ignored so values can be set for a file that does not exist yet.
        if (m_sections == null)
          readINIFile();
      } catch (IOException e) {
      }

      if (m_sections == null)
         m_sections = new Vector();

      String section = sSection.trim();
      String variable = sVariable.trim();
      IniSection a_section = null;
      int i, nSize;

      nSize = m_sections.size();

      for (i = 0; i < nSize; i++)
      {
         a_section = (IniSection) m_sections.elementAt(i);
         if (section.equalsIgnoreCase(a_section.getName()))
            break;
         // Cleared so a_section is null after the loop when no name matched.
         a_section = null;
      }

      if (a_section == null)
      {
         a_section = new IniSection(section);
         // New sections are appended and are written after the existing ones.
         m_sections.addElement(a_section);
      }

      // The value is re-parsed from "name=value". It is trimmed, a blank value is stored as null,
      // and a variable containing '=' is cut at that character.
      a_section.addPair(variable + "=" + sValue);
   }

   //  @desc Sets the Variable to the specified value using the specified section
   //
   public void setProfileString(String section, String variable,
                                String sValue, String comment)
   {
      // The first call creates the section and pair, and the loop then attaches the comment to
      // that same pair. The comment is written verbatim above the pair, so it needs a leading '#'
      // to be read back as a comment rather than as a pair.
      setProfileString(section, variable, sValue);

      int i, nSize;
      IniSection a_section = null;

      nSize = m_sections.size();

      for (i = 0; i < nSize; i++)
         {
            a_section = (IniSection) m_sections.elementAt(i);
            if (section.equalsIgnoreCase(a_section.getName()))
               {
                  a_section.addPair(variable + "=" + sValue, comment);
               }
         }
   }

   //
   // Write the contents of memory to the INI file specified by m_sFileName.
   //
   public void writeINIFile()
      throws IOException
   {
      FileOutputStream boFile;
      OutputStreamWriter boOSW;
      BufferedWriter boBW;
      String sText;
      int i, nSize;

      boFile = new FileOutputStream(new File(m_sFileName));
      boOSW = new OutputStreamWriter(boFile);
      boBW = new BufferedWriter(boOSW);

      // The header is written verbatim, and no line separator is added after it.
      if (m_sHeader != null)
         boBW.write(m_sHeader, 0, m_sHeader.length());

      nSize = m_sections.size();

      for (i = 0; i < nSize; i++)
         {
            IniSection section = (IniSection) m_sections.elementAt(i);

            sText = "[" + section.getName() + "]" + NEW_LINE;

            Vector pairs = section.elements();
            int i2, nSize2;

            nSize2 = pairs.size();
            for (i2 = 0; i2 < nSize2; i2++)
               {
                  IniPair pair = (IniPair) pairs.elementAt(i2);

                  sText = sText + pair.toString() + NEW_LINE;
               }

            sText = sText + NEW_LINE;

            boBW.write(sText, 0, sText.length());
         }

      boBW.close();
      boOSW.close();
      boFile.close();
   }

   //
   // Read the contents of the INI file specified by m_sFileName into memory.
   //
   private void readINIFile()
   throws IOException
   {
      FileInputStream         boFile;
      InputStreamReader       boISR;
      BufferedReader          boBR;
      String                  sLine = null;
      String                  sComment = "";

      // Set before the file is opened, so a missing file leaves an empty section list behind.
      m_sections = new Vector();

      // Create a file input stream, an input stream reader,
      // and a buffered reader based on 'm_sFileName'.
      boFile = new FileInputStream(new File(m_sFileName));
      boISR = new InputStreamReader(boFile);
      boBR = new BufferedReader(boISR);

      IniSection section = null;

      while(true){
         sLine = boBR.readLine();

         if (sLine == null) break;

         sLine = sLine.trim();

         // Ignore anyline that is less than two characters
         if (sLine.length() < 2) continue;
         // If string starts with a '#' then it is a comment or description.
         // Concatenate the existing and next comment with a newline in between them.
         if (sLine.startsWith("#"))
            sComment = sComment + NEW_LINE + sLine;
         // If string starts with a '['
         else if (sLine.startsWith("[") && sLine.endsWith("]"))
         {
            // Removes every bracket, not only the outer pair: "[a[b]]" becomes "a b". Duplicate
            // section names become separate sections, and lookups find only the first.
            sLine = sLine.replace('[', ' ').replace(']', ' ').trim();
            if (sLine.length() < 1) continue;
            section = new IniSection(sLine);
            m_sections.addElement(section);
            sComment = "";
         }
         // If it's neither a section name nor a comment, then it
         // is an attribute value pair. Add it to the current section
         else
         {
            // Pairs before the first section header are dropped together with their comments.
            if (section != null)
               section.addPair(sLine, sComment);
            sComment = "";
         }
      }

      boBR.close();
      boISR.close();
      boFile.close();
   }

   //
   // Main routine that tests the INIFile class implementation
   //
   public static final void main(String args[])
   {
      if (args.length != 1)
      {
         System.out.println("Usage: INIFile filename");
         return;
      }

      INIFile f = new INIFile(args[0]);

      try
      {
         String sBuf = f.getProfileString("General", "TABLESPACE_NAMES", null);

         System.out.println("TABLESPACE_NAMES is : " + sBuf);

         String[] tsnames = (String[]) f.getValue("General", "TABLESPACE_NAMES", null);
         for (int i = 0; i < tsnames.length; i++)
         {
         System.out.println("TABLESPACE_NAME is : " + tsnames[i]);
         }
         System.in.read();
         System.in.read();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }
}

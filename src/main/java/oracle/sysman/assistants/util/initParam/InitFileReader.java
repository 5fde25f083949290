/*
 * Reads a parameter file into a Vector of parameter entries. Physical lines ending in a
 * continuation character are first joined into one logical line, and each logical line is parsed
 * by InitLineParser into alternating name and value tokens plus an optional trailing comment. A
 * name whose value has not appeared yet waits in a pending queue together with any comments read
 * in the meantime. IFILE entries load their included file as soon as they are created, and entries
 * that directly repeat a multi-value name are merged into the earlier entry.
 */
package oracle.sysman.assistants.util.initParam;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

class InitFileReader
{

    /**
     * Any single character in the continuation string marks a line as continued; with these
     * defaults, a trailing backslash is removed and the next line is appended with nothing between
     * them.
     */
    public static final String defaultContinuationChars = "\\";
    public static final String defaultJoinString = "";

    private String continuationChars;
    private String joinString;

    private Vector m_bufferedLineQueue = new Vector();

    private Vector m_paramList = new Vector();

    private String m_fileName;

    private ParameterFactory m_oParameterFactory = ParameterFactory.getParameterFactory();

    /**
     * Element 0 is a parameter name still waiting for its value; any later elements are comment
     * texts read before that value arrived.
     */
    private Vector m_pendingParameterQueue = new Vector();

    // Keep track of the last parameter entry that was loaded.
    private ParameterEntry m_lastParameterEntry = null;

    /**
     * Holds lowercase names, because addParameter lowercases the entry name before looking it up
     * here.
     */
    private Vector m_multiValueParameters = new Vector();

    public InitFileReader(String fileName)
    {
        m_fileName = fileName;

        setContinuationChars(defaultContinuationChars);
        setJoinString(defaultJoinString);

        // Create a list of parameters that can have more that one value
        m_multiValueParameters.addElement("rollback_segments");
        m_multiValueParameters.addElement("control_files");
    }

    public void setContinuationChars(String chars)
    {
        continuationChars = chars;
    }

    public void setJoinString(String chars)
    {
        joinString = chars;
    }

    private void extractParameters(String line) throws IOException
    {
        if (line != null)
        {
            InitLineParser lineParser = new InitLineParser();
            lineParser.parseLine(line);

            if (lineParser.foundTokens())
            {
                Vector tokens = lineParser.getTokens();

                // We need to look at our pending queue to be sure that we notice a commented line
                // before a parameter
                if (hasPendingParameter())
                {
                    // Mark all other lines as comments
                    for (int i = 1; i < m_pendingParameterQueue.size() ; i++)
                        m_paramList.addElement(m_oParameterFactory.createCommentedParameter
                                              (InitLineParser.EOL + (((String)m_pendingParameterQueue.elementAt(i)).trim())));

                    // The first token on this line is the value that completes the pending name,
                    // so the queued comments above are emitted before the parameter itself.
                    addParameter((String)m_pendingParameterQueue.elementAt(0), ((String)tokens.elementAt(0)).trim());

                    // We processed the token.
                    tokens.removeElementAt(0);
                    m_pendingParameterQueue.removeAllElements();
                }

                if (tokens.size() > 0)
                {
                    // Tokens alternate name, value, so size counts whole pairs; for tokens [a, 1,
                    // b], a=1 is added and b is left pending.
                    int size = tokens.size() / 2;

                    for (int i = 0, currIndex = 0; i < size ; i++)
                    {
                        addParameter(((String)tokens.elementAt(currIndex)).trim(), ((String)tokens.elementAt(currIndex + 1)).trim());

                        // Increment the current index by 2
                        currIndex += 2;
                    }

                    // A leftover name without a value is queued until its value is read
                    if ((2 * size) != tokens.size())
                        m_pendingParameterQueue.addElement(tokens.elementAt(tokens.size() - 1));
                }
            }

            if (lineParser.foundComment())
            {
                if (hasPendingParameter())
                {
                    // While a name is pending, the comment is queued so that it is written before
                    // the parameter it interrupted.
                    m_pendingParameterQueue.addElement(lineParser.getComment());
                }
                else
                {
                    // A comment that follows tokens on the same line gets no EOL prefix, so it
                    // stays on that line.
                    if (!lineParser.foundTokens())
                    {
                        // A comment-only line starts on a new line
                        m_paramList.addElement(m_oParameterFactory.createCommentedParameter(InitLineParser.EOL + lineParser.getComment()));
                    }
                    else
                        m_paramList.addElement(m_oParameterFactory.createCommentedParameter(lineParser.getComment()));
                }
            }
        }
    }

    private void addParameter(String name, String value) throws FileNotFoundException, IOException
    {
        Parameter entry = null;
        // For an IFILE entry, the included file is read recursively right away, before the entry
        // is added to the list.
        entry = m_oParameterFactory.createParameter(name.trim(), value.trim());

        // We need to load the parameters in the included parameter.
        if (entry instanceof IFileParameterEntry)
            ((IFileParameterEntry)entry).getInitFile().loadParameters();
        else
        {
            // m_lastParameterEntry is non-null only right after a multi-value parameter, so only
            // back-to-back entries with the same name are merged.
            if (m_lastParameterEntry != null && m_lastParameterEntry instanceof ParameterEntry)
            {
                // We previously saved an entry
                if (m_lastParameterEntry.getName().equalsIgnoreCase(entry.getName()))
                {
                    // Just merge the settings and return.
                    m_lastParameterEntry.setValue(InitLineParser.getMergedValues(m_lastParameterEntry.getValue(), entry.getValue()));
                    // Removing and re-adding moves the merged entry to the end of the list; the
                    // newly created entry is dropped. Example: control_files=a then
                    // control_files=b leaves one entry with value "a b".
                    m_paramList.removeElement(m_lastParameterEntry);
                    m_paramList.addElement(m_lastParameterEntry);
                    return;
                }
            }
        }

        m_paramList.addElement(entry);

        // If it's a multi parameter type then save it
        if (m_multiValueParameters.contains(entry.getName().toLowerCase()))
            m_lastParameterEntry = (ParameterEntry)entry;
        else
            m_lastParameterEntry = null;
    }

    private boolean hasPendingParameter()
    {
        // Just test if our size is not 0
        return (!(m_pendingParameterQueue.size() == 0));
    }



    public Vector readInitFile() throws FileNotFoundException, IOException
    {
        BufferedReader reader = null;

        try
        {
            // The reader is closed in the finally block even when parsing throws.
            reader = new BufferedReader(new FileReader(m_fileName));
            String line = null;
            while ((line = getAContinuousLine(reader)) != null)
                extractParameters(line);
        }
        finally
        {
            if (reader != null)
                reader.close();
        }

        // Returns the internal list itself, which keeps the entries from every call.
        return m_paramList;
    }

    private String getAContinuousLine(BufferedReader reader) throws IOException
    {
        String line = reader.readLine();

        if (line != null)
        {
            char joinChar = endsWithAnyCharIn(continuationChars, line);

            while (joinChar != Character.MAX_VALUE)
            {
                String nextLine = reader.readLine();

                if (nextLine != null)
                {
                    // The line ends with joinChar, so its last occurrence is the trailing one; for
                    // "x=1\" followed by "2" the result is "x=12".
                    int index = line.lastIndexOf(joinChar);
                    line = line.substring(0, index) + joinString + nextLine;
                    joinChar = endsWithAnyCharIn(continuationChars, line);
                }
                else
                    joinChar = Character.MAX_VALUE; // exit loop
            }
        }

        return line;
    }

    private char endsWithAnyCharIn(String sequence, String line)
    {
        // Character.MAX_VALUE serves as the "no match" result, including for an empty sequence;
        // otherwise the first character of the sequence that the line ends with is returned.
        char endsWith = Character.MAX_VALUE;

        boolean endWithFound = false;
        int index = 0;

        while (index < sequence.length() && !endWithFound)
        {
            endsWith = sequence.charAt(index);
            endWithFound = line.endsWith(String.valueOf(endsWith));
            index++;
        }

        return endWithFound ? endsWith : Character.MAX_VALUE;
    }
}

package oracle.sysman.assistants.util.initParam;

import java.util.Vector;

/**
 * Provides facilities to parse strings on init files.  This parser parses one line
 * at a time.
 */

class InitLineParser
{

    // Default new line separator.
    static final String EOL = System.getProperty("line.separator");

    public static final char DELIMITER_CHAR = '=';
    public static final String DELIMITER = String.valueOf(DELIMITER_CHAR);
    public static final char COMMENT_CHAR = '#';
    public static final char SPACE_CHAR = ' ';
    public static final String COMMENT_CHARACTER_STRING = String.valueOf(COMMENT_CHAR);

    public static final String LIST_BEGIN = "(";
    public static final String LIST_END = ")";
    public static final String LIST_DELIM = ",";

    public static final char ESCAPE_CHAR = '\\'; // individual backslash
    public static final char SINGLE_QUOTE_CHAR = '\'';
    public static final char DOUBLE_QUOTE_CHAR = '"';

    private Vector m_tokens = new Vector();
    private String m_comment = null;

    public InitLineParser()
    {
    }

    public void resetParse()
    {
        m_tokens = new Vector();
        m_comment = null;
    }

    public void parseLine(String line)
    {
        // Make sure we start clean.
        resetParse();

        // A blank line is kept as its own comment, so it has no tokens but foundComment() is true.
        if (line.trim().length() == 0)
        {
            m_comment = line;
            return;
        }

        StringBuffer tempToken = new StringBuffer();

        char currentChar = 0;
        boolean escaped = false;
        boolean doubleQuoted = false;
        boolean singleQuoted = false;
        boolean dataPending = true;

        int index = 0;

        // Parsing stops at the first '#' outside quotes and not escaped; the rest of the line, '#'
        // included, becomes the comment.
        while (dataPending && index < line.length())
        {
            currentChar = line.charAt(index);

            // lets go throught the kind of characters that delimit the line.
            switch(currentChar)
            {
                // Quotes toggle even when escaped and are kept in the token; a double quote inside
                // single quotes still toggles doubleQuoted.
                case DOUBLE_QUOTE_CHAR: // Double Quote
                doubleQuoted = !doubleQuoted;
                tempToken.append(String.valueOf(currentChar));
                break;

                case COMMENT_CHAR:  // We will assume this is a hash comment.
                if ((escaped || doubleQuoted || singleQuoted))
                    tempToken.append(String.valueOf(currentChar));
                else
                {
                    m_comment = line.substring(index);
                    dataPending = false;
                }

                break;

                case SINGLE_QUOTE_CHAR:
                singleQuoted = !singleQuoted;   // There is a single quote in the line so toggle the flag.
                tempToken.append(String.valueOf(currentChar));
                break;

                case DELIMITER_CHAR: // Delimiter

                // An escaped or quoted delimiter is treated as a normal character
                if (!(escaped || doubleQuoted || singleQuoted))
                {
                    // The text before '=' holds the previous value and the next name, split at the
                    // last space. In a=x y b=2 the second '=' sees x y b, giving x y and b. So a
                    // name cannot contain a space, and only a space, not a tab, separates it.
                    if (tempToken.length() != 0)
                    {
                        String sTempToken = tempToken.toString();
                        sTempToken = sTempToken.trim();
                        int indexOfLastSpace = sTempToken.lastIndexOf(" ");
                        if (indexOfLastSpace != -1)
                        {
                            addToken(m_tokens, sTempToken.substring(0, indexOfLastSpace).trim());
                            addToken(m_tokens, sTempToken.substring(indexOfLastSpace + 1));
                        }
                        else
                            addToken(m_tokens, tempToken.toString().trim());
                    }

                    tempToken.setLength(0);
                }
                else
                    tempToken.append(String.valueOf(currentChar));

                break;

                case ESCAPE_CHAR: // Escape character
                // A second backslash cancels the first. Any ordinary character clears the flag,
                // while quotes, '=' and '#' leave it set.
                escaped = !escaped;   // Toggle the escape flag.
                tempToken.append(String.valueOf(currentChar));
                break;

                default:
                if (escaped)
                    escaped = false;

                tempToken.append(String.valueOf(currentChar));
            } // switch(currentChar);

            index++; // Go to the next character index.
        }

        // Whatever follows the last '=' is the final token.
        if (tempToken.length() != 0)
            addToken(m_tokens, tempToken.toString().trim());
    }

    // Does not add the token if it is empty
    private void addToken(Vector vector, String token)
    {
        // Empty tokens are dropped, so =5 yields only [5].
        String sToken = token.trim();

        if (sToken.length() > 0)
            vector.addElement(sToken);
    }

    public Vector getTokens()
    {
        return m_tokens;
    }

    public boolean foundTokens()
    {
        return ((m_tokens.size() == 0) ? false : true);
    }

    public String getComment()
    {
        return m_comment;
    }

    public boolean foundComment()
    {
        return ((m_comment == null) ? false : true);
    }

    /**
     * Merges two settings of a multi-value parameter. Two bracketed lists are joined into one
     * list, and two plain values are joined with a space. In a mix, the plain one is bracketed
     * first: (a, b) with c d gives (a, b , c , d).
     */
    public static String getMergedValues(String value1, String value2)
    {
        String sZeroedValue1 = value1.trim();
        String sZeroedValue2 = value2.trim();

        // Stays true for the mixed case, where one side has been converted.
        boolean bracketedFormat = true;

        boolean value1IsInBracketFormat = hasBracketedFormat(sZeroedValue1);
        boolean value2IsInBracketFormat = hasBracketedFormat(sZeroedValue2);

        if (value1IsInBracketFormat && value2IsInBracketFormat)
            bracketedFormat = true;
        else if (!value1IsInBracketFormat && !value2IsInBracketFormat)
            bracketedFormat = false;
        else if (!hasBracketedFormat(sZeroedValue1))   // value1 is not bracketed format convert it
            sZeroedValue1 = toBracketedFormat(sZeroedValue1);
        else
            sZeroedValue2 = toBracketedFormat(sZeroedValue2);

        // Merge The Settings
        if (bracketedFormat)
            return getMergedValuesWithBracketedFormat(sZeroedValue1, sZeroedValue2);
        else
            return getMergedValuesWithPlainFormat(sZeroedValue1, sZeroedValue2);
    }

    private static boolean hasBracketedFormat(String zeroedValue)
    {

        // Both ends are required: (a is not bracketed.
        if (zeroedValue.startsWith(LIST_BEGIN) && zeroedValue.endsWith(LIST_END))
            return true;
        return false;
    }

    private static String getMergedValuesWithBracketedFormat(String zeroedValue1, String zeroedValue2)
    {
        // Merge values. To get rid of the end )
        StringBuffer newSettings = new StringBuffer(zeroedValue1.substring(0, zeroedValue1.length() - LIST_END.length()));

        // Add the list delmeter and the new value.  To get rid of the begin (
        newSettings.append(" " + LIST_DELIM + " " + zeroedValue2.substring(LIST_BEGIN.length()));

        return newSettings.toString();
    }

    private static String getMergedValuesWithPlainFormat(String zeroedValue1, String zeroedValue2)
    {
        return (zeroedValue1 + ' ' + zeroedValue2);
    }

    /**
     * Splits on spaces only, and runs of spaces count once. Commas and quotes are not looked at,
     * so a quoted value containing a space is split: a,b  c gives (a,b , c). Expects a trimmed
     * value, as getMergedValues passes; a leading space adds an empty first element.
     */
    public static String toBracketedFormat(String zeroedValue)
    {
        if (hasBracketedFormat(zeroedValue))
            return zeroedValue;

        StringBuffer bracketedValue = new StringBuffer(LIST_BEGIN);
        StringBuffer tempToken = new StringBuffer();

        char currentChar = 0;
        boolean isBlank = false;
        boolean isFirstValue = true;
        boolean moreData = true;

        int i;
        for (i = 0 ; moreData && i < zeroedValue.length(); i++)
        {
            currentChar = zeroedValue.charAt(i);

            // lets go throught the kind of characters that delimit the line.
            switch(currentChar)
            {
                case SPACE_CHAR:

                if (!isBlank)
                {
                    // Append the value
                    if (isFirstValue)
                    {
                        bracketedValue.append(tempToken.toString());
                        isFirstValue = false;
                    }
                    else // Not first value therefore add apend a delimitor
                        bracketedValue.append(" " + LIST_DELIM + " " + tempToken.toString());

                    // Reset the token
                    tempToken.setLength(0);
                    isBlank = true;
                }
                break;

                default:
                if (isBlank)
                    isBlank = false;
                tempToken.append(String.valueOf(currentChar));
            } // switch(currentChar);

        }

        // Append the value
        if (tempToken.length() != 0)
        {
            if (isFirstValue)
                bracketedValue.append(tempToken.toString());
            else // Not first value therefore add apend a delimitor
                bracketedValue.append(" " + LIST_DELIM + " " + tempToken.toString());
        }

        bracketedValue.append(LIST_END);
        return bracketedValue.toString();
    }

    public static void main(String argv[])
    {
        // The usage line is only printed; the fixed example below runs whatever the arguments.
        if (argv.length != 2)
            System.out.println("USAGE: InitLineParser <string to parse 1> <string to parse 2>");

        new InitLineParser();
        System.out.println("The merger value is <" + getMergedValues("(\"d:\\oracle815\\orada \\ctl01.ctl\", RBS2)", "RBS3 \"d:\\oracle815\\oradata\\orcl815\\control04.ctl\"") + ">");
    }
}

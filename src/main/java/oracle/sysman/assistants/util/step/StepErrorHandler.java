package oracle.sysman.assistants.util.step;

import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;

/**
 * This is a concerete implementation of SQLErrorHandler to catch error related to a, Step Execution
 * The algorithm is enveloped of following rules in this order.
 * <p>
 * 1. If set AnyErrorFatal flag are set, any error that it gets is fatal, return false to caller.<br>
 * 2. If set AnyErrorIgnorable flag are set, any error that it gets is ignorable, return true to caller
 */
public class StepErrorHandler implements SQLErrorHandler
{
    /**
     * This is the internal list of ignorable error of type String
     */
    protected Hashtable m_ignorableErrorTable = new Hashtable();

    /**
     * This is the internal list of fatal error of type String
     */
    protected Hashtable m_fatalErrorTable = new Hashtable();

    private ErrorListener m_errorListener;
    /**
     * Checked before any message is parsed. The fatal flag is tested first, so with both flags set
     * every call returns false.
     */
    private boolean m_bAnyErrorFatal = false;
    private boolean m_bAnyErrorIgnorable = false;

    /**
     * Non Api method to handle error
     */
    public boolean handleError(String errorMsg)
    {
        // Wraps the single message so both overloads follow the same rules.
        return handleError(new String[]{errorMsg});
    }

    /**
     * This method implements error handle work by catching errors
     * It actually catches error and parses the error string to extract the ORA- error code and its message
     */
    public boolean handleError(String errorMsgs[])
    {
        int index;
        int colonIndex;
        // If set flags says so, error is fatal
        if (m_bAnyErrorFatal)
        {
            // Returns before the listener is told anything, so gotError is not called while a flag
            // is set.
            return false;
        }
        // If set flags says so, error is ignorable
        else if (m_bAnyErrorIgnorable)
        {
            return true;
        }
        // loop thrugh all error message
        for (index = 0; index < errorMsgs.length; index++)
        {
            // check to see if the message carries an error code before a ':'
            if ((colonIndex = errorMsgs[index].indexOf(":")) != -1)
            {
                // Only messages with a ':' count as errors; a message without one is skipped and
                // cannot make the result false. The code is the trimmed text before the first ':',
                // so "ORA-00942: table or view does not exist" looks up "ORA-00942".
                if (m_errorListener != null)
                {
                    // The listener hears of every coded message, ignorable ones included, before
                    // the lookup.
                    m_errorListener.gotError();
                }
                // Error string seperator
                String errCode = errorMsgs[index].substring(0, colonIndex).trim();
                // Now the error is valid, error look up
                if (!m_ignorableErrorTable.containsKey(errCode))
                {
                    // Now the error is valid, error is not ignorable, throw message back to dialog
                    // to ask for an "ignore this error ?" choice from user
                    if (m_errorListener == null)
                    {
                        // The fatal table is consulted only when a listener is set; without one,
                        // any code not ignorable returns false, fatal or not.
                        return false; // nobody to ask, treat the error as not ignorable
                    }
                    else if (m_fatalErrorTable.containsKey(errCode))
                    {
                        // otherwise throwit it back out to allow cancel to be handle
                        m_errorListener.handleFatalError(errorMsgs);
                        // The first code that is not ignorable ends the scan, and later messages
                        // in the array are not examined. The whole array goes to the listener, not
                        // only the offending message.
                        return false; // fatal error, caller must stop
                    }
                    else
                    {
                        // throwit it back out to allow cancl to be handle
                        return m_errorListener.handleNonIgnorableError(errorMsgs);  // give user a choice to continue or abort
                    }
                }
            }
        }
        // All errors had been gone through, tell the caller true
        return true;
    }

    /**
     * allow ignorable error
     *
     * @param err addIgnorable Error
     */
    public void addIgnorableError(String err)
    {
        // The stored value is a registration count starting at 0. The first add stores 0 and each
        // further add raises it by one, so three adds of the same code store 2.
        int val = 0;
        Object o = m_ignorableErrorTable.get(err);
        if (o != null)
        {
            val = ((Integer) o).intValue();
            val++;
        }
        // register/re-register the error
        m_ignorableErrorTable.put(err, new Integer(val));
        Trace.out("adding Ignorable Error: " + err);
    }

    /**
     * disable ignorable error
     *
     * @param err remove ignorable Error
     */
    public void removeIgnorableError(String err)
    {
        // Each remove undoes one add. A count above 0 is lowered and only a count of 0 drops the
        // key, so a code added three times needs three removes before it stops being ignorable.
        // Removing an unknown code changes nothing but still traces.
        int val = 0;
        Object o = m_ignorableErrorTable.get(err);
        if (o != null)
        {
            if (((Integer) o).intValue() > 0)
            {
                val = ((Integer) o).intValue();
                val--;
                m_ignorableErrorTable.put(err, new Integer(val));
            }
            else
            {
                m_ignorableErrorTable.remove(err);
            }
        }
        Trace.out("removing Ignorable Error: " + err);
    }

    /**
     * Set a list of ignorable error to by handled
     *
     * @param ignorableErrorsList List of vector wanting handler to handle
     */
    public void setIgnorableErrors(Vector ignorableErrorsList)
    {
        // Each element goes through addIgnorableError, so codes already present get their count
        // raised. Elements must be Strings or the cast throws ClassCastException.
        for (int i = 0; i < ignorableErrorsList.size(); i++)
        {
            String err = (String) ignorableErrorsList.elementAt(i);
            addIgnorableError(err);
        }
    }

    // fatal error vector list related members functions
    /**
     * allow fatal error
     *
     * @param err addfatal Error
     */
    public void addFatalError(String err)
    {
        // Same counting as addIgnorableError: the first add stores 0.
        int val = 0;
        Object o = m_fatalErrorTable.get(err);
        if (o != null)
        {
            val = ((Integer) o).intValue();
            val++;
        }
        // register/re-register the error
        m_fatalErrorTable.put(err, new Integer(val));
        Trace.out("adding Fatal Error: " + err);
    }

    /**
     * disable Fatal error
     *
     * @param err remove fatal Error
     */
    public void removeFatalError(String err)
    {
        // Same counting as removeIgnorableError, but nothing is traced.
        int val = 0;
        Object o = m_fatalErrorTable.get(err);
        if (o != null)
        {
            if (((Integer) o).intValue() > 0)
            {
                val = ((Integer) o).intValue();
                val--;
                m_fatalErrorTable.put(err, new Integer(val));
            }
            else
            {
                m_fatalErrorTable.remove(err);
            }
        }
    }

    /**
     * Set a list of fatal error to by handled
     *
     * @param fatalErrorsList List of vector wanting handler to handle
     */
    public void setFatalErrors(Vector fatalErrorsList)
    {
        for (int i = 0; i < fatalErrorsList.size(); i++)
        {
            String err = (String) fatalErrorsList.elementAt(i);
            addFatalError(err);
        }
    }

    /**
     * This API method set all error as fatal error, after this, handleError(String[]) method
     * will return false right away allowing caller to exit
     *
     * @param bAnyErrorFatal
     */
    public void setAnyErrorFatal(boolean bAnyErrorFatal)
    {
        m_bAnyErrorFatal = bAnyErrorFatal;
    }

    /**
     * returns the m_bAnyErrorFatal
     *
     * @return the value of the flag set via setAnyErrorFatal(boolean)
     */
    public boolean isAnyErrorFatal()
    {
        return m_bAnyErrorFatal;
    }

    /**
     * This API method set all error as ignorable error, after this, handleError(String[]) method
     * will return true right away allowing caller to continue
     *
     * @param bAnyErrorIgnorable
     */
    public void setAnyErrorIgnorable(boolean bAnyErrorIgnorable)
    {
        m_bAnyErrorIgnorable = bAnyErrorIgnorable;
    }

    /**
     * returns the m_bAnyErrorIgnorable
     *
     * @return the value of the flag set via setAnyErrorIgnorable(boolean)
     */
    public boolean isAnyErrorIgnorable()
    {
        return m_bAnyErrorIgnorable;
    }

    /**
     * set an error listener(a dialog, etc) to catch event triggered by this handler
     *
     * @param errorListener error listener to set
     */
    public void setErrorListener(ErrorListener errorListener)
    {
        m_errorListener = errorListener;
    }

    /**
     * get the currently set error listener
     *
     * @return the currently set error listener
     */
    public ErrorListener getErrorListener()
    {
        return m_errorListener;
    }

    public void clearErrors()
    {
        // Drops every registration whatever its count. The two flags and the listener are kept.
        m_ignorableErrorTable.clear();
        m_fatalErrorTable.clear();
    }

    public void removeFatalErrors(Vector fatalErrorsList)
    {
        // Each element undoes one earlier add of that code.
        for (int i = 0; i < fatalErrorsList.size(); i++)
        {
            String err = (String) fatalErrorsList.elementAt(i);
            removeFatalError(err);
        }
        return;
    }

    public void removeIgnorableErrors(Vector ignorableErrorsList)
    {
        for (int i = 0; i < ignorableErrorsList.size(); i++)
        {
            String err = (String) ignorableErrorsList.elementAt(i);
            removeIgnorableError(err);
        }
        return;
    }

}

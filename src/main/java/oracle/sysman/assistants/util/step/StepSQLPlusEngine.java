package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.sqlEngine.SQLPlusEngine;

/**
 * The sqlplus session of a step: a SQLPlusEngine used as a StepSQLInterface.
 */
public class StepSQLPlusEngine extends SQLPlusEngine implements StepSQLInterface
{
    public StepSQLPlusEngine(OracleHome home, String sid) throws IOException
    {
        super(sid, home);
    }

    /**
     * Nothing to open: every step sets its spool log itself right after this call.
     */
    public void setSqlStepLogging(String logFileName) throws IOException
    {
    }
}

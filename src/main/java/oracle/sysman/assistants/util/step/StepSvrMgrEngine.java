package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.sqlEngine.ServerManagerEngine;

/**
 * The svrmgrl session of a step: a ServerManagerEngine used as a StepSQLInterface.
 */
public class StepSvrMgrEngine extends ServerManagerEngine implements StepSQLInterface
{
    public StepSvrMgrEngine(OracleHome home, String sid) throws IOException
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

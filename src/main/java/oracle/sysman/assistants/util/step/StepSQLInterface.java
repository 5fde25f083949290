package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.sqlEngine.SQLInterface;

/**
 * The SQL interface steps use: a SQLInterface that also opens the step's own SQL log.
 */
public interface StepSQLInterface extends SQLInterface
{
  public void setSqlStepLogging(String logFileName) throws IOException;
}

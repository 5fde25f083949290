package oracle.sysman.assistants.util.progress;

/**
 * Told when a cancelled thread did not end by itself and had to be stopped.
 */
public interface CancellationReporter
{
    public void threadForciblyTerminated();
}

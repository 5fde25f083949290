package oracle.sysman.assistants.util;

/**
 * The long-running work a WaitDialog runs while it shows.
 */
public interface WaitDialogProcess
{
  public void doProcessing();
}

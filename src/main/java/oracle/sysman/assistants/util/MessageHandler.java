/*
 * Abstract base for user-facing message dialogs: each convenience overload of showMessage forwards
 * to the single abstract five-argument form, which a subclass implements and whose int result is
 * meant to be one of the *_PRESSED codes. The constants fall into three groups: message severity,
 * button-set choice and pressed-button result. The constructor reads the default subtitle from
 * UtilResource under the ERROR_SUBTITLE key.
 */
package oracle.sysman.assistants.util;

public abstract class MessageHandler
{
  public static final int INFO          = 0;
  public static final int WARNING       = 1;
  public static final int FATAL         = 2;

  public static final int OK_CANCEL     = 0;
  public static final int OK            = 1;
  public static final int IGNORE_ABORT  = 2;
  public static final int YES_NO        = 3;
  public static final int RETRY_ABORT   = 4;
  public static final int RETRY_IGNORE  = 5;
  public static final int IGNORE_ABORT_SKIP = 6;
  public static final int RETRY_CONTINUE = 7;
  public static final int CONTINUE_ABORT = 8;
  public static final int RAW_FS  = 9;
  public static final int RAW_CFS = 10;
  public static final int SKIP_ABORT = 11;

  public static final int OK_PRESSED     = 0;
  public static final int CANCEL_PRESSED = 1;
  public static final int IGNORE_PRESSED = 2;
  public static final int ABORT_PRESSED  = 3;
  public static final int YES_PRESSED    = 4;
  public static final int NO_PRESSED     = 5;
  public static final int RETRY_PRESSED  = 6;
  public static final int SKIP_PRESSED   = 7;
  public static final int CONTINUE_PRESSED = 8;
  public static final int RAW_PRESSED    = 9;
  public static final int CFS_PRESSED    = 10;
  public static final int FS_PRESSED     = 11;

  protected String m_title = "";
  protected String m_subTitle = "";

  protected MessageHandler(String title)
  {
    m_title = title;
    m_subTitle = UtilResource.getUtilResource().getStringResource().getString("ERROR_SUBTITLE");
  }

  public int showMessage(String message)
  {
    return showMessage(message, INFO);
  }

  public int showMessage(String message, int messageType)
  {
    // The shorter overloads default to buttonsType 1 (OK) with default button 0.
    return showMessage(message, m_subTitle, messageType, 1, 0);
  }

  public int showMessage(String message, String subtitle, int messageType)
  {
    return showMessage(message, subtitle, messageType, 1, 0);
  }

  public int showMessage(String message, int messageType, int buttonsType, int defaultButton)
  {
    // Unlike the other overloads, this passes a null subtitle rather than m_subTitle, so the
    // subclass decides what a missing subtitle shows.
    return showMessage(message, null, messageType, buttonsType, defaultButton);
  }

  public abstract int showMessage(String message, String subtitle, int messageType, int buttonsType, int defaultButton);


}

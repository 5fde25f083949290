/*
 * Shows modal EWT alert dialogs for MessageHandler requests and turns the user's click back into
 * one of MessageHandler's *_PRESSED codes. showMessage maps the message type to an alert type,
 * labels the alert's button slots from the localized message-box resource according to the button
 * set, marks the requested default, sets the title, then runs the alert. getButtonPressed then
 * translates the returned slot for that same button set. The two switches must stay in step: a
 * button set handled in only one of them either keeps the alert's stock buttons or returns 0.
 */
package oracle.sysman.assistants.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import oracle.ewt.alert.Alert;
import oracle.ewt.alert.BaseAlert;

/**
 * Class is used by the UI to display utility dialogs. 
 */
public class UIMessageHandler extends MessageHandler
{
  /**
   * Owner frame passed to each Alert created in showMessage.
   */
  private Frame m_topFrame;

  /**
   * Construct a UI Message Handler.
   * @param argFrame - top level frame
   * @param title - messages will display this as a title
   */
  public UIMessageHandler(Frame argFrame, String title)
  {
    // The superclass keeps the title as m_title, which showMessage uses as the whole dialog title
    // or as its prefix.
    super(title);
    m_topFrame = argFrame;
  }

  /**
   * Implementation of the <code>showMessage</code> method.
   * This method displays messages through EWT's Alert dialog.
   * @param msg The message to displays
   * @param subtitle subtitle of the message
   * @param msgType Type of Message box to display
   * @param buttonTypes Types of Buttons to Display in a Message Box
   * @param defaultButton Which one of the above button is the default
   * @return Button which was pressed when the user closed the dialog
   */
  public int showMessage(String msg, String subtitle, int msgType, int buttonTypes, int defaultButton)
  {
    ResourceBundle messageResource = UtilResource.getUtilResource().getLocalizedMessageBoxResource();
    // Set up the Alert type to use
    int realMsgType;
    // INFO, WARNING and FATAL each get their own EWT alert type code; any other msgType falls back
    // to the same code as FATAL.
    switch (msgType)
    {
      case INFO:
        realMsgType = 2;
        break;
      case WARNING:
        realMsgType = 1;
        break;
      case FATAL:
        realMsgType = 0;
        break;
      default:
        realMsgType = 0;
    }

    // Alert with the first (1) and cancel (4) button slots
    Alert alert = new Alert(m_topFrame, msg, realMsgType, 5);

    // Slot 1 holds the first choice and slot 4 the second. The default is moved to slot 4 only
    // when defaultButton names the second choice, so any other value, including one that is not in
    // the set, leaves the alert's own default. A buttonTypes value not listed here keeps the
    // alert's stock labels.
    switch (buttonTypes)
    {
      case YES_NO:
        alert.setButtonLabel(1, messageResource.getString("yesLabel"));
        alert.setButtonLabel(4, messageResource.getString("noLabel"));
        if (defaultButton == NO_PRESSED)
          alert.setDefaultButton(4);
        break;
      case RETRY_ABORT:
        alert.setButtonLabel(1, messageResource.getString("retryLabel"));
        alert.setButtonLabel(4, messageResource.getString("abortLabel"));
        if (defaultButton == ABORT_PRESSED)
          alert.setDefaultButton(4);
        break;
      case RETRY_IGNORE:
        alert.setButtonLabel(1, messageResource.getString("retryLabel"));
        alert.setButtonLabel(4, messageResource.getString("ignoreLabel"));
        if (defaultButton == IGNORE_PRESSED)
          alert.setDefaultButton(4);
        break;
      case IGNORE_ABORT:
        alert.setButtonLabel(1, messageResource.getString("ignoreLabel"));
        alert.setButtonLabel(4, messageResource.getString("abortLabel"));
        if (defaultButton == ABORT_PRESSED)
          alert.setDefaultButton(4);
        break;
      case OK_CANCEL:
        alert.setButtonLabel(1, messageResource.getString("okLabel"));
        alert.setButtonLabel(4, messageResource.getString("cancelLabel"));
        if (defaultButton == CANCEL_PRESSED)
          alert.setDefaultButton(4);
        break;
      case CONTINUE_ABORT:
        alert.setButtonLabel(1, messageResource.getString("continueLabel"));
        alert.setButtonLabel(4, messageResource.getString("abortLabel"));
        if (defaultButton == ABORT_PRESSED)
          alert.setDefaultButton(4);
        break;
      case RETRY_CONTINUE:
        alert.setButtonLabel(1, messageResource.getString("retryLabel"));
        alert.setButtonLabel(4, messageResource.getString("continueLabel"));
        if (defaultButton == CONTINUE_PRESSED)
          alert.setDefaultButton(4);
        break;
      // OK shows a single button: the cancel component is removed from the alert instead of being
      // relabelled, and no default is set.
      case OK:
        alert.setButtonLabel(1, messageResource.getString("okLabel"));
        ((BaseAlert) alert).removeComponent(((BaseAlert) alert).getCancelComponent());
        break;
      case IGNORE_ABORT_SKIP:
        // Three buttons: also uses the slot 2
        alert = new Alert(m_topFrame, msg, realMsgType, 7);
        alert.setButtonLabel(1, messageResource.getString("ignoreLabel"));
        alert.setButtonLabel(4, messageResource.getString("abortLabel"));
        alert.setButtonLabel(2, messageResource.getString("skipLabel"));
        // Unlike the two-button cases, each of the three choices can be made the default, slot 1
        // included; an unmatched defaultButton leaves the default unchanged.
        if (defaultButton == IGNORE_PRESSED)
          alert.setDefaultButton(1);
        else if (defaultButton == ABORT_PRESSED)
          alert.setDefaultButton(4);
        else if (defaultButton == SKIP_PRESSED)
          alert.setDefaultButton(2);
        break;
      case RAW_FS:
        alert.setButtonLabel(1, messageResource.getString("rawDFLabel"));
        alert.setButtonLabel(4, messageResource.getString("fsDFLabel"));
        if (defaultButton == FS_PRESSED)
          alert.setDefaultButton(4);
        break;
      case RAW_CFS:
        alert.setButtonLabel(1, messageResource.getString("rawDFLabel"));
        alert.setButtonLabel(4, messageResource.getString("cfsDFLabel"));
        if (defaultButton == CFS_PRESSED)
          alert.setDefaultButton(4);
        break;
      case SKIP_ABORT:
        alert.setButtonLabel(1, messageResource.getString("skipLabel"));
        alert.setButtonLabel(4, messageResource.getString("abortLabel"));
        if (defaultButton == ABORT_PRESSED)
          alert.setDefaultButton(4);
        break;
    }

    // A subtitle counts only if it has non-blank text. With the title "Testing", the subtitle
    // "Disk" gives "Testing : Disk", while null or "  " gives just "Testing".
    if ((subtitle != null) && (subtitle.trim().length() != 0))
      ((Dialog) alert).setTitle(m_title + " : " + subtitle);
    else
      ((Dialog) alert).setTitle(m_title);

    // Display Dialog and get user response.
    int retValue = alert.runAlert();

    // runAlert returns the slot number of the chosen button, and only the button set can turn that
    // number into a *_PRESSED code.
    return getButtonPressed(retValue, buttonTypes);
  }

  /*
   * Decide which button was pressed
   */
  private int getButtonPressed(int retItemValue, int buttonTypes)
  {
    // Stays 0 when buttonTypes is not handled below, or when a three-button alert returns a slot
    // other than 1, 4 or 2.
    int btnPressed = 0;
    switch (buttonTypes)
    {
      // For two-button sets only slot 1 is tested, so any other return value counts as the second
      // choice: slot 4, or whatever the alert yields when it is closed another way.
      case YES_NO:
        btnPressed = (retItemValue == 1) ? YES_PRESSED : NO_PRESSED;
        break;
      case RETRY_ABORT:
        btnPressed = (retItemValue == 1) ? RETRY_PRESSED : ABORT_PRESSED;
        break;
      case RETRY_IGNORE:
        btnPressed = (retItemValue == 1) ? RETRY_PRESSED : IGNORE_PRESSED;
        break;
      case OK_CANCEL:
        btnPressed = (retItemValue == 1) ? OK_PRESSED : CANCEL_PRESSED;
        break;
      case IGNORE_ABORT:
        btnPressed = (retItemValue == 1) ? IGNORE_PRESSED : ABORT_PRESSED;
        break;
      case CONTINUE_ABORT:
        btnPressed = (retItemValue == 1) ? CONTINUE_PRESSED : ABORT_PRESSED;
        break;
      case RETRY_CONTINUE:
        btnPressed = (retItemValue == 1) ? RETRY_PRESSED : CONTINUE_PRESSED;
        break;
      case OK:
        // The single-button alert always reports OK, whatever the alert returned.
        btnPressed = OK_PRESSED;
        break;
      case RAW_FS:
        btnPressed = (retItemValue == 1) ? RAW_PRESSED : FS_PRESSED;
        break;
      case RAW_CFS:
        btnPressed = (retItemValue == 1) ? RAW_PRESSED : CFS_PRESSED;
        break;
      case SKIP_ABORT:
        btnPressed = (retItemValue == 1) ? SKIP_PRESSED : ABORT_PRESSED;
        break;
      case IGNORE_ABORT_SKIP:
        if (retItemValue == 1)
          btnPressed = IGNORE_PRESSED;
        else if (retItemValue == 4)
          btnPressed = ABORT_PRESSED;
        else if (retItemValue == 2)
          btnPressed = SKIP_PRESSED;
    }
    return btnPressed;
  }

  /**
   * Manual check: prints one localized label to show the resource bundle loads, then shows a FATAL
   * Continue/Abort alert with Continue as the default, through MessageHandler's four-argument
   * showMessage, and prints the choice. The alert's owner frame is never made visible.
   */
  public static void main(String[] args)
  {
    ResourceBundle messageResource = UtilResource.getUtilResource().getLocalizedMessageBoxResource();
    System.out.println("Message string = " + messageResource.getString("skipLabel"));
    MessageHandler msgHandle = new UIMessageHandler(new Frame(), "Testing");
    int ret = msgHandle.showMessage("Error message", FATAL, CONTINUE_ABORT, CONTINUE_PRESSED);
    switch (ret)
    {
      case CONTINUE_PRESSED:
        System.out.println("CONTINUE_PRESSED");
        break;
      case ABORT_PRESSED:
        System.out.println("Abort PRESSED");
        break;
    }
  }
}

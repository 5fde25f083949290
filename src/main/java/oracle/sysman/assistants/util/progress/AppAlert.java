package oracle.sysman.assistants.util.progress;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Hashtable;

import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.util.WindowUtils;

//
// Reusable base class so application doesn't have to supply it
// every time.
//
public class AppAlert extends Alert
{
    /** Construct a new AppAlert and initialized attributed */
    public AppAlert(Dialog parent, String message, int messageType, int buttonMask) {
        super(parent, message, messageType, buttonMask);
        setTitle(messageType);
    }

    /** Construct a new AppAlert and initialized attributed */
    public AppAlert(Frame parent, String message, int messageType, int buttonMask) {
        super(parent, message, messageType, buttonMask);
        setTitle(messageType);
    }

     /** Set the default alert title */
     public static void setAppAlertTitle(String title) {
        // Only the first default title takes effect, because putTitle never replaces a title that
        // is already stored.
        putTitle(title, DEFAULT_TITLE);
    }

    /** Set the alert title for the given alert type */
    public static void setAppAlertTitle(String   title,
                                        int alertType) {
        putTitle(title, alertType);
    }

    /** Get the alert title for the given alert type, falling back to the default title */
    public static String getAppAlertTitle(int alertType) {
        // A title set for this alert type wins; the default title is used only when none was set
        // for it.
        String title = getTitle(alertType);

        if (title == null) {
            title = getTitle(DEFAULT_TITLE);
        }
        return (title);
    }

    public int runAlert() {
        int result = super.runAlert();
        // The alert is disposed once it returns its result, so each AppAlert can be run only once.
        dispose();
        return (result);
    }

    private String getParentTitle() {
        String title         = null;
        Frame  parentFrame = WindowUtils.parentFrame(this);

        if (parentFrame != null) {
            title = parentFrame.getTitle();
        }
        return (title);
    }

    private void setTitle(int messageType) {
        // first look to see if we have a title for the given message
        // type
        String title = getAppAlertTitle(messageType);
        // No registered title for this type and no default title, so fall back to the parent
        // frame's title. If that is also null the title is left as it is.
        if (title == null) {
            // at this point we will resort to using the parent's title
            title = getParentTitle();
        }

        if (title != null) {
            setTitle(title);
        }
    }

    private static synchronized void putTitle(String   title,
                                              int alertType) {
        // First value wins: later calls for the same alert type are ignored, so a title cannot be
        // changed once it is set.
        if (getTitle(alertType) == null) {
            m_titleTable.put(new Integer(alertType), title);
        }
    }

    private static synchronized String getTitle(int alertType) {
        return ((String)m_titleTable.get(new Integer(alertType)));
    }

    private static Hashtable m_titleTable = new Hashtable();
    /**
     * Key under which the default title is stored. It shares the table with the message type keys,
     * so a message type of -11 would read the default title.
     */
    private static int                 DEFAULT_TITLE  = -11;
}

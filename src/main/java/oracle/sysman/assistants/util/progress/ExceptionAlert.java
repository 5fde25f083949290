/*
 * Shows an exception in an alert. The exception's toString becomes the message passed to the
 * TextAreaAlert base, and init then puts its full stack trace in the text area. The static message
 * helpers return an empty string for a null exception, so callers can build a message without
 * checking for null first.
 */
package oracle.sysman.assistants.util.progress;

import java.awt.Frame;
import java.io.PrintWriter;
import java.lang.reflect.Field;

public class ExceptionAlert extends TextAreaAlert
{
    /**
     * Same as the two-argument form with showReason false.
     */
    public static String getSafeExceptionMessage(Exception exception) {
        return (getSafeExceptionMessage(exception, false));
    }

    public static String getSafeExceptionMessage(Exception exception,
                                                 boolean   showReason) {
        String message = "";
        if (exception != null) {
            message = exception.toString();
        }
        return (message);
    }

    public static String getAlertMessage(Exception exception,
                                         boolean   showReason) {
        return (getSafeExceptionMessage(exception, showReason));
    }

    private static int getAlertType(Exception exception) {
        return (0);
    }

    /**
     * Construct alert for exception, showing its stack trace as text.
     */
    public ExceptionAlert(Frame     parentFrame,
                          Exception exception,
                          boolean   showReason,
                          int       buttonMask,
                          int       style) {
        // The message must be passed to super before anything else can run, so the stack trace
        // text is added afterwards by init.
        super(parentFrame, getSafeExceptionMessage(exception, showReason), buttonMask, style);
        init(exception);
    }

    public Exception getException() {
        return (m_exception);
    }

    /**
     * Looks up a field named reason declared on the exception's own class; getDeclaredField does
     * not find inherited fields. Returns null when there is no such field, access is refused, or
     * the value is not a String.
     */
    private static String getReason(Exception exception) {
        /* reflection here */
        String reason = null;
        try {
            Field reasonField =
                exception.getClass().getDeclaredField("reason");

            Object reasonValue = reasonField.get(exception);
            if (reasonValue instanceof String) {
                reason = (String)reasonValue;
            }
        }
        catch (NoSuchFieldException nsfe) {
        }
        catch (SecurityException se) {
        }
        catch (IllegalAccessException iae) {
        }
        catch (IllegalArgumentException iae) {
        }
        return (reason);
    }

    private void init(Exception exception) {
        m_exception = exception;

        java.io.StringWriter  stringWriter  = null;
        java.io.PrintWriter printWriter = null;
        try {
            stringWriter = new java.io.StringWriter();
            // The trace is printed through this writer and then read back as a single string from
            // stringWriter.
            printWriter = new java.io.PrintWriter(stringWriter, true);

            exception.printStackTrace(printWriter);
            setText(stringWriter.toString());
        }
        finally {
            printWriter.close();
        }
    }

    private String getStackTrace(Exception exception) {
        java.io.StringWriter  stringWriter = new java.io.StringWriter();

        // Builds the same trace text as init, but returns it instead of setting it on the alert.
        exception.printStackTrace(new java.io.PrintWriter(stringWriter));

        return (stringWriter.toString());
    }

    private Exception m_exception = null;
}

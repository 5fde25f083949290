package oracle.sysman.assistants.util.progress;

import java.awt.Dialog;
import java.awt.Frame;

import oracle.ewt.util.WindowUtils;

/**
 * Window helpers.
 */
public class WindowsUtil
{
    /** Returns the frame that owns the dialog, or null. */
    public static Frame getFrame(Dialog dialog) {
        return (WindowUtils.parentFrame(dialog));
    }
}

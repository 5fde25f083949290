/*
 * Progress bar that serves as a ProgressListener over a model running from 0 to 100 and starting
 * at 0; atStep sets the bar to the step number and completedTask fills it to 100.
 */
package oracle.sysman.assistants.util.progress;

import oracle.ewt.meter.BoundedRangeModel;
import oracle.ewt.meter.BoundedRangeModelImpl;
import oracle.ewt.meter.Meter;
import oracle.ewt.meter.ProgressBar;

public class ProgressDialogListenerBar extends ProgressBar implements ProgressListener
{
    public ProgressDialogListenerBar() {
        super();

        setModel(new BoundedRangeModelImpl(0, 100, 0));
    }

    public ProgressInfo getProgressInfo() {
        // Reports step 10 of a maximum of 100.
        return (new ProgressInfo(10, 100));
    }

    public void atStep(int nStep) { 
        synchronized (this) {
            ((BoundedRangeModel)getModel()).setValue(nStep);
        }
    }

    public void completedTask() { 
        synchronized (this) {
            ((BoundedRangeModel)getModel()).setValue(100);
        }
    }
}

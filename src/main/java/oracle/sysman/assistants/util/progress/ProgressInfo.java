/*
 * Holds a starting step and a maximum, both checked on construction, plus one optional nested
 * ProgressInfo.
 */
package oracle.sysman.assistants.util.progress;

public class ProgressInfo
{
    /**
     * nStep must be at least 1 and nMax at least nStep: (10, 100) is accepted, while (0, 100) and
     * (5, 3) throw IllegalArgumentException.
     */
    public ProgressInfo(int nStep, int nMax) {
        super();

        if (nStep <= 0) {
            throw (new IllegalArgumentException("Starting step is >= 0."));
        }

        if (nMax < nStep) {
            throw (new IllegalArgumentException("Starting step is greater than endpoint."));
        }
        
        m_nStep = nStep;
        m_nMax  = nMax;
    }

    public int getStep() {
        return (m_nStep);
    }

    public int getMax() {
        return (m_nMax);
    }

    /**
     * Only one sub-progress is held; a later call replaces the earlier one.
     */
    public void addSubProgress(ProgressInfo subProgress) {
        m_subProgress = subProgress;
    }

    public ProgressInfo getSubProgress() {
        return (m_subProgress);
    }

    private int          m_nStep;
    private int          m_nMax;
    private ProgressInfo m_subProgress = null;
}

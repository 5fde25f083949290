package oracle.sysman.assistants.util.step;

/**
 * Class for defining common behaviour to all steps.
 */
public abstract class Step extends BasicStep
{
    /**
     * Name of the step. Name of the step is the description which will be
     * shown in the orca gui as the name of the step.
     */
    private String m_name = "";

    /**
     * Opeation name of the step. Operation name is the description which
     * will be shown as progress message in the orca GUI.
     */
    private String m_opName   = "";

    /**
     * The weight of this step in the progress total, which is the sum of all step units.
     */
    private int  m_progressUnits;

    /**
     * Constructor of the class
     *
     * @param id        Id of the step
     * @param name      Name of the step
     * @param opName    Operation name of the step
     * @param progressUnits Progress units.
     */
    public Step(
        StepID id,
        String name,
        String opName,
        int progressUnits)
    {
        super(id);
        m_name = name;
        m_opName = opName;
        m_progressUnits = progressUnits;
    }

    /**
     * Constructor of the class
     *
     * @param id        Id of the step
     * @param name      Name of the step
     * @param progressUnits Progress units.
     */
    public Step(
        StepID                       id,
        String                       name,
        int                          progressUnits)
    {
        // The name doubles as the operation name, so the progress message is the same as the step
        // name.
        this(id, name, name, progressUnits);
    }

    public String getName()
    {
        return m_name;
    }

    public String getOperationName()
    {
        return m_opName;
    }

    public final void execute(StepContext context)
    throws StepExecutionException, InterruptedException
    {
        // Final, so every step runs with the units fixed at construction and the progress total
        // stays consistent.
        execute(context, m_progressUnits);
    }

    public int getProgressUnits()
    {
        return m_progressUnits;
    }
}

package oracle.sysman.assistants.util.step;

import java.util.Hashtable;

/**
 * StepFactory manages the dynamic loading and instantiation of Steps. It also
 * stores and services the queries regarding the behavior of Steps
 *
 * @see StepID
 * @see BasicStep
 */
public class StepFactory
{
    /**
     * stores the already creatd instances of BasicStep accessed via their IDs
     */
    private static Hashtable m_steps = new Hashtable(20);

    /**
     * returns an instance of Step after creating it or retrieving it from the store
     *
     * @param id the Step ID
     * @return an instance of Step
     */
    public static BasicStep getBasicStep(StepID id) throws StepCreationException
    {
        // One instance is cached per StepID, so every caller gets the same object for a given id.
        // StepID does not override equals or hashCode, so keys match by identity and the shared
        // constants must be used.
        BasicStep step = (BasicStep) m_steps.get(id);
        try
        {
            if (step == null)
            {
                // The class needs an accessible no-argument constructor. Loading failures are
                // rewrapped below with only their message.
                step = (BasicStep) Class.forName(id.getStepClass()).newInstance();
                m_steps.put(id, step);
            }
            return step;
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new StepCreationException(cnfe.getMessage());
        }
        catch (InstantiationException ie)
        {
            throw new StepCreationException(ie.getMessage());
        }
        catch (IllegalAccessException iae)
        {
            throw new StepCreationException(iae.getMessage());
        }

    }

    /**
     * returns an instance of Step after creating it or retrieving it from the store
     *
     * @param id the Step ID
     * @return an instance of Step
     */
    public static Step getStep(StepID id) throws StepCreationException
    {
        return (Step) getBasicStep(id);
    }

    /**
     * saves an instance of Step
     *
     * @param id       the Step ID
     * @param stepInst
     */
    public static void setBasicStep(StepID id, BasicStep stepInst)
    {
        // Replaces any cached instance, so later getBasicStep calls return stepInst.
        m_steps.remove(id);
        m_steps.put(id, stepInst);

    }

    /**
     * returns an array of Steps bearing the IDs supplied in the input
     * If any step cannot be created a StepCreationException is thrown
     */
    public static Step[] getSteps(StepID ids[]) throws StepCreationException
    {
        // Stops at the first id that cannot be created; no partial array is returned. A loaded
        // class that is not a Step throws ClassCastException.
        Step steps[] = new Step[ids.length];
        for (int i = 0; i < ids.length; ++i)
        {
            steps[i] = (Step) getBasicStep(ids[i]);
        }
        return steps;
    }
}

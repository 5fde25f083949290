package oracle.sysman.assistants.util.step;

import oracle.sysman.assistants.util.UtilResource;

/**
 * StepID is type used primarily to indentify a type of Step uniquely.
 * It maps to the full qualified class name that implements the actual step
 * functionality
 *
 * @see StepFactory
 */

public class StepID
{

    // definitions for policing the id numbers
    private static int m_totalIDs = 0;
    /**
     * Each constant is built at class load and counts toward m_totalIDs. The second argument is
     * loaded by reflection in StepFactory, so it must be the exact fully qualified class name.
     */
    public static final StepID JSERVER = new StepID("JSERVER", "oracle.sysman.assistants.util.step.dboption.JServerDBOptionStep");
    public static final StepID ORD_INST = new StepID("ORD_INST", "oracle.sysman.assistants.util.step.dboption.OrdInstDBOptionStep");
    public static final StepID IMEDIA = new StepID("IMEDIA", "oracle.sysman.assistants.util.step.dboption.IMediaDBOptionStep");
    public static final StepID ORACLE_TEXT = new StepID("ORACLE_TEXT", "oracle.sysman.assistants.util.step.dboption.OracleTextDBOptionStep");
    public static final StepID SPATIAL = new StepID("SPATIAL", "oracle.sysman.assistants.util.step.dboption.SpatialDBOptionStep");
    public static final StepID CWMLITE = new StepID("CWMLITE", "oracle.sysman.assistants.util.step.dboption.CWMLiteDBOptionStep");
    public static final StepID PARALLEL_SERVER = new StepID("PARALLEL_SERVER", "oracle.sysman.assistants.util.step.dboption.OPSDBOptionStep");
    public static final StepID OMS = new StepID("OMS", "oracle.sysman.assistants.util.step.dboption.OMSOptionStep");
    public static final StepID ISEARCH = new StepID("ISEARCH", "oracle.sysman.assistants.util.step.dboption.ISearchOption");
    public static final StepID ISEARCH_CONFIG = new StepID("ISEARCH_CONFIG", "oracle.sysman.assistants.util.step.dboption.ISearchConfigStep");
    public static final StepID UPDATE_NET_FILES = new StepID("UPDATE_NET_FILES", "oracle.sysman.assistants.util.step.network.NetworkUpdateStep");
    public static final StepID DIR_SERVICE = new StepID("DIR_SERVICE", "oracle.sysman.assistants.util.step.network.DirServiceStep");
    public static final StepID XDB_PROTOCOLS = new StepID("XDB_PROTOCOLS","oracle.sysman.assistants.util.step.dboption.XDBOptionStep");
    public static final StepID ODM = new StepID("ODM", "oracle.sysman.assistants.util.step.dboption.ODMOptionStep");

    private String m_id; // the step id
    private String m_implClass; // the class that implements the Step

    /**
     * creates a step id mapped to the class implementing the step
     */
    public StepID(String id, String implClass)
    {
        m_id = id;
        m_implClass = implClass;
        // Counts every StepID ever built, constants included. It is never lowered, so once the
        // class is loaded it is at least 14.
        ++m_totalIDs;
    }

    /**
     * Returns the short id such as "CWMLITE", not the implementing class name.
     */
    public String toString()
    {
        return m_id;
    }

    /**
     * returns the class name of the implementation of this Step ID
     */
    public String getStepClass()
    {
        return m_implClass;
    }

    public static int getTotalIDs()
    {
        return m_totalIDs;
    }

    /**
     * Looks up display text in the utility string resources; steps use it for names such as
     * "CWMLITE_NAME".
     */
    public static String getString(String key)
    {
        return UtilResource.getUtilResource().getStringResource().getString(key);
    }
}

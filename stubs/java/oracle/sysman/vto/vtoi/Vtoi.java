// Replacement of outside code (tool texts): the header texts of the init parameter categories.
package oracle.sysman.vto.vtoi;

import java.util.ListResourceBundle;

public class Vtoi extends ListResourceBundle
{
    private static final Object[][] CONTENTS =
    {
        { "4010", "Archive" },
        { "4011", "Cache and I/O" },
        { "4012", "Cursors and Library Cache" },
        { "4013", "Database Identification" },
        { "4014", "Diagnostics and Statistics" },
        { "4015", "File Configuration" },
        { "4016", "Instance Identification" },
        { "4017", "Job Queues" },
        { "4018", "Shared Server" },
        { "4019", "Network Registration" },
        { "4020", "Cluster Database" },
        { "4021", "Pools" },
        { "4022", "Processes and Sessions" },
        { "4023", "Redo Log and Recovery" },
        { "4024", "Security and Auditing" },
        { "4025", "Sort, Hash Joins, Bitmap Indexes" },
        { "4026", "System Managed Undo and Rollback Segments" },
        { "4027", "Java" },
        { "4042", "Miscellaneous" },
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}

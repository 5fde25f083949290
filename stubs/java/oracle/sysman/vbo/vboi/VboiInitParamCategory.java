// Replacement of outside code (object tables): the category of each init parameter.
package oracle.sysman.vbo.vboi;

public class VboiInitParamCategory
{
    /**
     * Rows of { parameter name, 1-based category number }; the number indexes
     * VtoiIPCategoryMapping.category_name_mapping.
     */
    public static String[][] category =
    {
        { "log_archive_start", "1" },
        { "log_archive_format", "1" },
        { "log_archive_dest_1", "1" },
        { "log_archive_dest_2", "1" },
        { "db_cache_size", "2" },
        { "db_block_buffers", "2" },
        { "db_block_size", "2" },
        { "open_cursors", "3" },
        { "db_name", "4" },
        { "db_domain", "4" },
        { "background_dump_dest", "5" },
        { "core_dump_dest", "5" },
        { "user_dump_dest", "5" },
        { "timed_statistics", "5" },
        { "control_files", "6" },
        { "ifile", "6" },
        { "spfile", "6" },
        { "instance_name", "7" },
        { "job_queue_processes", "8" },
        { "aq_tm_processes", "8" },
        { "dispatchers", "9" },
        { "local_listener", "10" },
        { "service_names", "10" },
        { "rdbms_server_dn", "10" },
        { "cluster_database", "11" },
        { "cluster_database_instances", "11" },
        { "remote_listener", "11" },
        { "thread", "11" },
        { "instance_number", "11" },
        { "shared_pool_size", "12" },
        { "large_pool_size", "12" },
        { "processes", "13" },
        { "fast_start_mttr_target", "14" },
        { "remote_login_passwordfile", "15" },
        { "sort_area_size", "16" },
        { "undo_management", "17" },
        { "undo_tablespace", "17" },
        { "rollback_segments", "17" },
        { "max_rollback_segments", "17" },
        { "java_pool_size", "18" },
        { "compatible", "19" },
    };
}

/*
 * Declares the accessors a database identity must provide (SID, database name, domain and global
 * name) plus three lowercase key strings.
 */
package oracle.sysman.assistants.util.attributes;

public interface DBIdentificationAttributes {
    public String getSid();
    public String getDBName();
    public String getDBDomain();
    public String getGlobalDBName();

    public void setSid( String sid );
    public void setDBName( String dbName );
    public void setDBDomain( String dbDomain );
    public void setGlobalDBName( String gdbName );

    /**
     * Interface fields are implicitly public static final constants.
     */
    public String SID = "instance_name";
    public String DB_NAME = "db_name";
    public String DB_DOMAIN = "db_domain";
}

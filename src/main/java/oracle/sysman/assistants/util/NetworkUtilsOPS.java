/*
 * Keeps Oracle Net configuration files (tnsnames.ora, listener.ora and a directory-services file)
 * in step across the nodes of a cluster database by reusing the single-file editors of
 * NetworkUtils. For a node, most public methods pull its file into a local copy named after the
 * original path with "." plus the node name appended. They then point the shared m_netConfig at
 * that copy, run the inherited editor, push the copy back, restore the original path and delete
 * the copy. With the shared flag set, the superclass edits the configured files in place and
 * nothing is copied. Every step goes through the one m_netConfig, so calls on one instance must
 * not overlap; multi-node methods return true when any node's success slot is true.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.net.TNSAddress.Address;
import oracle.net.TNSAddress.SchemaObject;
import oracle.net.config.AddressConfig;
import oracle.net.config.AddressListConfig;
import oracle.net.config.DescriptionConfig;
import oracle.net.config.DescriptionListConfig;
import oracle.net.config.SOExceptionConfig;
import oracle.net.config.SchemaObjectConfig;
import oracle.net.config.SchemaObjectConfigFactory;
import oracle.net.config.ServiceAlias;
import oracle.net.config.ServiceAliasException;
import oracle.net.nl.NLException;
import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;

// This is a specialized version of the NetworkUtils class for handling
// OPS.  Cluster APIs are used as well as osutilsOPS APIs.

/**This is an utility class to manage the Oracle Network Services
 * configuration for a Oracle Parallel Server database.  The net configuration files tnsnames.ora, listener.ora and sqlnet.ora is managed. The files are managed either remotely or locally.
 *
 */
public class NetworkUtilsOPS extends NetworkUtils
{

  /**Constants for netfile types
  */
  private static final int TNSNAMES_FILE = 1;
  /**
   * Together with TNSNAMES_FILE above, these are the ids passed to m_netConfig.getFilename and
   * setFilename to read a configured path or swap it for a node's temporary copy.
   */
  private static final int LISTENER_FILE = 4;

  /**
   * Node names in cluster order. In the multi-node methods, index i of this array also indexes the
   * per-node temporary file array and the success array.
   */
  private String[] m_opsNodeList;
  /**
   * Local file helper, used here only to delete the temporary copies once an operation is done
   * with them.
   */
  private OsUtils m_osUtils;
  /**
   * Cluster file helper. copyFileFromNode pulls a node's file to a local path, copyFileToNode
   * pushes a local file to a path on a node, and deleteFile removes a file on a node. Each reports
   * success as a boolean.
   */
  private OsUtilsOPS m_osUtilsOPS;
  /**
   * When true, methods skip the per-node copy cycle and let the superclass edit the configured
   * files directly.
   */
  private boolean m_bShared;


  /**Constructor
   * @param nodeList the list of OPS nodes
   * @param oracleHome  remote oracle home
   */
  public NetworkUtilsOPS(String[] nodeList, String oracleHome) throws NetAPIException
  {
     // Delegates with shared set to false, so this instance copies files to and from each node.
     this(nodeList, oracleHome, false);
  }
  /**Constructor
   * @param nodeList the list of OPS nodes
   * @param oracleHome  remote oracle home
   * @param shared flag
   */
  public NetworkUtilsOPS(String[] nodeList, String oracleHome, boolean shared) throws NetAPIException
  {
     super(oracleHome);
     // Listener handling is switched to remote mode in the superclass before any listener method
     // can run.
     super.setRemoteListener(true);
     m_bShared = shared;
     // The node list is copied element by element, so later changes to the caller's array do not
     // change the nodes this instance works on.
     m_opsNodeList = new String[nodeList.length];

     for(int i=0; i<nodeList.length; i++)
       m_opsNodeList[i] = nodeList[i];

     // Both helpers come from static factories, so the platform-specific implementations are fixed
     // when the object is built.
     m_osUtils = OsUtilsBase.getOsUtils();
     m_osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
  }


  /**
   * Return fileName
   */
  public String getFileName(int fileId)
  {
    // Returns the path currently set for a file id. After a per-node operation has restored the
    // config, this is the original path; while one is running, it is the node's temporary copy.
    return m_netConfig.getFilename(fileId);
  }

  /**
   * Return tnsName file name
   */
  public String getTnsFileName()
  {
    return getFileName(TNSNAMES_FILE);
  }

  /**
   * Set fileName
   */
  public void setFileName(int fileId, String fileName)
  {
    // Changes the path the config edits for a file id. Every later call uses it, including the
    // per-node methods that derive their temporary names from it.
    m_netConfig.setFilename(fileId, fileName);
  }


  /**
   * returns the list of the listeners
   */
  public String[] getListeners(String nodeName) throws NetAPIException
  {
    String srcListenerFile, listenerFile;

    if(m_bShared)
    {
      // In shared mode the shared listener file is read directly, and the result is filtered to
      // aliases whose TCP host resolves to the given node's address.
      String[] listenerAliases = super.getListeners();

      return getListenerNames(listenerAliases, nodeName);
    }

    srcListenerFile = getFileName(LISTENER_FILE);
    // Temporary local name. For a listener path ending in listener.ora and node node1, it is the
    // same path ending in listener.ora.node1.
    listenerFile = srcListenerFile +"."+nodeName;

    try
    {
          m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile);

          // Set the new filename in the config
          m_netConfig.setFilename(LISTENER_FILE,listenerFile);

          // The aliases are read from the node's copy because the config now names it. The path is
          // put back before the copy is deleted, so the config never names a removed file.
          String[] listenerAliases = super.getListeners();

          // reset to the original
          m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);
          m_osUtils.deleteFile(listenerFile);

          return(listenerAliases);
    }
    catch (NetAPIException e)
    {
          // A failure is traced and rethrown unchanged; the restore and delete steps above are not
          // reached on that path.
          Trace.out(e);
          throw(e);
    }
  }

  /**
   * Get a list of listener names associated with the SID
   */
  public String[] getListeners(String sid, String nodeName) throws NetAPIException
  {
    // Shared mode asks the superclass for the listeners that serve this SID in the shared file;
    // the node name plays no part.
    if(m_bShared)
     return super.getListeners(sid);

    String srcListenerFile = getFileName(LISTENER_FILE);
    String listenerFile = srcListenerFile +"."+nodeName;

    Trace.out("NetworkUtilsOPS:getListeners sid="+sid+" node="+nodeName);

    try
    {
          m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile);

          // Set the new filename in the config
          m_netConfig.setFilename(LISTENER_FILE,listenerFile);

          // Same pull, read and restore cycle as the node-only overload, with the SID filtering
          // done by the superclass. The listener file is only read, so it is not pushed back.
          String[] listenerAliases = super.getListeners(sid);

          Trace.out("Found listeners.length="+listenerAliases.length+" associated with sid="+sid);

          // reset to the original
          m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);

          m_osUtils.deleteFile(listenerFile);

          return(listenerAliases);
    }
    catch (NetAPIException e)
    {
          Trace.out(e);
          throw(e);
    }

  }

  //---------  listeners ------------------------------------------------------

  /**
   * Add a SID to the listener
   */
  public boolean addSidToListener(String listenerName, String sid, String globaldbName, String oracleHome, String nodeName) throws NetAPIException
  {
     // Wraps the single listener name in an array and uses the multi-alias version.
     return addSidToListener(new String[] {listenerName}, sid, globaldbName, oracleHome, nodeName );
  }

  /**
   * Registers the SID under each listener alias in nodeName's listener.ora and pushes the edited
   * file back. The superclass call receives the global database name before the Oracle home, with
   * the SID last.
   */
  public boolean addSidToListener(String[] listenerAliases, String sid, String globaldbName, String oracleHome, String nodeName) throws NetAPIException
  {
    String srcListenerFile, listenerFile;

     if(m_bShared)
     {
       // In shared mode, only aliases with a TCP address on this node are kept.
       String[] listeners = getListenerNames(listenerAliases, nodeName);

       if(listeners.length > 0)
       {
         for(int i=0; i<listeners.length; i++)
          super.addSidToListener(listeners[i], globaldbName, oracleHome, sid, true);


         return true;
       }
       else
       {
         // handling the case where listeners are not registered but the convention
         // of appending nodename to the listeners are followed

          for(int i=0; i<listenerAliases.length; i++)
          {
             // Fallback when no alias resolves to the node: only aliases ending in an underscore
             // plus the node name, as given or in upper case, are used. For node node1,
             // LISTENER_node1 and LISTENER_NODE1 match but LISTENER_Node1 does not. True is
             // returned even if nothing matched.
             if(listenerAliases[i].endsWith("_"+nodeName) || listenerAliases[i].endsWith("_"+nodeName.toUpperCase()))
              super.addSidToListener(listenerAliases[i], globaldbName, oracleHome, sid, true);
          }

          return true;
       }
     }

    srcListenerFile = getFileName(LISTENER_FILE);
    listenerFile = srcListenerFile +"."+nodeName;

    try
    {
      // A failed pull returns false before the config is changed, so there is nothing to restore.
      if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile))
         return false;

      // set the new filename in the config
      m_netConfig.setFilename(LISTENER_FILE, listenerFile);

      // All aliases are edited in the same local copy, so the single push that follows carries
      // every change.
      for( int i=0; i<listenerAliases.length; i++)
       super.addSidToListener(listenerAliases[i], globaldbName, oracleHome, sid, true);

      // copy back the listener ora
      m_osUtilsOPS.copyFileToNode(nodeName,listenerFile,srcListenerFile);

      // reset to the original
      m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);

      // The path is restored before the copy is deleted, keeping the config pointed at an existing
      // file.
      m_osUtils.deleteFile(listenerFile);

      return true;
    }
    catch (NetAPIException e)
    {
          Trace.out(e);
          throw(e);
    }
  }

  /**
   * Delete a SID to the listener
   */

  public boolean deleteSidFromListener(String listenerAlias, String sid, String nodeName)
  {
    return deleteSidFromListener(new String[] {listenerAlias}, sid, nodeName);
  }

  /**
   * Removal counterpart of addSidToListener, using the same temporary listener.ora cycle. No
   * exceptions are declared, and in shared mode every alias is used without filtering by node.
   */
  public boolean deleteSidFromListener(String[] listenerAliases, String sid, String nodeName)
  {
    String srcListenerFile, listenerFile;

    if(m_bShared)
    {

      for( int i=0; i<listenerAliases.length; i++)
       super.deleteSidFromListener(listenerAliases[i], sid);

       return true;
    }

    srcListenerFile = getFileName(LISTENER_FILE);
    listenerFile = srcListenerFile +"."+nodeName;

    // False here means nodeName's listener.ora could not be fetched; no change was made.
    if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile))
       return false;

    // set the new filename in the config
    m_netConfig.setFilename(LISTENER_FILE, listenerFile);

    for( int i=0; i<listenerAliases.length; i++)
       super.deleteSidFromListener(listenerAliases[i], sid);

    // copy back the listener ora
    m_osUtilsOPS.copyFileToNode(nodeName,listenerFile,srcListenerFile);

    // reset to the original
    m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);

    m_osUtils.deleteFile(listenerFile);

    return true;
  }

  //---------   tnsnames entries  -----------------------------------------------

  /**
   * This method creates a Oracle Net service name for a database on the remote node.
   * It takes the following as input:
   * @param dbName the database name / Service Name
   * @param sids the SID to be added
   * @param listenerNames the listeners names to be added, e.g. LISTENERS
   * @param listenerAliases the listener aliases to be added, e.g. LISTENER_db_node
   * @return boolean status of the command
      */
      public boolean createNetServiceEntries(String dbName, String[] sids, String[] listenerNames, String[] listenerAliases) throws NetAPIException
      {
            // Uses isUserMode true.
            return(createNetServiceEntries(dbName, sids, listenerNames, listenerAliases, true));
      }

      /**
       * This method creates Oracle Net service names for a database on the remote node.
   * It takes the following as input:
   * @param dbName the database name / Service Name
   * @param sids the SID to be added
   * @param listenerNames the listeners names to be added, e.g. LISTENERS
   * @param listenerAliases the listener aliases to be added, e.g. LISTENER_db_node
   * @param isUserMode flag passed on when the database net service entry is created
       * @return boolean status of the command
   *
   *
       */
  public boolean createNetServiceEntries(String dbName, String[] sids, String[] listenerNames, String[] listenerAliases, boolean isUserMode) throws NetAPIException
  {
         String srcListenerFile,srcTnsFile;
         String[] tnsFiles;
         String[] listenerFiles;
         boolean[] success;
         // One slot per node. Shared mode fills the slots by SID index instead, so the SID array
         // must be no longer than the node list.
         success = new boolean[m_opsNodeList.length];

         if(m_bShared)
         {

           // Shared mode: for each SID, the SID entry, its startup entry and the database entry
           // are added to the one shared set of files. A failure on one SID is traced and the loop
           // moves on to the next.
           for (int i=0; i < sids.length; i++)
           {
            try
            {
             // These calls run inside Trace.out, so their boolean results are only traced; a SID
             // counts as successful when none of the three calls threw.
             Trace.out("addSIDEntry = "+addSIDEntry(listenerNames, dbName, sids[i]));
             Trace.out("addSIDStartupEntry = "+ addSIDStartupEntry(listenerNames,sids[i]));
             Trace.out("addDBNetServiceEntry = " + addDBNetServiceEntry(dbName, listenerNames, isUserMode));


             success[i] = true;
            }
            catch (NetAPIException e)
            {
               Trace.out(e);
               success[i] = false;
            }
           }

           // True if any slot succeeded; slots beyond the SID count stay false.
           for(int i=0;i<success.length;i++)
                  if(success[i])
                           return true;

           return (false);
         }


         // first copy the listener
         srcListenerFile = getFileName(LISTENER_FILE);
         // The original tnsnames.ora path is saved here; it is set back later before the tnsnames
         // phase starts.
         srcTnsFile = getFileName(TNSNAMES_FILE);

         tnsFiles = new String[m_opsNodeList.length];
         listenerFiles = new String[m_opsNodeList.length];


         // Listener phase. SID i is paired with node i of the node list, so the SID array is
         // expected in node order and no longer than the node list. Each entry is built while the
         // config names node i's listener.ora copy.
         for (int i=0; i < sids.length; i++)
         {
                listenerFiles[i] = srcListenerFile +"."+m_opsNodeList[i];
                success[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], srcListenerFile, listenerFiles[i]);
                // A node whose listener.ora cannot be fetched keeps false and gets no entries from
                // this loop.
                if (success[i] == false)
                   continue;               // with the next node

                Trace.out("NetworkUtilsOPS: copied "+m_opsNodeList[i]+":"+srcListenerFile+" to "+listenerFiles[i]);

                // set the new filename in the config
                m_netConfig.setFilename(LISTENER_FILE, listenerFiles[i]);

                try
                {
                   // Entries for every SID build up in the one tnsnames.ora the config names; this
                   // loop never changes that path.
                   Trace.out("NodeName = "+m_opsNodeList[i]+" addSIDEntry = "+ addSIDEntry(listenerNames,dbName, sids[i]));
                   Trace.out("NodeName = "+m_opsNodeList[i]+" addSIDStartupEntry = "+addSIDStartupEntry(listenerNames,sids[i]));
                   Trace.out("NodeName = "+m_opsNodeList[i]+" addDBNetServiceEntry = "+ addDBNetServiceEntry(dbName,listenerNames, isUserMode));
                   success[i] = true;
                }
                catch (NetAPIException e)
                {
                   Trace.out(e);
                   success[i] = false;
                }
         }

         //listener ora done, do tnsnames.ora

         m_netConfig.setFilename(TNSNAMES_FILE, srcTnsFile);

         // Tnsnames phase: the entries built up locally are merged into each node's own file. The
         // loop starts at index 1, so the node at index 0 is not visited. The config was set back
         // to the original tnsnames.ora just above because the copy helpers read from whatever
         // path it names.
         for ( int i=1; i< m_opsNodeList.length; i++)
         {
          tnsFiles[i] = srcTnsFile +"."+m_opsNodeList[i];

          // A node without a tnsnames.ora gets the whole local file pushed to it instead of a
          // merge.
          success[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], srcTnsFile, tnsFiles[i]);

          // if the source tnsnames.ora is not present on the remote node then create one
          if(!success[i])
            success[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i], srcTnsFile, srcTnsFile);

          else
          {
             Trace.out("NetworkUtilsOPS: copied "+m_opsNodeList[i]+":"+srcTnsFile+" to "+tnsFiles[i]);
             // isLocal is true because the node copy has already been pulled to exactly the name
             // copyNetServiceEntries derives, the original path plus "." plus the node name. The
             // helper therefore only merges into that copy.
             success[i] = copyNetServiceEntries(dbName, sids, m_opsNodeList[i], true);

             Trace.out("copyNetServiceEntries="+success[i]+" for node="+m_opsNodeList[i]);
             success[i] = copyListenerEntries(listenerAliases, m_opsNodeList[i], true);
             Trace.out("copyListenerEntries="+success[i]+" for node="+m_opsNodeList[i]);

             // The slot ends up holding only this push result; the two merge results above are
             // traced and then overwritten.
             success[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i], tnsFiles[i], srcTnsFile);
             m_netConfig.setFilename(TNSNAMES_FILE, srcTnsFile);             // cleanup

             m_osUtils.deleteFile(tnsFiles[i]);
          }
         }

         // cleanup the listener ora
         m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);

         // Removes the temporary listener copies after the config has been pointed back at the
         // original listener.ora.
         for(int i=0; i<m_opsNodeList.length; i++)
          m_osUtils.deleteFile(listenerFiles[i]);


         // True if at least one node's slot ended true.
         for(int i=0;i<success.length;i++)
                  if(success[i])
                           return true;


        return (false);
  }

  /**
   * This method updates Oracle Net service names for a database on the remote node.
   * It takes the following as input:
   * @param dbName the database name / Service Name
   * @param sid the SID to be added
   * @param listenerNames the listeners names to be added, e.g. LISTENERS
   * @param listenerAliases the listener aliases to be added, e.g. LISTENER_db_node
       * @param nodeName host name of the node where we want to add the entries.
       * @param add boolean flag that is true when adding the TNSNAMES entry.
   * @return boolean status of the command
   */
  public boolean updateNetServiceEntries(String dbName, String sid, String serviceName,
      String[] listenerNames, String[] listenerAliases, String nodeName, boolean add) throws NetAPIException
  {
        // The node named by nodeName is the creation node. Every other node is edited first. The
        // creation node is handled last: when adding, it is merged from the local files; when
        // removing, its own copy is edited.
        boolean[] success;
  String srcListenerFile,srcTnsFile, listenerFile;
  String[] tnsFiles;
        // Stays 0 when nodeName matches no entry in the node list.
        int creationNodeIndex = 0;

        boolean bExists;

        // Every listener alias is traced before any work starts.
        for(int h = 0; h < listenerAliases.length; h++)
          Trace.out("updateNetServiceEntries:listenerAliases["+h+"]="+listenerAliases[h]);

       if(m_bShared)
         {

            try
            {
             if(add)
             {

              // Shared add: writes the SID and startup entries, then appends this node's listener
              // endpoints to the address lists of both the database name and the service name, all
              // in the shared files.
              Trace.out("addSIDEntry = "+addSIDEntry(listenerNames, dbName, sid));
              Trace.out("addSIDStartupEntry = "+ addSIDStartupEntry(listenerNames,sid));
              Trace.out("updateListenerAddresses="+updateAddressList(dbName, listenerNames, true));
              Trace.out("updateListenerAddresses="+updateAddressList(serviceName, listenerNames, true));
             }
             else
             {
              // Shared removal drops the SID entry and, on Windows only, the upper-case
              // SID_STARTUP entry (sid orcl2 gives ORCL2_STARTUP). It also takes this node's
              // endpoints out of both address lists and deletes listener aliases whose TCP host is
              // this node.
              super.deleteTNSEntry(sid);
              if (OsUtilsBase.isWindows())
               super.deleteTNSEntry((sid  + "_STARTUP").toUpperCase());
              updateAddressList(dbName, listenerNames, false);
              updateAddressList(serviceName, listenerNames, false);
              Trace.out("deleteListenerEntries="+deleteListenerEntries(listenerAliases, nodeName));
             }


             return true;
            }
            catch (NetAPIException e)
            {
               Trace.out(e);
               return false;
            }
         }

  // first copy the listener
  srcListenerFile = getFileName(LISTENER_FILE);
  srcTnsFile = getFileName(TNSNAMES_FILE);

  // determine the node where to start the creations

  tnsFiles = new String[m_opsNodeList.length];
  success = new boolean[m_opsNodeList.length];

  listenerFile = srcListenerFile +"." + nodeName;
  // Only the changed node's listener.ora is pulled. Its endpoints are the ones added to or removed
  // from every node's entries.
  if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile))
   return false;

  Trace.out("NetworkUtilsOPS: copied "+nodeName+":"+srcListenerFile+" to "+listenerFile);

  // set the new filename in the config
  m_netConfig.setFilename(LISTENER_FILE,listenerFile);

  Trace.out("NetworkUtilsOPS globalDBName="+dbName);

  // Scans from the end, so the last match wins if a name appears twice; case is ignored. For nodes
  // {a, b, c} and nodeName B, the index is 1.
  for (int i = m_opsNodeList.length-1; i>=0; i--)
  {
     if(m_opsNodeList[i].equalsIgnoreCase(nodeName))
     {
       creationNodeIndex = i;
       break;
     }
  }

         // Every node's tnsnames.ora is pulled. Each other node's copy is edited, pushed back if
         // no exception occurred, and deleted in this loop. The creation node's copy is left in
         // place for the final step.
         for(int i=0; i<m_opsNodeList.length; i++)
  {
                  tnsFiles[i] = srcTnsFile +"." + m_opsNodeList[i];
                  success[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i],srcTnsFile,tnsFiles[i]);

                  if(success[i])
                  {
                    Trace.out("NetworkUtilsOPS: copied "+m_opsNodeList[i]+":"+srcTnsFile+" to "+tnsFiles[i]);

                    if(i != creationNodeIndex)
                    {
                       m_netConfig.setFilename(TNSNAMES_FILE,tnsFiles[i]);        // Set the new filename in the config

                       try
                       {
                         Trace.out("listenerNames.length="+listenerNames.length);
                         if(add)
                         {
                          // Adding on another node: the SID entries and both address-list updates
                          // are made in that node's copy, and then the listener aliases are merged
                          // with isLocal true.
                          Trace.out("NodeName = "+m_opsNodeList[i]+" addSIDEntry = "+addSIDEntry(listenerNames, dbName, sid));
                          Trace.out("NodeName = "+m_opsNodeList[i]+" addSIDStartupEntry = "+addSIDStartupEntry(listenerNames,sid));
                          Trace.out("updateListenerAddresses="+updateAddressList(dbName, listenerNames, true));
                                  Trace.out("updateListenerAddresses="+updateAddressList(serviceName, listenerNames, true));


                    // This result only lasts until the assignment after the branch, which sets the
                    // slot to true whenever no exception was thrown.
                    success[i] =  copyListenerEntries(listenerAliases, m_opsNodeList[i], true);
                    Trace.out("copyListenerEntries="+success[i]+" for node="+m_opsNodeList[i]);

                  }
                         else
                         {
                    // Removing on another node mirrors the shared removal path, but works on that
                    // node's copy.
                    Trace.out("deleteTNSEntry("+sid+") = "+super.deleteTNSEntry(sid));

                    if (OsUtilsBase.isWindows())
                    {
                       super.deleteTNSEntry((sid  + "_STARTUP").toUpperCase());
                    }

                    updateAddressList(dbName, listenerNames, false);
                    updateAddressList(serviceName, listenerNames, false);

                    // nodeName, not the node being edited, is passed here, so aliases pointing at
                    // the changed node are removed from each copy.
                    Trace.out("deleteListenerEntries="+deleteListenerEntries(listenerAliases, nodeName));
                  }

                          success[i] = true;
                       }
                       catch (NetAPIException e)
                       {
                          Trace.out(e);
                          success[i] = false;
                       }


                       if(success[i])
                          success[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i],tnsFiles[i],srcTnsFile);

                       m_osUtils.deleteFile(tnsFiles[i]);
                    }
                  }
         }

               // A one-element SID array for the superclass removal call below.
               String[] sids = new String[1];
     sids[0] = sid;

         if(!add)
               {
            // do update on the creation node
            m_netConfig.setFilename(TNSNAMES_FILE, tnsFiles[creationNodeIndex]);

            // bExists is true only when nodeName appears again at another index. For nodes {a, b,
            // a} and nodeName a, the creation index is 2 and index 0 matches.
            bExists = false;           // check if there is any member from the same creation node
            for(int i=0;i<m_opsNodeList.length;i++)
            {
               if(i != creationNodeIndex && m_opsNodeList[i].equalsIgnoreCase(nodeName))
               {
                bExists = true;
                break;
               }
            }

            Trace.out("updateNetServiceEntries:bExists="+bExists);

            // With a duplicate node name, the same per-entry removal is applied to the creation
            // node's copy. Otherwise the superclass removes the database's service entries as a
            // whole.
            if(bExists)
            {
             super.deleteTNSEntry(sid);
             if (OsUtilsBase.isWindows())
               super.deleteTNSEntry((sid  + "_STARTUP").toUpperCase());

             updateAddressList(dbName, listenerNames, false);
                     updateAddressList(serviceName, listenerNames, false);

             Trace.out("deleteListenerEntries="+deleteListenerEntries(listenerAliases, nodeName));
             success[creationNodeIndex]=true;
            }
            else
            {
             success[creationNodeIndex] = super.deleteNetServiceEntries(dbName, sids, listenerAliases);
             Trace.out("NodeName = "+nodeName+" deleteNetServiceEntries = "+success[creationNodeIndex]);
            }
               }
               else
               {
  // do update on the creation node
            m_netConfig.setFilename(TNSNAMES_FILE, srcTnsFile);

            // Adding on the creation node: the config names the original local tnsnames.ora, so
            // the merge reads from it and writes into the copy named after nodeName. The listener
            // merge result then replaces the service merge result in the slot.
            success[creationNodeIndex] = copyNetServiceEntries(dbName,sids,nodeName, true);
            Trace.out("copyNetServiceEntries="+success[creationNodeIndex]);
            success[creationNodeIndex] = copyListenerEntries(listenerAliases,nodeName, true);
            Trace.out("copyListenerEntries="+success[creationNodeIndex]+" for node="+m_opsNodeList[creationNodeIndex]);

               }

         // When adding, the creation node's copy is pushed back. When removing and the local copy
         // no longer exists after the edits, the node's tnsnames.ora is deleted on the node
         // instead.
         if(add)
                  success[creationNodeIndex] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[creationNodeIndex], tnsFiles[creationNodeIndex],srcTnsFile);
         else
         {
            bExists = new File(tnsFiles[creationNodeIndex]).exists();
            Trace.out("bExists = "+bExists);

                  // if the source tnsnames.ora is not present on the remote node then
                  if(bExists)
         success[creationNodeIndex] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[creationNodeIndex], tnsFiles[creationNodeIndex],srcTnsFile);
               else
                  success[creationNodeIndex] = m_osUtilsOPS.deleteFile(m_opsNodeList[creationNodeIndex], srcTnsFile);
         }

  // Set the new filename in the config
  m_netConfig.setFilename(TNSNAMES_FILE, srcTnsFile);
  // Both config paths are restored before the temporary files are deleted.
  m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);

  // Cleanup the file
  m_osUtils.deleteFile(tnsFiles[creationNodeIndex]);
  m_osUtils.deleteFile(listenerFile);

  // True if any node's slot is true.
  for(int i=0;i<success.length;i++)
   if(success[i])
     return true;


  return (false);
  }


  ////////////////////////////////////////////////////////////////////
  //  This method copies the net service entries of the database
  //  from the local tnsnames.ora into the copy of the node.
  ////////////////////////////////////////////////////////////////////


        public boolean copyNetServiceEntries(String dBName, String[] sids, String nodeName, boolean isLocal) throws NetAPIException
        {

                // Copies the service entries of dBName from the tnsnames.ora the config currently
                // names into the node copy, which is that path plus "." plus nodeName. With
                // isLocal false, the copy is pulled here and pushed back and deleted at the end.
                // With isLocal true, the caller must already have pulled it and pushes it
                // afterwards.
                String[] svcAliasList;


         // In shared mode there is no per-node copy, so nothing is done and true is returned.
         if(m_bShared)
                       return(true);

                 String originalTnsFileName = getFileName(TNSNAMES_FILE);
         String nodeTnsFileName = originalTnsFileName+"."+nodeName;


         if(!isLocal)
         {
            boolean status = m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFileName, nodeTnsFileName);

               // If the node has no tnsnames.ora, the local file is pushed whole and that push
               // decides the result, with no merge.
               if(!status)
               return m_osUtilsOPS.copyFileToNode(nodeName, originalTnsFileName, originalTnsFileName);
            else
               Trace.out("NetworkUtilsOPS: copied "+nodeName+":"+originalTnsFileName+" to "+nodeTnsFileName);
         }

         Trace.out("NetworkUtilsOPS globalDBName="+dBName);
                  Trace.out("1. copyNetServiceEntries originalTnsFileName="+originalTnsFileName);

         // Sets the source path again, so the alias lookup below reads the original file.
         m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFileName );

                  Trace.out("2.copyNetServiceEntries originalTnsFileName="+getTnsFileName());
                  Trace.out("NetworkUtilsOPS seviceName="+dBName);

        try
        {
                  // The aliases are looked up by service name first; if that throws, a fallback
                  // list is built instead.
                  svcAliasList = ServiceAlias.enumByServiceName(m_netConfig, dBName);
        }
        catch  (ServiceAliasException e)
        {
       Trace.out(e);

                  Trace.out("3.copyNetServiceEntries currentTnsFileName="+getTnsFileName());

                  // Fallback list: the database name, each SID and INST1_HTTP, each with the
                  // default domain appended, so it holds two more names than there are SIDs (SIDs
                  // {a, b} give four). Each name is then replaced by name=value as read from the
                  // source file.
                  svcAliasList = new String[sids.length+2 ];
          svcAliasList[0] = appendDefaultDomain(dBName);

                  for (int i=1; i<=sids.length; i++)
                         svcAliasList[i] = appendDefaultDomain(sids[i-1]);

                  svcAliasList[svcAliasList.length-1] = appendDefaultDomain("INST1_HTTP");


                  try
                  {
          for (int i=0; i < svcAliasList.length; i++)
          {
                           Trace.out("svcAliasList["+i+"]="+svcAliasList[i]);

             ServiceAlias sn;

             sn = new ServiceAlias(m_netConfig, svcAliasList[i]);

             svcAliasList[i] = svcAliasList[i]+"="+sn.toString();

                           Trace.out("svcAliasList["+i+"]="+svcAliasList[i]);
          }
         }
                  catch (ServiceAliasException e1)
                  {
            Trace.out("Exception in catch block");
                    Trace.out(e1);
                    // If any fallback alias cannot be read, the method returns false before the
                    // node copy is touched.
                    return false;
            }
        }

        Trace.out("svcAliasList.length="+svcAliasList.length);
        for (int i=0; i < svcAliasList.length; i++)
                          Trace.out("svcAliasList["+i+"]="+svcAliasList[i]);


                // From here on, writes go to the node copy.
                m_netConfig.setFilename(TNSNAMES_FILE, nodeTnsFileName);


         for (int i=0; i < svcAliasList.length; i++)
         {
           // Each entry is expected in name=value form. The text before the first = is the alias
           // name, and the trimmed rest is its value.
           int equalsIndex = svcAliasList[i].indexOf("=");
                   String aliasName = svcAliasList[i].substring(0, equalsIndex);

                  Trace.out("aliasName="+aliasName);

                  String aliasValue =  svcAliasList[i].substring(equalsIndex+1);
                  aliasValue = aliasValue.trim();

                  Trace.out("aliasValue="+aliasValue);


                  ServiceAlias sn;

                  try
                  {
                         // If opening the alias in the node copy throws, this entry is skipped.
                         sn = new ServiceAlias(m_netConfig, aliasName);

                  }
                  catch( ServiceAliasException ex)
                  {
                   Trace.out(ex);
                         continue;
                  }


                  Vector endPoints = new Vector();


                  try
                  {

                         // The config class is chosen from the value's opening keyword.
                         // DESCRIPTION_LIST is tested before DESCRIPTION, and ADDRESS_LIST before
                         // ADDRESS, because each shorter keyword is a prefix of the longer one. A
                         // value matching none of them leaves the endpoint vector empty.
                         if (aliasValue.startsWith("(DESCRIPTION_LIST"))

                                endPoints.addElement(new DescriptionListConfig(aliasValue, null));

                         else if (aliasValue.startsWith("(DESCRIPTION"))
                                endPoints.addElement(new DescriptionConfig(aliasValue, null));
                         else if (aliasValue.startsWith("(ADDRESS_LIST"))
                                 endPoints.addElement(new AddressListConfig(aliasValue, null));
                         else if (aliasValue.startsWith("(ADDRESS"))
                                 endPoints.addElement(new AddressConfig(aliasValue, null));


                  Trace.out("endPoints="+endPoints.toString());
                         sn.setEndpoints(endPoints);
                         // Parse or save errors for one alias are traced, and the loop continues
                         // with the next alias.
                         sn.save(m_netConfig, true);

                  }
                  catch (SOExceptionConfig soe)
                  {
                   Trace.out(soe);
                  }
                  catch (ServiceAliasException ex)
                  {
                   Trace.out(ex);

                  }
          }
          // Restore the filename back to original
          if(!isLocal)
         {
            // The copy is pushed back and deleted only when this method pulled it itself.
            m_osUtilsOPS.copyFileToNode(nodeName,nodeTnsFileName,originalTnsFileName);
            m_osUtils.deleteFile(nodeTnsFileName);
         }
          m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFileName);

         // Returns true once the merge has run, even if single aliases failed.
         return(true);
        }

        // Copies the address entries of the listener aliases into the tnsnames.ora copy of the node
        public boolean copyListenerEntries(String[] listenerAliasList, String nodeName, boolean isLocal) throws NetAPIException
        {

         // Same temporary-copy contract as copyNetServiceEntries, but for the address entries of
         // the listener aliases.
         if(m_bShared)
                       return(true);

                 String originalTnsFileName = getFileName(TNSNAMES_FILE);
         String nodeTnsFileName = originalTnsFileName+"."+nodeName;

         // copy file to destination
         if(!isLocal)
         {
            boolean status = m_osUtilsOPS.copyFileFromNode(nodeName, originalTnsFileName, nodeTnsFileName);

            if(!status)
            {
              // If the node has no tnsnames.ora, the local file is pushed whole instead of merged.
              return m_osUtilsOPS.copyFileToNode(nodeName, originalTnsFileName, originalTnsFileName);
                  }
            else
               Trace.out("NetworkUtilsOPS: copied "+nodeName+":"+originalTnsFileName+" to "+nodeTnsFileName);
        }


        m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFileName );

        try
        {
                  // The aliases and their addresses are read while the config still names the
                  // source file. Only then is the path switched to the node copy, so the order of
                  // these two steps decides which file is read and which is written.
                  Hashtable listenerEntries =  getTNSListenersEnum(listenerAliasList);

                m_netConfig.setFilename(TNSNAMES_FILE, nodeTnsFileName);

            for (Enumeration e = listenerEntries.keys() ; e.hasMoreElements() ;)
            {
                     String aliasName = (String) e.nextElement();

            Trace.out("aliasName="+aliasName);

                     Vector addrVector = (Vector) listenerEntries.get(aliasName);

            Trace.out("addrVector ="+addrVector);

                     // Each alias is rebuilt in the node copy as an address list from the address
                     // strings collected for it.
                     String[] aliasValue =  new String[addrVector.size()];
                     addrVector.copyInto(aliasValue);

            Trace.out("aliasValue="+aliasValue);

                     try
                     {
                         super.createAddressListAlias(m_netConfig, aliasName, aliasValue);
            }
            catch(ServiceAliasException ex)
            {
               Trace.out(ex);
            }

           }
        }
        catch  (NetAPIException ex)
        {
       // Collection errors are traced; the file is still restored and true is returned.
       Trace.out(ex);
        }

           // Restore the filename back to original
           if(!isLocal)
         {
            m_osUtilsOPS.copyFileToNode(nodeName,nodeTnsFileName,originalTnsFileName);
            m_osUtils.deleteFile(nodeTnsFileName);
         }
           m_netConfig.setFilename(TNSNAMES_FILE, originalTnsFileName);

           return(true);
        }


  /**
   * Removes the database's service entries from every node's tnsnames.ora by running the
   * superclass removal on each pulled copy. Shared mode removes them once, in place.
   */
  public boolean deleteNetServiceEntries(String dBName, String[] sids, String[] listenerAliases) throws NetAPIException
  {
         String srcTnsFile;
         String[] tnsFiles;
         boolean[] success;
         success = new boolean[m_opsNodeList.length];

         if(m_bShared)
       return super.deleteNetServiceEntries(dBName, sids, listenerAliases);


         // get the tnsnames.ora from all the nodes and for every node copy over to back
         srcTnsFile = getFileName(TNSNAMES_FILE);

         tnsFiles = new String[m_opsNodeList.length];

         for (int i=0; i < m_opsNodeList.length; i++)
         {
                tnsFiles[i] = srcTnsFile +"."+m_opsNodeList[i];

                success[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i], srcTnsFile, tnsFiles[i]);
                // A node whose file cannot be fetched keeps false and is skipped.
                if (success[i] == false)
                   continue;          // with the next node

                Trace.out("NetworkUtilsOPS: copied "+m_opsNodeList[i]+":"+srcTnsFile+" to "+tnsFiles[i]);


                m_netConfig.setFilename(TNSNAMES_FILE,tnsFiles[i]);

                try
                {
                   success[i] = super.deleteNetServiceEntries(dBName,sids,listenerAliases);
                   Trace.out("NodeName = "+m_opsNodeList[i]+" deleteNetServiceEntries = "+success[i]);
                }
                catch (NetAPIException e)
                {
                   Trace.out(e);
                   success[i] = false;
                }

                // Checked after the removal: if the copy no longer exists locally, the node's
                // tnsnames.ora is deleted on the node rather than overwritten.
                boolean bExists = new File(tnsFiles[i]).exists();
                Trace.out("bExists = "+bExists);

                // Nodes where the removal failed are not written back.
                if(success[i])
                {
                // if the source tnsnames.ora is not present on the remote node then
                if(bExists)
                success[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i], tnsFiles[i],srcTnsFile);
                else
                success[i] = m_osUtilsOPS.deleteFile(m_opsNodeList[i], srcTnsFile);
                }

                // Cleanup the file
                m_osUtils.deleteFile(tnsFiles[i]);
        }

         // Restores the original tnsnames.ora path once every node has been handled.
         m_netConfig.setFilename(TNSNAMES_FILE,srcTnsFile);

         for(int i=0;i<success.length;i++)
          if(success[i])
            return true;

        return(false);
    }


  //---------  tnsnames  entries --------------------------------------------------

  /**
   * Add a tnsnames.ora entry on the remote node
   */
  public boolean addTNSEntry(String tnsEntryName, String tnsEntryValue, String nodeName) throws NetAPIException
  {
     // Uses isDefault true.
     return addTNSEntry(tnsEntryName, tnsEntryValue, true, nodeName);
  }

  /**
   * Adds one tnsnames.ora entry on every node. nodeName's listener.ora is pulled and set in the
   * config for the whole run, but only the tnsnames copies are written back.
   */
  public boolean addTNSEntry(String tnsEntryName, String tnsEntryValue, boolean isDefault, String nodeName) throws NetAPIException
  {
         String srcListenerFile,srcTnsFile, listenerFile;
         String[] tnsFiles;
         boolean[] success;
         success = new boolean[m_opsNodeList.length];

   if(m_bShared)
   {
              return super.addTNSEntry(tnsEntryName, tnsEntryValue, isDefault);
   }


         // first copy the listener
         srcListenerFile = getFileName(LISTENER_FILE);
         listenerFile = srcListenerFile +"." + nodeName;
         // If nodeName's listener.ora cannot be fetched, no node is changed.
         if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile))
                return false;

         // set the new filename in the config
         m_netConfig.setFilename(LISTENER_FILE,listenerFile);

         //listener ora done now do tnsnames.ora

         // get the tnsnames.ora from all the nodes and for every node copy over to back
         srcTnsFile = getFileName(TNSNAMES_FILE);
         tnsFiles = new String[m_opsNodeList.length];

         for (int i=0; i < m_opsNodeList.length; i++)
         {
           tnsFiles[i] = srcTnsFile +"." + m_opsNodeList[i];
           success[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i],srcTnsFile,tnsFiles[i]);

           if(success[i])
             {
               m_netConfig.setFilename(TNSNAMES_FILE,tnsFiles[i]);        // Set the new filename in the config

               // The superclass writes into the node copy, and the copy is pushed back only when
               // that succeeds.
               success[i] = super.addTNSEntry(tnsEntryName, tnsEntryValue, isDefault);

               if(success[i])
                  success[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i],tnsFiles[i],srcTnsFile);

               m_osUtils.deleteFile(tnsFiles[i]);
             }
         }

  // Restore the filename back to original
  m_netConfig.setFilename(LISTENER_FILE, srcListenerFile);
  m_netConfig.setFilename(TNSNAMES_FILE, srcTnsFile);

  // Cleanup the file
  m_osUtils.deleteFile(listenerFile);

  // True if the entry reached at least one node.
  for(int i=0;i<success.length;i++)
     if(success[i])
       return(true);


        return (false);

  }

  /**
   * Delete a service name entry
   */
  public boolean deleteTNSEntry(String tnsName, String nodeName) throws NetAPIException
  {
         // Removes one tnsnames.ora entry from every node's file. In the per-node path, nodeName
         // does not affect which nodes are edited.
         String srcTnsFile;
         String[] tnsFiles;
         boolean[] success;
         success = new boolean[m_opsNodeList.length];

         if(m_bShared)
          return super.deleteTNSEntry(tnsName);


         // get the tnsnames.ora from all the nodes and for every node copy over to back
         srcTnsFile = getFileName(TNSNAMES_FILE);

         tnsFiles = new String[m_opsNodeList.length];

         for (int i=0; i < m_opsNodeList.length; i++)
         {
                tnsFiles[i] = srcTnsFile +"." + m_opsNodeList[i];
                success[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i],srcTnsFile,tnsFiles[i]);

                if(success[i])
                {
                  m_netConfig.setFilename(TNSNAMES_FILE,tnsFiles[i]);
                  // The removal runs on the pulled copy, and the copy is pushed only when it
                  // succeeds.
                  success[i] = super.deleteTNSEntry(tnsName);
                  if (success[i])
                     success[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i],tnsFiles[i],srcTnsFile);

                  m_osUtils.deleteFile(tnsFiles[i]);
                }
        }
        m_netConfig.setFilename(TNSNAMES_FILE,srcTnsFile);

        for(int i=0;i<success.length;i++)
          if(success[i])
            return true;

        return(false);
  }

  /**
   * Add a listener entry
   */
  public boolean addLocalListenerEntry(String[] listenerAliases, String sid, String nodeName) throws NetAPIException
  {
     // Uses isLocal false, so the node's own tnsnames.ora is edited.
     return addLocalListenerEntry(listenerAliases, sid, nodeName, false);
  }
  /**
   * Calls the superclass addLocalListenerEntry for the SID while the config names nodeName's
   * listener.ora and, unless isLocal is true, its tnsnames.ora.
   */
  public boolean addLocalListenerEntry(String[] listenerAliases, String sid, String nodeName, boolean isLocal) throws NetAPIException
  {
         String srcListenerFile,srcTnsFile, listenerFile, tnsFile;
         boolean success = false;

   if(m_bShared)
   {
                // In shared mode, aliases are filtered to those with a TCP address on this node.
                String[] listeners = getListenerNames(listenerAliases, nodeName);

                if(listeners.length > 0)
                {
            Trace.out("AddLocalListenerEntry = "+ (success = super.addLocalListenerEntry(listeners, sid)));
                 return success;
                }
       else
       {
          // handling the case where listeners are not registered but the convention
          // of appending nodename to the listeners are followed

                  Vector listenerNames = new Vector();
          for(int i=0; i<listenerAliases.length; i++)
          {
       // Suffix fallback as in addSidToListener. Here the matching aliases are collected and
       // passed in one call.
       if(listenerAliases[i].endsWith("_"+nodeName) || listenerAliases[i].endsWith("_"+nodeName.toUpperCase()))
       {
                      Trace.out("adding listenerNames["+i+"]="+listenerAliases[i]);
               listenerNames.addElement(listenerAliases[i]);
       }
          }

    // If no alias matches, success stays false and false is returned.
    if(listenerNames.size() > 0)
    {
        String[] names = new String[listenerNames.size()];
            listenerNames.copyInto(names);

            Trace.out("AddLocalListenerEntry = "+(success = super.addLocalListenerEntry(names, sid)));
       }

                 return success;
       }
    }


         // first copy the listener
         srcListenerFile = getFileName(LISTENER_FILE);
         srcTnsFile = getFileName(TNSNAMES_FILE);
         listenerFile = srcListenerFile +"." + nodeName;
         tnsFile = srcTnsFile + "." + nodeName;

         if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile))
                return false;

   Trace.out("NetworkUtilsOPS: copied "+srcListenerFile+" to "+listenerFile +" from node="+nodeName);

         // set the new filename in the config
         m_netConfig.setFilename(LISTENER_FILE,listenerFile);

                  Trace.out("NetworkUtilsOPS: set "+srcListenerFile+" to "+listenerFile);

         // With isLocal false, the node's tnsnames.ora is pulled and edited too. With isLocal
         // true, the entry goes into whatever tnsnames.ora the config already names, and nothing
         // is pushed to the node for it here.
         if(!isLocal)
         {
            // get the tnsnames.ora
            if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcTnsFile, tnsFile))
            {
               // The listener copy was already swapped in, so it is restored and deleted before
               // returning false.
               m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);
               m_osUtils.deleteFile(listenerFile);
               return false;
            }

            m_netConfig.setFilename(TNSNAMES_FILE,tnsFile);        // Set the new filename in the config
         }

    Trace.out("AddLocalListenerEntry = "+(success = super.addLocalListenerEntry(listenerAliases, sid)));

         if(!isLocal)
         {
            // The tnsnames copy is pushed only after a successful add.
            if(success)
               success = m_osUtilsOPS.copyFileToNode(nodeName, tnsFile,srcTnsFile);

            // cleanup
            m_netConfig.setFilename(TNSNAMES_FILE,srcTnsFile);
            m_osUtils.deleteFile(tnsFile);
         }
         m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);
         m_osUtils.deleteFile(listenerFile);

         return(success);

  }

  /**
   * Delete a listener entry
   */
  public boolean deleteLocalListenerEntry(String listenerAlias, String sid, String nodeName) throws NetAPIException
  {
     return deleteLocalListenerEntry(new String[] {listenerAlias}, sid, nodeName);
  }


  /**
   * Removes the entry named by sid from nodeName's tnsnames.ora through the superclass
   * deleteTNSEntry. nodeName's listener.ora is pulled and set in the config for the duration.
   */
  public boolean deleteLocalListenerEntry(String[] listenerAliases, String sid, String nodeName) throws NetAPIException
  {
         String srcListenerFile,listenerFile, srcTnsFile, tnsFile;
         boolean success;

         // Shared mode deletes the entry named by sid from the shared tnsnames.ora.
         if(m_bShared)
         {
                           Trace.out("deleteLocalListenerEntry = " + (success = super.deleteTNSEntry(sid)));
                return success;
         }

  // first copy the listener
  srcListenerFile = getFileName(LISTENER_FILE);
         srcTnsFile = getFileName(TNSNAMES_FILE);

  listenerFile = srcListenerFile +"."+nodeName;
         tnsFile = srcTnsFile +"." + nodeName;

  // get the listener ora
  if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile))
   return false;

  // set the new filename in the config
  m_netConfig.setFilename(LISTENER_FILE,listenerFile);

         // get the tnsnames.ora
         if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcTnsFile, tnsFile))
         {
            // The listener config is restored and its copy deleted before returning false.
            m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);
            m_osUtils.deleteFile(listenerFile);
            return false;
         }

         // set the new filename in tnsnames.ora
         m_netConfig.setFilename(TNSNAMES_FILE, tnsFile);

         // delete local listener entry
                  Trace.out("deleteLocalListenerEntry = " + (success = super.deleteTNSEntry(sid)));


         // The node's file is overwritten only after a successful removal.
         if(success)
 success = m_osUtilsOPS.copyFileToNode(nodeName, tnsFile,srcTnsFile);

  m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);
  m_netConfig.setFilename(TNSNAMES_FILE,srcTnsFile);

  m_osUtils.deleteFile(tnsFile);
  m_osUtils.deleteFile(listenerFile);

         return(success);
  }

  /**
   * Add a MTS_Dispatcher entry
   */
  public boolean addMtsDispatcherEntry(String[] listenerAliases, String serviceName, String nodeName, boolean isLocal) throws NetAPIException
  {
         // Creates or extends the dispatcher entry for serviceName, using the listener endpoints
         // from nodeName's listener.ora. isLocal works as in addLocalListenerEntry.
         String srcListenerFile,srcTnsFile, listenerFile, tnsFile;
         boolean success;

         if(m_bShared)
         {
             // Shared mode writes the entry straight into the shared tnsnames.ora.
             Trace.out("addMtsDispatcherEntry = "+ (success = addTNSDispatcherEntry(listenerAliases, serviceName)));

                           return success;
         }


         srcListenerFile = getFileName(LISTENER_FILE);
         srcTnsFile = getFileName(TNSNAMES_FILE);

         listenerFile = srcListenerFile +"."+nodeName;
         tnsFile = srcTnsFile +"."+nodeName;

         // get the listener ora
         if(!m_osUtilsOPS.copyFileFromNode(nodeName,srcListenerFile, listenerFile))
                return false;

                  m_netConfig.setFilename(LISTENER_FILE, listenerFile);

   if(!isLocal)
   {
            if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcTnsFile, tnsFile))
            {
               m_netConfig.setFilename(LISTENER_FILE, srcListenerFile);
               m_osUtils.deleteFile(listenerFile);
               return false;
            }

            m_netConfig.setFilename(TNSNAMES_FILE, tnsFile);
   }


                  // Creates the entry when the qualified name is missing; otherwise updates its
                  // address list.
                  Trace.out("addMtsDispatcherEntry = "+(success = (addTNSDispatcherEntry(listenerAliases, serviceName))));


   if(!isLocal)
         {
            if(success)
               success = m_osUtilsOPS.copyFileToNode(nodeName,tnsFile,srcTnsFile);

            m_netConfig.setFilename(TNSNAMES_FILE,srcTnsFile);
    m_osUtils.deleteFile(tnsFile);
         }

         m_netConfig.setFilename(LISTENER_FILE, srcListenerFile);
         m_osUtils.deleteFile(listenerFile);

         return(success);
  }

  ///////////////////////////////////////////////////////////////////
  //  Return the listener Endpoints associated with the listener that
  //  are on the remote node that are local to the node.
  ///////////////////////////////////////////////////////////////////

  public String getLocalListenerAddress(String listenerAlias, String nodeName) throws NetAPIException
  {
         // Returns the superclass's local address for the alias as read from nodeName's
         // listener.ora, or null when that file cannot be fetched. Shared mode reads the shared
         // file instead.
         String listenerFile, srcListenerFile;

  if(m_bShared)
   return super.getLocalListenerAddress(listenerAlias);

  srcListenerFile = getFileName(LISTENER_FILE);

  listenerFile = srcListenerFile +"."+nodeName;

         // get the listener ora
         if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile))
                return null;

         // set the new filename in the config
         m_netConfig.setFilename(LISTENER_FILE,listenerFile);


    String address = super.getLocalListenerAddress(listenerAlias);

  m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);
  m_osUtils.deleteFile(listenerFile);

  return address;
  }

  /**
   * Creates a startup entry for this SID
   */
  public boolean addSIDStartupEntry(String listenerAlias, String sid, String nodeName) throws NetAPIException
  {
         String listenerFile, srcListenerFile, srcTnsFile;
         String[] tnsFiles;
         boolean[] success;

         // On Unix, returns true at once and changes nothing.
         if (OsUtilsBase.isUnix())
          return (true);

   // Shared mode writes the startup entry once, in place.
   if(m_bShared)
             return addSIDStartupEntry(new String[]{listenerAlias}, sid);

  // first copy the listener
  srcListenerFile = getFileName(LISTENER_FILE);
  listenerFile = srcListenerFile +"." + nodeName;
  if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcListenerFile, listenerFile))
   return false;

  // set the new filename in the config
  m_netConfig.setFilename(LISTENER_FILE,listenerFile);

  //listener ora done now do tnsnames.ora

  // get the tnsnames.ora from all the nodes and for every node copy over to backup
  srcTnsFile = getFileName(TNSNAMES_FILE);
  tnsFiles = new String[m_opsNodeList.length];
         success = new boolean[m_opsNodeList.length];

  // Writes the SID_STARTUP entry, built from nodeName's listener endpoints, into every node's
  // tnsnames.ora.
  for (int i=0; i < m_opsNodeList.length; i++)
  {
                   tnsFiles[i] = srcTnsFile +"." + m_opsNodeList[i];
                   success[i] = m_osUtilsOPS.copyFileFromNode(m_opsNodeList[i],srcTnsFile,tnsFiles[i]);

                   if(success[i])
                   {
                     m_netConfig.setFilename(TNSNAMES_FILE,tnsFiles[i]);        // Set the new filename in the config

                     try
                     {
                        // The private overload's boolean is not kept, so a false from it still
                        // counts as success as long as no exception was thrown.
                        addSIDStartupEntry(new String[]{listenerAlias}, sid);
                        success[i] = true;
                     }
                     catch (NetAPIException e)
                     {
                        success[i] = false;
                     }

                     if(success[i])
                        success[i] = m_osUtilsOPS.copyFileToNode(m_opsNodeList[i],tnsFiles[i],srcTnsFile);

                     m_osUtils.deleteFile(tnsFiles[i]);
                   }
  }

  // Restore the filename back to original
  m_netConfig.setFilename(TNSNAMES_FILE, srcTnsFile);
  m_netConfig.setFilename(LISTENER_FILE,srcListenerFile);

  // Cleanup the file
  m_osUtils.deleteFile(listenerFile);

  // True if at least one node was updated.
  for(int i=0;i<success.length;i++)
  {
         if(success[i])
           return true;
  }

  return (false);
  }


  //---------------------------------------------------------------------------
  //  Collects the address entries of the given listener aliases from the
  //  current tnsnames.ora, keyed by alias name
  //---------------------------------------------------------------------------


  private Hashtable getTNSListenersEnum(String[] listenerAliases) throws NetAPIException
  {
         // Keys are alias names with the default domain appended; values are vectors of address
         // strings.
         Hashtable tnsListeners = new Hashtable();

         try
         {

                  // Parses the tnsnames file the config currently names, so callers must set that
                  // path first.
                  NLParamParser parser = new NLParamParser(getFileName(TNSNAMES_FILE));
                  SchemaObjectConfigFactory soFactory = new SchemaObjectConfigFactory();
                  SchemaObject sObj = null;

            if(listenerAliases == null || listenerAliases.length == 0)
                  {
                    // A null or empty alias array means every name in the file.
                    listenerAliases = parser.getNLPAllNames();
                      }

            for (int i = 0; i < listenerAliases.length; i++)
                  {
                           String aliasName = appendDefaultDomain(listenerAliases[i]);

             NVPair aliasList = parser.getNLPListElement(aliasName);

             // Aliases missing from the file are left out of the table.
             if(aliasList != null)
             {
                try
                      {
                           // Only the first list element of the entry is turned into a schema
                           // object.
                           sObj = soFactory.create(aliasList.getListElement(0), null, null);
                      }
                      catch (SOExceptionConfig soe)
                      {
                      Trace.out(soe);
                      }

                if (sObj != null)
                {
                  Trace.out("aliasName="+aliasName +" value="+sObj.toString());

                  Vector addrVector = new Vector();

                  // 1 = address list, 0 = single address
                  if (sObj.isA() == 1)
                  {
                  AddressListConfig addresses =  (AddressListConfig)sObj;

                  for(int j=0; j<addresses.children.size(); j++)
                  {
                      addrVector.addElement(((AddressConfig)(addresses.children.elementAt(j))).toString());
                      Trace.out("addresses["+j+"]="+addrVector.elementAt(j));
                  }
                  }
                  else if (sObj.isA() == 0)
                  {
                      addrVector.addElement(((AddressConfig)sObj).toString());
                      Trace.out("addresses[0]="+addrVector.toString());
                  }

                  // Any other kind of entry, such as a description, is stored with an empty
                  // vector.
                  addrVector.trimToSize();
                  tnsListeners.put(aliasName, addrVector);
                  }
             }
          }
         }

         catch (IOException ex)
         {
          // Read or parse errors are traced, not thrown, and the table built so far is returned.
          Trace.out(ex);
         }
         catch (NLException e)
         {
          Trace.out((Object) e);
         }
         return tnsListeners;
  }



  //---------------------------------------------------------------------------
  //  Creates the net service entry of the SID with the local listener
  //  addresses and sets the instance name in its description
  //---------------------------------------------------------------------------


  private boolean addSIDEntry(String[] listenerAliases, String dBName, String sid) throws NetAPIException
  {
         // Collects the best local endpoint of each listener alias; aliases without one are
         // skipped.
         Vector listeners = new Vector();

         for (int i=0; i < listenerAliases.length; i++)
         {
          Address endpoint = getBestLocalListenerEndpoint(listenerAliases[i]);

                  if (endpoint != null)
                   listeners.addElement(endpoint.toString());
         }

    // With no endpoint at all, nothing is written and false is returned.
    if(listeners.size() == 0)
      return false;
  StringBuffer address=new StringBuffer();
       for(int i = 0; i < listeners.size(); i++)
       {
           address.append((String)listeners.elementAt(i));
           if(i < listeners.size()-1)
             address.append(NetworkUtils.NEW_LINE);
       }

  String[] list = new String[1];

       // Several endpoints are wrapped in one address list, while a single endpoint is used bare.
       // Endpoints A and B become "(ADDRESS_LIST = A", a newline, then "B)".
       if(listeners.size() > 1)
    list[0] = "(ADDRESS_LIST = " + address.toString() + ")";
      else
    list[0] = address.toString();


  Trace.out("address="+list[0]);

         String sidAliasName = appendDefaultDomain(sid);

  Trace.out("aliasName="+sidAliasName);


  try
  {
           // Creates the SID alias with the database name as its service. The alias is then
           // reopened so the instance name can be set in its description.
           ServiceAlias.createSimpleAlias(m_netConfig, true, sidAliasName, list, null, dBName, null);

     ServiceAlias sn = new ServiceAlias(m_netConfig, sidAliasName);
           Vector endPoints = new Vector();
     DescriptionConfig sObj = null;

                  // Only the first description endpoint is kept, with its instance name set to the
                  // SID; no other endpoints go into the saved alias.
                  for(Enumeration e = sn.enumEndpoints(); e.hasMoreElements();)
        {
                 SchemaObjectConfig  so =  (SchemaObjectConfig)e.nextElement();

          // 2 = description
          if( so.isA() == 2)
          {
                 sObj = (DescriptionConfig)so;

                  Trace.out("Before Description config="+sObj.toString());

                 sObj.instanceName = sid;


                  Trace.out("After Description config="+sObj.toString());

                 endPoints.addElement(so);
                     break;
          }
        }

          sn.setEndpoints(endPoints);
          sn.save(m_netConfig, true);

          return true;
  }
  catch (Exception e)
  {
         // Any failure is rethrown as NetAPIException carrying only the original message.
         throw new NetAPIException(e.getMessage());
  }
  }



  //---------------------------------------------------------------------------
  //  Creates the <SID>_STARTUP entry with the local listener addresses
  //---------------------------------------------------------------------------

  private boolean addSIDStartupEntry(String[] listenerAliases, String sid) throws NetAPIException
  {
         // On Unix, true is returned and nothing is written.
         if (OsUtilsBase.isUnix())
          return true;

  // Unlike addSIDEntry, all local addresses of the aliases are joined with newlines and are never
  // wrapped in an address list.
  String[] listenerAddrs = super.getLocalListenerAddresses(listenerAliases);


         if (listenerAddrs == null || listenerAddrs.length == 0)
           return false;

  StringBuffer address=new StringBuffer();
       for(int i = 0; i < listenerAddrs.length; i++)
       {
           address.append(listenerAddrs[i]);
           if(i < listenerAddrs.length-1)
             address.append(NetworkUtils.NEW_LINE);
       }

  String[] list = new String[1];
  list[0] = address.toString();

  Trace.out("address="+list[0]);

         // The alias is the upper-case SID plus _STARTUP with the default domain; SID orcl1 gives
         // ORCL1_STARTUP before the domain is added.
         String startupAliasName = appendDefaultDomain((sid.toUpperCase()+"_STARTUP"));

  try
  {
               // The SID goes in the last position and no service name is given, whereas
               // addSIDEntry passes the database name.
               ServiceAlias.createSimpleAlias(m_netConfig, true, startupAliasName, list, null, null, sid);
     return( true);
  }
  catch (ServiceAliasException e)
  {
         throw new NetAPIException(e.getMessage());
  }
  }


  private boolean addTNSDispatcherEntry(String[] listenerAliases, String serviceName) throws NetAPIException
  {
  boolean success;

         // The existence check uses the qualified name, but the bare service name is passed on;
         // updateAddressList appends the default domain itself.
         String serviceNameFQ = appendDefaultDomain(serviceName);


         Trace.out("addTNSDispatcherEntry:netServiceName="+serviceNameFQ);
          if (!ServiceAlias.exists(m_netConfig, serviceNameFQ))
      success = super.createTNSDispatcherEntry(listenerAliases, serviceName);
    else
                        success = updateAddressList(serviceName, listenerAliases, true);

            return(success);
  }

  //---------------------------------------------------------------------------
  //  Creates the net service entry of the database, or adds the local
  //  listener addresses if it already exists
  //---------------------------------------------------------------------------

   private boolean addDBNetServiceEntry(String gdbName, String[] listenerNames, boolean addDispatcher) throws NetAPIException
   {
    Trace.out("gdbName = "+gdbName);

         // Creates the database entry when the qualified alias is missing; otherwise merges this
         // node's endpoints into the existing entry. addDispatcher reaches the superclass only on
         // creation.
         String gdbNameFQ = appendDefaultDomain(gdbName);

         if (!ServiceAlias.exists(m_netConfig, gdbNameFQ))
           return(super.addTNSEntry(listenerNames, gdbName, addDispatcher));
        else
                return(updateAddressList(gdbName, listenerNames, true));
  }


  //---------------------------------------------------------------------------
  //  Adds or removes the local listener addresses in the address list of
  //  the net service entry
  //---------------------------------------------------------------------------


  private boolean updateAddressList(String netServiceName, String[] listenerAliases, boolean add) throws NetAPIException
  {

     // The name is qualified here, so callers pass the bare service name.
     netServiceName = appendDefaultDomain(netServiceName);
     Vector listeners = new Vector();

        try
        {
          for (int i=0; i < listenerAliases.length; i++)
          {
           Address endpoint = getBestLocalListenerEndpoint(listenerAliases[i]);

             if (endpoint != null)
                listeners.addElement(endpoint.toString());
          }

          // With no local endpoints there is nothing to add or remove, so false is returned
          // without touching the file.
          if(listeners.size() == 0)
             return false;

          String[] newAddresses = new String[listeners.size()];
          listeners.copyInto(newAddresses);

          Trace.out("Listeners address length="+newAddresses.length);
          Trace.out("netServiceName = "+netServiceName);

                  // The current entry is read straight from the tnsnames file the config names.
                  NLParamParser parser = new NLParamParser(getFileName(TNSNAMES_FILE));
                  SchemaObjectConfigFactory soFactory = new SchemaObjectConfigFactory();
                  SchemaObject sObj = null;


         NVPair aliasList = parser.getNLPListElement(netServiceName);

         // A missing entry is an error, thrown without a message.
         if(aliasList == null)
             throw new NetAPIException();

         try
         {
          sObj = soFactory.create(aliasList.getListElement(0), null, null);
         }
         catch (SOExceptionConfig soe)
         {
          Trace.out(soe);
         }


         // If the entry cannot be parsed, sObj stays null and the method returns true without
         // writing anything.
         if (sObj != null)
         {
             Trace.out("netServiceName="+netServiceName +" value="+sObj.toString());

             Vector endPoints = new Vector();

                         Trace.out("obj.isA= "+sObj.isA());

      ServiceAlias servAlias = null;

               // 2 = description, 1 = address list, 0 = single address
               if(sObj.isA() == 2)
               {
                 // Description case: every child address list, and every bare address child, gets
                 // the new addresses added or removed. The description is then saved back under
                 // the same alias.
                 servAlias = new ServiceAlias(m_netConfig, netServiceName);

         DescriptionConfig netService = (DescriptionConfig)sObj;
      Vector childVector = netService.children;

                 Trace.out("child vector:"+childVector.toString());

      for(int i = 0; i < childVector.size(); i++)
      {
      if(((SchemaObjectConfig)childVector.elementAt(i)).isA()==1)
      {

        AddressListConfig addrlist= (AddressListConfig)childVector.elementAt(i);

                         if(add)
                           Trace.out("Before adding:"+addrlist.children.toString());
                 else
                   Trace.out("Before deleting:"+addrlist.children.toString());

               // Load balancing is turned on when adding really grew the list, and off when a
               // removal leaves one address. Two addresses plus one new address give three, so it
               // is switched on.
               int oldSize = addrlist.children.size();

         for(int j = 0; j < newAddresses.length; j++)
         {
       AddressConfig address = new AddressConfig(newAddresses[j], null);
         if(add)
           addrlist.addChild(address);
         else
           addrlist.delChild(address);
         }

                         if(add)
                         {
                           if(addrlist.children.size() > oldSize)
                                  addrlist.loadBalance = true;

                                  Trace.out("After adding:"+addrlist.children.toString());
                                }
                         else
                         {
                           if(addrlist.children.size() == 1)
                                  addrlist.loadBalance = false;

                                  Trace.out("After deleting:"+addrlist.children.toString());
                         }

      }
      else if(((SchemaObjectConfig)childVector.elementAt(i)).isA()==0)
      {

                         if(add)
                   Trace.out("Before adding:"+netService.children.toString());
                         else
                   Trace.out("Before deleting:"+netService.children.toString());

               // For bare address children, the addresses go directly into the description's
               // children, and the same load-balance rule applies to the description.
               int oldSize = netService.children.size();

         for(int j = 0; j < newAddresses.length; j++)
         {
                 AddressConfig address = new AddressConfig(newAddresses[j], null);

                 if(add)
           netService.addChild(address);
         else
           netService.delChild(address);
         }

                         if(add)
                         {
                           if(netService.children.size() > oldSize)
                                  netService.loadBalance = true;

                                  Trace.out("After adding:"+netService.children.toString());
                                }
                         else
                         {
                           if(netService.children.size() == 1)
                                  netService.loadBalance = false;

                                  Trace.out("After deleting:"+netService.children.toString());
                         }

      }
         }

         endPoints.addElement(sObj);
         servAlias.setEndpoints(endPoints);
         servAlias.save(m_netConfig, true);
                 return true;

      }
      else if(sObj.isA() == 1)
      {
       // Address-list case: the alias is deleted and recreated with the edited list as its only
       // endpoint; load balancing is left as it was.
       AddressListConfig addrlist= (AddressListConfig)sObj;
                 Vector childVector = addrlist.children;

                 Trace.out("child vector:"+childVector.toString());

                 if(add)
             Trace.out("Before adding:"+addrlist.children.toString());
           else
                    Trace.out("Before deleting:"+addrlist.children.toString());

         for(int j = 0; j < newAddresses.length; j++)
         {
          AddressConfig address = new AddressConfig(newAddresses[j], null);

    if(add)
            addrlist.addChild(address);
    else
            addrlist.delChild(address);
         }

                         if(add)
             Trace.out("After adding:"+addrlist.children.toString());
           else
              Trace.out("After deleting:"+addrlist.children.toString());

          endPoints.addElement(sObj);

          ServiceAlias.delete(m_netConfig, netServiceName);
          servAlias = new ServiceAlias(m_netConfig, netServiceName);
          servAlias.setEndpoints(endPoints);
          servAlias.save(m_netConfig, true);
          return true;
      }
      else if(sObj.isA() == 0)
      {
           // Single-address case: on add, the alias becomes the old address followed by each new
           // one; on delete, only the original address is written back.
           AddressConfig addr= (AddressConfig)sObj;


                 if(add)
               Trace.out("Before adding:"+addr.toString());
                 else
                           Trace.out("Before deleting:"+addr.toString());

                 endPoints.addElement(addr);

                 for(int i = 0; i < newAddresses.length; i++)
         {
      AddressConfig addrconfig  = new AddressConfig(newAddresses[i], null);

      if(add)
                               endPoints.addElement(addrconfig);

                          if(add)
                 Trace.out("After adding:"+endPoints.toString());
               else
          Trace.out("After deleting:"+endPoints.toString());
         }

        ServiceAlias.delete(m_netConfig, netServiceName);
        servAlias = new ServiceAlias(m_netConfig, netServiceName);
        servAlias.setEndpoints(endPoints);
        servAlias.save(m_netConfig, true);
        return true;
      }
         }

     return true;
  }
      catch(ServiceAliasException e)
      {
           Trace.out("NetworkUtil: received exception:"+e.getMessage());
         // Library exceptions are traced and rethrown as NetAPIException carrying the message.
         throw new NetAPIException(e.getMessage());
      }
      catch(SOExceptionConfig soe)
      {
         Trace.out("NetworkUtil: received exception:"+soe.getMessage());
         throw new NetAPIException(soe.getMessage());
      }
      catch (IOException ex)
          {
           Trace.out(ex);
         throw new NetAPIException(ex.getMessage());
          }
      catch (NLException e)
       {
        Trace.out((Object) e);
        throw new NetAPIException(e.getMessage());
          }

   }





 /**
  * Checks to see if  Directory Services is configured.
  *
  * @return                     whether Directory Services is configured
  */
  public boolean isDirSrvcConfigured(String nodeName)
  {
   // Checks nodeName's copy of the file registered under id 5 and returns false when it cannot be
   // fetched. The copy is only read, so nothing is pushed back.
   String srcDirSrvcFile, dirSrvcFile;
         boolean result;

         srcDirSrvcFile = getFileName(5);         // X - DIR_SRVCS_FILE
         dirSrvcFile = srcDirSrvcFile+"."+nodeName;

         if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcDirSrvcFile, dirSrvcFile))
                return false;

      // Set the new filename in the config
   m_netConfig.setFilename(5, dirSrvcFile);

   result = super.isDirSrvcConfigured();

      // Go back to original file name
   m_netConfig.setFilename(5, srcDirSrvcFile);
   m_osUtils.deleteFile(dirSrvcFile);

         return(result);
  }


 /**
  * Deletes the database supplied from the directory service.
  *
  * @param dBName the database to delete
  * @return whether the delete succeeded on any node
  */
  public boolean deleteDBFromDirSrvc(String dBName) throws NetAPIException
  {
         boolean[] result;
         result = new boolean[m_opsNodeList.length];

         // Runs the per-node removal on every node in order without stopping at a false. A
         // NetAPIException from one node ends the loop and propagates.
         for(int i=0; i<m_opsNodeList.length; i++)
          result[i] = deleteDBFromDirSrvc(dBName, m_opsNodeList[i]);


  // True if the database was removed on at least one node.
  for(int i=0; i<result.length; i++)
                 if(result[i])
                           return true;

            return false;
  }


 /**
  * Deletes the database supplied from the directory service.
  *
  * @param dBName the database to delete
  * @return whether the delete succeeded
  */
  public boolean deleteDBFromDirSrvc(String dBName, String nodeName) throws NetAPIException
  {
         String srcDirSrvcFile, dirSrvcFile;
         boolean result;

         srcDirSrvcFile = getFileName(5);         // X - DIR_SRVCS_FILE
         dirSrvcFile = srcDirSrvcFile+"."+nodeName;

         if(!m_osUtilsOPS.copyFileFromNode(nodeName, srcDirSrvcFile, dirSrvcFile))
                return false;

      // Set the new filename in the config
   m_netConfig.setFilename(5, dirSrvcFile);

   result = super.deleteDBFromDirSrvc(dBName);

   // The edited copy is pushed back only when the removal reports success.
   if(result)
      result = m_osUtilsOPS.copyFileToNode(nodeName, dirSrvcFile, srcDirSrvcFile);

      // Go back to original file name
   m_netConfig.setFilename(5, srcDirSrvcFile);
   m_osUtils.deleteFile(dirSrvcFile);

         return(result);
  }

  // --------------------------- private method ----------------------------

  private String[] getListenerNames(String[] listenerAliases, String nodeName)
   {
     // Keeps the aliases that have at least one TCP address whose HOST resolves to the same IP
     // address as the cluster host name of nodeName.
     Vector listeners = new Vector();

     for (int i=0; i < listenerAliases.length; i++)
     {
         Vector localListeners = super.enumerateListenerAddresses(listenerAliases[i]);
      for(int j=0; j<localListeners.size(); j++)
      {
             Address lsnrAddr = (AddressConfig)localListeners.elementAt(j);
       // Addresses using any protocol other than TCP are ignored.
       if(lsnrAddr.prot.equalsIgnoreCase("TCP"))
       {
                      String hostName = ((AddressConfig)localListeners.elementAt(j)).getProtocolParam("HOST");

          try
          {
       // The cluster layer maps the node name to a host name, and both sides are compared as IP
       // address strings, so different names for the same machine still match.
       String node = Cluster.getHostName(nodeName);

       Trace.out("node: " + nodeName + " ==> hostname:"+node);

                String ipNode = InetAddress.getByName(node).getHostAddress();

       Trace.out("node: " + nodeName + " ==> node ip address:"+ipNode);

                String ipHost = InetAddress.getByName(hostName).getHostAddress();

       Trace.out("host: " + hostName + " ==> host ip address:"+ipHost);

                if(ipHost.equalsIgnoreCase(ipNode))
                {
          Trace.out("node IP: " + ipNode + " = " + "host IP:" + ipHost);


          Trace.out("adding listeners["+i+"]="+listenerAliases[i]);
           // An alias is added once per matching address, so it can appear more than once in the
           // result.
           listeners.addElement(listenerAliases[i]);
          }
      }
      catch(ClusterException e)
      {
                 // A node or host that cannot be resolved is traced, and that address is skipped.
                 Trace.out(e);
      }
      catch(UnknownHostException e)
      {
           Trace.out(e);
                }
          }
      }
    }

         String[] listenerNames;

    // When nothing matched, an empty array is returned, never null.
    if (listeners.size() == 0)
    {
      listenerNames = new String[0];
          return listenerNames;
    }

         listenerNames = new String[listeners.size()];
         listeners.copyInto(listenerNames);

    return listenerNames;
  }


  //--------------------------------------------------------------------

  private boolean deleteListenerEntries(String[] listenerAliasList, String nodeName) throws NetAPIException
  {
                // Reads the listener aliases from the tnsnames file the config names, then removes
                // every alias that has a TCP address on nodeName, using the same IP comparison as
                // getListenerNames. Always returns true.
                Hashtable listenerEntries = getTNSListenersEnum(listenerAliasList);


            for (Enumeration e = listenerEntries.keys() ; e.hasMoreElements() ;)
            {
               String aliasName = (String) e.nextElement();

      Trace.out("aliasName="+aliasName);

               Vector addrVector = (Vector) listenerEntries.get(aliasName);

      Trace.out("aliasValue: addrVector="+addrVector.toString());

      AddressConfig addressConfig = null;

      for (int i = 0; i<addrVector.size(); i++) {
         Trace.out("addrVector("+i+")="+addrVector.elementAt(i));

             try
             {
               // Each stored string is parsed back into an address so its protocol and host can be
               // read.
               addressConfig =  new AddressConfig(addrVector.elementAt(i).toString(),null);
             }
             catch (SOExceptionConfig soe)
                   {
              Trace.out(soe);
                   }

             if(addressConfig != null)
             {
                String value = addressConfig.prot;

                Trace.out("prot="+value);

                if(value.equalsIgnoreCase("TCP"))
                {
                   value = addressConfig.getProtocolParam("HOST");
                   Trace.out("host="+value);

                   try
                   {
                   String node = Cluster.getHostName(nodeName);

          Trace.out("node: " + nodeName + " ==> hostname:"+node);

                   String ipNode = InetAddress.getByName(node).getHostAddress();

          Trace.out("node: " + nodeName + " ==> node ip address:"+ipNode);

                   String ipHost = InetAddress.getByName(value).getHostAddress();

          Trace.out("host: " + value + " ==> host ip address:"+ipHost);

                   if(ipHost.equalsIgnoreCase(ipNode))
                   {
             Trace.out("node IP: " + ipNode + " = " + "host IP:" + ipHost);


                  // The whole alias entry is deleted, not just the matching address. An alias with
                  // several matching addresses is deleted once for each of them.
                  super.deleteTNSEntry(aliasName);
                   }
                   }
                   catch(ClusterException ce)
                   {
                      Trace.out(ce);
                   }
                   catch(UnknownHostException uhe)
                   {
                      Trace.out(uhe);
                   }
                }
             }
      }
      }
      return(true);
  }

  public static void main(String[] args)
  {

  // At least three command-line arguments are required, though the settings themselves are read
  // from system properties, each with a default.
  if (args.length < 3)
  {
      System.out.println("USAGE: java NetworkUtilsOPS " + "-DORACLE_HOME=<oracle home> " + "-DGDBNAME=<dbname.dbdomain> " + "-DNODE_LIST=<node1, node2, ...> " +
               "[-DMODIFIED_NODE=<node>");
      System.exit(0);
   }

        /*OracleHome*/
  String oracleHome = System.getProperty("ORACLE_HOME","/shared/oracle/home");
        Trace.out("oracleHome="+oracleHome);

        /*Global Database name*/
  String gdbName = System.getProperty("GDBNAME","oradb.example");
        Trace.out("gdbName="+gdbName);

  // The short database name is the global name up to its first dot; oradb.example gives oradb.
  String dbName = ((gdbName.indexOf(".") < 0) ?  gdbName : gdbName.substring(0, gdbName.indexOf(".")));

        Trace.out("dbName="+dbName);

  String nodes = System.getProperty("NODE_LIST","node-a.example, node-b.example");

        // Node names are split at commas only, so any spaces around them stay in the tokens.
        StringTokenizer tokenNodeList = new StringTokenizer(nodes, ",");

  String[] nodeList = new String[tokenNodeList.countTokens()];
  String[] sidList = new String[tokenNodeList.countTokens()];

        Trace.out("nodeList.length = "+nodeList.length);

  int i = 0;
  while (tokenNodeList.hasMoreTokens())
  {
   nodeList[i] = tokenNodeList.nextToken();

   Trace.out("nodeList["+i+"]="+nodeList[i]);

   // Each SID is the short name plus the node's index from zero, giving oradb0, oradb1 and so on.
   sidList[i]= dbName+i;

   Trace.out("sidList["+i+"]="+sidList[i]);

             i++;
  }

  String modifiedNode = System.getProperty("MODIFIED_NODE");

            try
      {
     NetworkUtilsOPS netUtil = new NetworkUtilsOPS(nodeList, oracleHome);

     String[] listeners = netUtil.getListeners();

     for(int j=0; j<listeners.length; j++)
                Trace.out("listeners["+j+"] = "+listeners[j]);

     // Alias 0 is LISTENERS_ plus the upper-case short name. Alias j+1 is LISTENER_ plus the
     // upper-case SID, for example LISTENER_ORADB0.
     String[] listenerAliases = new String[sidList.length+1];
     listenerAliases[0] = "LISTENERS_"+dbName.toUpperCase();

                Trace.out("aliases[0] = "+listenerAliases[0]);

     for(int j=0; j<sidList.length; j++)
     {
      listenerAliases[j+1] = "LISTENER_"+sidList[j].toUpperCase();

                   Trace.out("aliases["+(j+1)+"] = "+listenerAliases[j+1]);
     }

  // Without MODIFIED_NODE a full creation runs: a dispatcher entry and a local listener entry for
  // each node, then the service entries for all SIDs.
  if( modifiedNode == null)            // create
  {
     for(int j=0; j<nodeList.length; j++)
     {
      // isLocal is true, so each dispatcher entry goes into the local tnsnames.ora rather than the
      // node's.
      Trace.out("node="+nodeList[j]+" addMts="+netUtil.addMtsDispatcherEntry(listeners, listenerAliases[0], nodeList[j], true));
     }

     // The per-SID listener alias is passed as the sid argument, one per node in order.
     for(int k=0; k<nodeList.length; k++)
      Trace.out("node="+nodeList[k]+" addLocalListener="+netUtil.addLocalListenerEntry(listeners, listenerAliases[k+1], nodeList[k], false));

     netUtil.createNetServiceEntries(gdbName, sidList, listeners, listenerAliases, false);
  }
  else                      // updating the tnsnames for add node
  {
     // The new SID continues the numbering from the node count; two nodes give oradb3.
     String newSID = dbName+(nodeList.length+1);

     String serviceAliasName = listenerAliases[0];

     // The per-SID aliases are shifted down by one and the new SID's alias goes in the last slot.
     // Two nodes give LISTENER_ORADB0, LISTENER_ORADB1, LISTENER_ORADB3.
     String[] lsnrAliases = new String[listenerAliases.length];

                int j;

                for( j=0; j<listenerAliases.length-1; j++)
                {
        lsnrAliases[j] = listenerAliases[j+1];
                     Trace.out("lsnrAliases["+j+"] = "+lsnrAliases[j]);
       }

                lsnrAliases[j] = "LISTENER_"+newSID.toUpperCase();
              Trace.out("lsnrAliases["+j+"] = "+lsnrAliases[j]);

              Trace.out("node="+modifiedNode+" addLocalListener="+netUtil.addLocalListenerEntry(listeners, lsnrAliases[j], modifiedNode, false));

     // Adds the new SID for the modified node and carries its entries into every other node's
     // tnsnames.ora.
     Trace.out("updateNetServiceEntries="+netUtil.updateNetServiceEntries(gdbName, newSID, serviceAliasName, listeners, lsnrAliases, modifiedNode, true));
  }
            }
    catch (NetAPIException e)
    {
          // Any NetAPIException from the run is printed with its stack trace, and main then
          // returns.
          e.printStackTrace();
      }
}
}

/*
 * Tracks cluster settings for one home: node and instance lists, the local and modified node and
 * instance, a SID prefix, listener aliases, and whether the home and the data destination sit on
 * storage shared by the nodes. setNodeNames and setOradataDest both call updateShared, so either
 * order of the two calls leaves the shared flags current; setConfiguredAttributes and
 * setInstanceNames do not. setConfiguredAttributes loads nodes and instances for a named database
 * and derives the remote nodes, which requires the local node name to be set beforehand.
 */
package oracle.sysman.assistants.util.attributes;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.SharedDeviceException;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;

/**
 * CommonOPSAttributes - encapsulates properties 
 * related to OPS configurations that are common to 
 * DBCA and NetCA
 */
public class CommonOPSAttributes
{
  // private fields related to OPS

  private String m_oracleHome;
  private boolean m_bSharedOraHome;
  
  private String m_oradataDest;
  private boolean m_bSharedOradata;
  
  private String[] m_instanceNames;
  private String[] m_nodeNames;
  private String[] m_remoteNodeNames;
  private String m_modifiedInstanceName;
  private String m_modifiedNodeName;
  private String m_modifiedInstanceNumber;
  private String m_localNodeName;
  private String m_localInstanceName;
  private String m_localInstanceNumber;
  /**
   * reInitialize does not reset this, so it survives a reset along with the home, data
   * destination, local node, SID prefix and cluster utility.
   */
  private String[] m_availableNodeNames = null;
  
  /*m_clustdbUtils stays null until the configured attributes
    are loaded or it is set explicitly
   */
  private ClusterDatabaseUtils m_clustdbUtils;
  private String m_sidPrefix;
  /**
   * Grows with each addListenerAlias; duplicates are kept, and only reInitialize empties it.
   */
  private Vector m_listenerAliases;
  
  /**
   * Constructor, only at this time requires the current OracleHome
   * @param oracleHome
   */
  public CommonOPSAttributes( String oracleHome)
  {
    m_oracleHome=oracleHome;
    m_bSharedOraHome=false;
    m_oradataDest=null;
    m_bSharedOradata=false;
    m_nodeNames = null;
    m_remoteNodeNames = null;
    m_instanceNames = null;
    m_modifiedInstanceName = null;
    m_modifiedNodeName = null;
    m_modifiedInstanceNumber = null;
    m_localNodeName = null;
    m_localInstanceName = null;
    m_localInstanceNumber = null;
    m_clustdbUtils = null;
    m_sidPrefix = null;
    m_listenerAliases = new Vector();
  }
  
  /**
   * Resets the configuration specific attributes
   */
  public void reInitialize()
  {
    // Leaves m_remoteNodeNames and m_localNodeName untouched, so the remote list can refer to
    // nodes from a previous configuration.
    m_bSharedOraHome = false;
    m_bSharedOradata = false;
    m_nodeNames = null;
    m_instanceNames = null;
    m_modifiedInstanceName = null;
    m_modifiedNodeName = null;
    m_modifiedInstanceNumber = null;
    m_localInstanceName = null;
    m_localInstanceNumber = null;
    m_listenerAliases.removeAllElements();
  }
  
  public String[] getNodeNames()
  {
          return m_nodeNames;
  }
  
  /**
   * Set the node names.
   * Set the shared information.
   * @param nodeNames
   */
  public void setNodeNames(String[] nodeNames)
  {
          this.m_nodeNames=nodeNames;
          
          // Recomputes both shared flags against the new list, using the data destination already
          // set.
          updateShared(nodeNames);
  }
  
  public String[] getRemoteNodeNames()
  {
          return m_remoteNodeNames;
  }
  
  // Set the node names other than the local node
  public void setRemoteNodeNames()
  {
          // On this early return any earlier m_remoteNodeNames stays as it was. For nodes
          // {"n1","N2"} with local name "n2", the result is {"n1"}.
          if (m_nodeNames == null || m_nodeNames.length == 0 ||
              m_localNodeName == null){
             return;}
          Vector remoteNodes = new Vector();
          for (int i=0; i<m_nodeNames.length; i++)
          {
              // The local node is matched ignoring case. A local name not in the list leaves
              // every node remote.
              if (!(m_localNodeName.equalsIgnoreCase(m_nodeNames[i])))
              {
                  remoteNodes.addElement(m_nodeNames[i]);
              }
          }
          m_remoteNodeNames = new String[remoteNodes.size()];
          remoteNodes.copyInto(m_remoteNodeNames);
  }
  
  public void setConfiguredAttributes(String dbName)
  {
          // The new utility replaces any earlier one even when the load below fails.
          m_clustdbUtils = new ClusterDatabaseUtils(dbName);

          try {
              m_clustdbUtils.load();
              m_nodeNames = m_clustdbUtils.getNodes();
              m_instanceNames = m_clustdbUtils.getInstances();
              setRemoteNodeNames();
          }
          catch (ConfigurationException ce){
            // A configuration failure is only traced. Node and instance fields assigned before the
            // failure keep their new values, and the rest keep their old ones.
            Trace.out(ce);
          }
  }
  
  // Get and set the instance names.
  public String[] getInstanceNames()
  {
          return m_instanceNames;
  }
  
  public void setInstanceNames(String[] instanceNames)
  {
          this.m_instanceNames=instanceNames;
  }

  public String getModifiedNodeName()
  {
          return m_modifiedNodeName;
  }
  
  public void setModifiedNodeName(String modifiedNodeName)
  {
          this.m_modifiedNodeName=modifiedNodeName;
  }

  public String getModifiedInstanceName()
  {
          return m_modifiedInstanceName;
  }
  
  public void setModifiedInstanceName(String modifiedInstanceName)
  {
          this.m_modifiedInstanceName=modifiedInstanceName;
  }

  public void setLocalNodeName(String localNodeName)
  {
          this.m_localNodeName=localNodeName;
  }
  
  public String getLocalNodeName()
  {
         return m_localNodeName;
  }
  
  public void setLocalInstanceName(String localInstanceName)
  {
          this.m_localInstanceName = localInstanceName;
  }
  
  public String getLocalInstanceName()
  {
         return m_localInstanceName;
  }
  
  public String getLocalInstanceNumber()
  {
         return m_localInstanceNumber;
  }
  
  public void setLocalInstanceNumber(String newNumber)
  {
         m_localInstanceNumber = newNumber;
  }

  public String getModifiedInstanceNumber()
  {
         return m_modifiedInstanceNumber;
  }
  
  public void setModifiedInstanceNumber(String instanceNumber)
  {
         m_modifiedInstanceNumber = instanceNumber;
  }
  
  /**
   * Sets the available node names
   */
  public void setAvailableNodeNames(String[] nodeNames)
  {
    Trace.out("Available Node Names: " + nodeNames);
    this.m_availableNodeNames = nodeNames;
  }
  
  /**
   * Returns the available node names
   */
  public String[] getAvailableNodeNames()
  {
    return this.m_availableNodeNames;
  }
  
  public boolean isSharedOracleHome()
  {
          return m_bSharedOraHome;
  }

  public ClusterDatabaseUtils getClustdbUtils()
  {
          return m_clustdbUtils;
  }
  
  public void setClustdbUtils(ClusterDatabaseUtils clustdbUtils)
  {
          this.m_clustdbUtils = clustdbUtils;
  }

  public String getSidPrefix()
  {
          return m_sidPrefix;
  }
  
  public void setSidPrefix(String sidPrefix)
  {
          this.m_sidPrefix = sidPrefix;
  }
  
  public void addListenerAlias(String name)
  {
          m_listenerAliases.addElement(name);
  }

  public String[] getListenerAliases()
  {
          // Returns a fresh copy, so changing the array does not change the stored aliases.
          String[] lsnAliases = new String[m_listenerAliases.size()];
          m_listenerAliases.copyInto(lsnAliases);
          return lsnAliases;
  }
  
  public void setOradataDest(String oradataDest)
  {
          this.m_oradataDest=oradataDest;
          
          // Uses the current node list; while it is null both shared flags become false.
          updateShared(m_nodeNames);
  }

  public boolean isSharedOradataDest()
  {
          return m_bSharedOradata;
  }

  private void updateShared(String[] nodenames)
  {
          if (nodenames == null || nodenames.length == 0)
          {
                  m_bSharedOraHome=false;
                  m_bSharedOradata=false;
          }
          else
          {
                  Trace.out("1.nodeList.length="+nodenames.length);
                  // remove duplicate node names
                  Hashtable ht = new Hashtable();
                  for (int i = 0; i < nodenames.length; i++) {
                     ht.put( nodenames[i], nodenames[i] );
                  }
                  String[] nodes = new String[ht.size()];
                  int i =0;
                  for (Enumeration e = ht.elements(); e.hasMoreElements();) {
                    nodes[i] = (String)e.nextElement();
                    i++;
                  }
                  ht.clear();

                  Trace.out("2.nodeList.length="+nodes.length);
                  // Cleared first so that a null destination leaves the data flag false on every
                  // path below.
                  m_bSharedOradata=false;

                  // A single distinct node, for example {"n1","n1"}, marks the home shared without
                  // querying the cluster and the data as shared whenever a destination is set.
                  if (nodes.length==1) // special case, single node
                  {
                          m_bSharedOraHome=true;
                          if (m_oradataDest!=null)
                          {
                                  m_bSharedOradata=true;
                          }
                          return;
                  }
                  
                  try {
                          // A separator is appended to the home path before the query, and a
                          // SharedDeviceException makes the flag false.
                          m_bSharedOraHome = Cluster.isShared(m_oracleHome+File.separator, nodes);
                  }
                  catch (SharedDeviceException sde)
                  {
                    Trace.out(sde);
                    m_bSharedOraHome=false;
                  }
                  // When no destination is set, the data flag stays false from the reset above.
                  if (m_oradataDest!=null)
                  {
                          try {
                                  m_bSharedOradata = Cluster.isShared(m_oradataDest+File.separator, nodes);
                          }
                          catch (SharedDeviceException sde)
                          {
                            Trace.out(sde);
                            m_bSharedOradata=false;
                          }
                          
                  }
          }
  }
}

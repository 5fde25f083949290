/*
 * Registers a clustered database with three instances on two nodes, then checks how
 * CommonOPSAttributes reads back its instance and node names and splits the nodes into local and
 * remote. The CLUSTER_CONFIG_FILE property points the cluster layer at a file in the temporary
 * folder. It is cleared in finally so later tests never see it.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Vector;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.database.Instance;
import oracle.ops.mgmt.database.ParallelServerConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonOPSAttributesTest
{
  @TempDir
  File dir;

  @Test
  void configuredNodesAndInstancesOfAClusterDatabase() throws Exception
  {
    System.setProperty("CLUSTER_CONFIG_FILE", new File(dir, "cluster.properties").getPath());
    try {
      Vector instances = new Vector();
      instances.addElement(new Instance("rac1", "node1", null));
      instances.addElement(new Instance("rac2", "node2", null));
      // rac3 runs on node1 again, so the node list holds two entries in first-seen order, not
      // three.
      instances.addElement(new Instance("rac3", "node1", null));
      Cluster.createParallelServer("rac", dir.getPath())
        .addConfiguration(new ParallelServerConfig("rac", instances, null, dir.getPath()));

      CommonOPSAttributes ops = new CommonOPSAttributes(dir.getPath());
      ops.setLocalNodeName("node1");
      // Called after setLocalNodeName, so the remote list built from the loaded nodes leaves out
      // node1.
      ops.setConfiguredAttributes("rac");
      assertArrayEquals(new String[] { "rac1", "rac2", "rac3" }, ops.getInstanceNames());
      assertArrayEquals(new String[] { "node1", "node2" }, ops.getNodeNames());
      assertArrayEquals(new String[] { "node2" }, ops.getRemoteNodeNames());
      // a local name outside the list leaves every node remote
      ops.setLocalNodeName("node1.example.com");
      // Recomputes the remote list from the new local name. Matching is by exact name, so a fully
      // qualified name matches neither node.
      ops.setRemoteNodeNames();
      assertArrayEquals(new String[] { "node1", "node2" }, ops.getRemoteNodeNames());

      ops.setNodeNames(ops.getNodeNames());
      ops.setOradataDest(new File(dir, "oradata").getPath());
      // With the node names set and the data destination under the shared temporary folder, both
      // the home and the data destination count as shared.
      assertTrue(ops.isSharedOracleHome() && ops.isSharedOradataDest());

      // a database the cluster does not know leaves the loaded names as they were
      CommonOPSAttributes other = new CommonOPSAttributes(dir.getPath());
      // "nodb" is not registered, so no node names are loaded, yet the cluster utility object is
      // still created.
      other.setConfiguredAttributes("nodb");
      assertNull(other.getNodeNames());
      assertNotNull(other.getClustdbUtils());
    } finally {
      System.clearProperty("CLUSTER_CONFIG_FILE");
    }
  }
}

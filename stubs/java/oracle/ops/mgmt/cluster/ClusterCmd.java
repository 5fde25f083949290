// Replacement of outside code (cluster software, single-node stand-in): node file operations done on this host.
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Every node of the single-node cluster is this host, so node copies, moves and removals are
 * local file operations and the node names are not used.
 */
public class ClusterCmd
{
  public ClusterCmd()
  {
  }

  public boolean copyFileFromNode(String node, String remoteSrc, String localDest)
  {
    try
    {
      copy(remoteSrc, localDest);
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public boolean copyFileToNode(String localSrc, String node, String remoteDest)
    throws ClusterException
  {
    try
    {
      copy(localSrc, remoteDest);
      return true;
    }
    catch (IOException e)
    {
      throw new ClusterException("copy of " + localSrc + " to " + node + ":" + remoteDest
                                 + " failed: " + e);
    }
  }

  /**
   * The nodes array is ignored and nothing is copied: this stub only checks that the file exists
   * on this host, whereas the cluster library sends the file to each listed node.
   */
  public boolean copyFileToNodes(String file, String[] nodes) throws ClusterException
  {
    // the file stays at the same path on every node, which is this host
    if (!new File(file).isFile())
      throw new ClusterException("file not found: " + file);
    return true;
  }

  public boolean moveFilesOnNode(String node, String oldName, String newName)
  {
    try
    {
      Files.move(new File(oldName).toPath(), new File(newName).toPath(),
                 StandardCopyOption.REPLACE_EXISTING);
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public boolean createDirInNode(String node, String dir)
  {
    File f = new File(dir);
    return f.mkdirs() || f.isDirectory();
  }

  public boolean removeFileFromNode(String node, String path)
  {
    File f = new File(path);
    return f.delete() || !f.exists();
  }

  public boolean removeFileFromNodes(String[] nodes, String path)
  {
    return removeFileFromNode(null, path);
  }

  public boolean removeDirFromNodes(String[] nodes, String dir, boolean recursive)
  {
    File f = new File(dir);
    if (recursive)
      removeTree(f);
    return f.delete() || !f.exists();
  }

  public boolean createSymLinkOnNode(String node, String target, String link)
  {
    try
    {
      Files.createSymbolicLink(new File(link).toPath(), new File(target).toPath());
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  public String getEnvironment(String name) throws ClusterException
  {
    return System.getenv(name);
  }

  private static void copy(String src, String dest) throws IOException
  {
    Files.copy(new File(src).toPath(), new File(dest).toPath(),
               StandardCopyOption.REPLACE_EXISTING);
  }

  private static void removeTree(File f)
  {
    File[] children = f.isDirectory() && !Files.isSymbolicLink(f.toPath()) ? f.listFiles() : null;
    if (children != null)
    {
      for (int i = 0; i < children.length; i++)
      {
        removeTree(children[i]);
        children[i].delete();
      }
    }
  }
}

/*
 * Streams the source into the target in 8 KB chunks, and closes both streams even when a read or
 * write throws.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies a file's bytes over another file, creating it when missing.
 */
public class FileCopy
{
  public static void copy(File source, File target) throws IOException
  {
    FileInputStream in = new FileInputStream(source);
    try
    {
      FileOutputStream out = new FileOutputStream(target);
      try
      {
        byte[] buf = new byte[8192];
        int n;
        // The loop stops at end of stream, where read returns -1.
        while ((n = in.read(buf)) > 0)
          out.write(buf, 0, n);
      }
      finally
      {
        // Nested finally blocks close the input even if opening the output fails.
        out.close();
      }
    }
    finally
    {
      in.close();
    }
  }
}

package oracle.sysman.assistants.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a child process's output stream to its end into a StringBuffer, on its own thread.
 */
public class CommandStreamReader implements Runnable
{
  private InputStream  m_stream;
  private StringBuffer m_buffer;

  public CommandStreamReader(InputStream stream, StringBuffer buffer)
  {
    m_stream = stream;
    m_buffer = buffer;
  }

  public void run()
  {
    try
    {
      InputStreamReader reader = new InputStreamReader(m_stream);
      char[] buf = new char[1024];
      int n;
      while ((n = reader.read(buf)) > 0)
      {
        synchronized (m_buffer)
        {
          m_buffer.append(buf, 0, n);
        }
      }
      reader.close();
    }
    catch (IOException e)
    {
      // the process ended or closed its stream: what was read stays in the buffer
    }
  }
}

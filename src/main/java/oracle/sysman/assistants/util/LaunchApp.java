package oracle.sysman.assistants.util;

public class LaunchApp
{
  /**
   * Used as milliseconds by Object.wait: 60*360 = 21600 ms, i.e. 21.6 seconds.
   */
  private static long DEFAULT_WAIT = 60*360;

  public static void main(String[] args)
  {
    launchApp(args);
  }


  /**
   * Launch the application
   *
   * @param args Command-line arguments (-Command, -wait)
   */
   public static void launchApp(String[] args)
   {
     int exitValue = 1;
     try
     {
       int i = 0;
       int len = args.length;
       long wait = DEFAULT_WAIT;
       String[] command = null;
       while (i < len)
       {
         if (args[i].equalsIgnoreCase("-Command"))
         {
           // Returning here skips System.exit, so the process ends normally rather than with a
           // status.
           if (args.length == i+1) return;
           // All remaining arguments make up the command, each kept as one argument
           command = new String[len - (i+1)];
           for (int j = i+1; j < len; j++)
           {
              command[j - (i+1)] = args[j];
           }
           break;
         }
         else if (args[i].equalsIgnoreCase("-wait"))
         {
           if (args.length == i+1) return;
           try
           {
             wait = Long.parseLong(args[i+1]);
           } catch(NumberFormatException nfe) {}
           i += 2;
         }
         else
           i++;
       }
       if (command != null)
       {
         Runtime.getRuntime().exec(command);
         exitValue = 0;
       }
       // Keep this process alive for a while after launching the command
       Object o = new Object();
       synchronized (o)
       {
         // A zero or negative wait falls back to the default, because wait(0) would block
         // indefinitely with no notify.
         o.wait((wait > 0) ? wait : DEFAULT_WAIT);
       }
     }
     catch (Exception e)
     {
         e.printStackTrace();
     }
     // The status is 0 only when a command was started.
     System.exit(exitValue);
  }
}

// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.help;

/**
 * Shows the help of a topic.
 */
public interface HelpProvider
{
  void showHelp(String topic);
}

// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

/**
 * Lightweight container.
 */
public class LWContainer extends LWComponent
{
  public LWContainer()
  {
    super();
  }
}

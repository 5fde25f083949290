// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints into a rectangle of a component.
 */
public interface Painter
{
  void paint(Graphics g, Component c, int x, int y, int width, int height);
}

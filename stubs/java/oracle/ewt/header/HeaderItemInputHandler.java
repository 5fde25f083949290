// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.header;

import java.awt.event.MouseEvent;

public interface HeaderItemInputHandler
{
  void mouseClicked(MouseEvent event, Header header, int modelItemIndex);
  void mouseDragged(MouseEvent event, Header header, int modelItemIndex);
  void mouseEntered(MouseEvent event, Header header, int modelItemIndex);
  void mouseExited(MouseEvent event, Header header, int modelItemIndex);
  void mouseMoved(MouseEvent event, Header header, int modelItemIndex);
  void mousePressed(MouseEvent event, Header header, int modelItemIndex);
  void mouseReleased(MouseEvent event, Header header, int modelItemIndex);
}

// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.textWrapper;

import java.awt.FontMetrics;

/**
 * Breaks a text into lines that fit a width.
 */
public interface TextWrapper
{
  String[] wrapText(String text, FontMetrics fm, int width);
}

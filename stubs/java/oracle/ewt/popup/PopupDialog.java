// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.popup;

/**
 * A popup dialog; the code only imports it.
 */
public class PopupDialog
{
}

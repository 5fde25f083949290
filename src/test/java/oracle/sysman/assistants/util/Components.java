package oracle.sysman.assistants.util;

import java.awt.Component;
import java.awt.Container;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.multiLineLabel.MultiLineLabel;

/** Finds the widgets of a window for the UI tests. */
public class Components
{
  /**
   * The first component of the type under c, depth first, whose label or text is text (any when
   * text is null); null when there is none.
   */
  public static <T extends Component> T find(Container c, Class<T> type, String text)
  {
    for (Component child : c.getComponents())
    {
      String t = (child instanceof PushButton) ? ((PushButton) child).getLabel()
               : (child instanceof LWCheckbox) ? ((LWCheckbox) child).getLabel()
               : (child instanceof LWLabel) ? ((LWLabel) child).getText()
               : (child instanceof MultiLineLabel) ? ((MultiLineLabel) child).getText() : null;
      if (type.isInstance(child) && (text == null || text.equals(t)))
        return type.cast(child);
      if (child instanceof Container)
      {
        T found = find((Container) child, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}

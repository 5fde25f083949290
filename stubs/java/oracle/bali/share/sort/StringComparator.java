// Replacement of outside code (sort library): compares strings with a Collator.
package oracle.bali.share.sort;

import java.text.Collator;

public class StringComparator implements Comparator
{
  private Collator m_collator;

  public StringComparator(Collator collator)
  {
    m_collator = collator;
  }

  public int compare(Object o1, Object o2)
  {
    return m_collator.compare(String.valueOf(o1), String.valueOf(o2));
  }
}

// Replacement of outside code (sort library): the comparison used by Sort.
package oracle.bali.share.sort;

public interface Comparator
{
  int compare(Object o1, Object o2);
}

// Replacement of outside code (sort library): quicksort of the first n elements of an array.
package oracle.bali.share.sort;

public class Sort
{
  public static void qSort(Object[] a, int n, Comparator c)
  {
    qSort(a, 0, n - 1, c);
  }

  private static void qSort(Object[] a, int lo, int hi, Comparator c)
  {
    while (lo < hi)
    {
      Object pivot = a[(lo + hi) >>> 1];
      int i = lo;
      int j = hi;
      while (i <= j)
      {
        while (c.compare(a[i], pivot) < 0)
          i++;
        while (c.compare(a[j], pivot) > 0)
          j--;
        if (i <= j)
        {
          Object t = a[i];
          a[i] = a[j];
          a[j] = t;
          i++;
          j--;
        }
      }
      if (j - lo < hi - i)
      {
        qSort(a, lo, j, c);
        lo = i;
      }
      else
      {
        qSort(a, i, hi, c);
        hi = j;
      }
    }
  }
}

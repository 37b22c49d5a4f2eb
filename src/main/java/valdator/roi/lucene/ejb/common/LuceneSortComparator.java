/*
 * Orders LuceneResultBean objects by sort field, highest first.
 */
package valdator.roi.lucene.ejb.common;

import java.util.Comparator;

public class LuceneSortComparator implements Comparator {

  public LuceneSortComparator() {
  }

  public int compare(Object o1, Object o2) {
    int iRet = 0;
    try {
      LuceneResultBean lrb1 = (LuceneResultBean) o1;
      LuceneResultBean lrb2 = (LuceneResultBean) o2;
      Long l1 = lrb1.getSortField();
      Long l2 = lrb2.getSortField();
      // Comparing the second against the first reverses the order, e.g. 5 sorts before 3.
      iRet = l2.compareTo(l1);
    } catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
    return iRet;
  }

}

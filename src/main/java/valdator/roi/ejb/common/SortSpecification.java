/*
 * Carries sort settings as arrays of class names, attribute names and order codes, stored without
 * validation or length checks. It is Serializable so it can be serialized with them.
 */
package valdator.roi.ejb.common;

import java.io.Serializable;

public class  SortSpecification implements Serializable{

  private String[] sortAttributes = null;
  private int[]    sortOrders     = null;
  private String[] sortClassnames = null;

  /**
   * Order codes 0 to 3; this class never checks that sortOrders entries fall among them.
   */
  public static final int SORTORDER_DESCENDING = 0;
  public static final int SORTORDER_UPPER_DESCENDING = 1;
  public static final int SORTORDER_ASCENDING = 2;
  public static final int SORTORDER_UPPER_AESCENDING = 3;


  /**
   * The arrays are kept by reference, not copied, so later changes the caller makes to them show
   * through, and nulls are accepted.
   */
  public SortSpecification(String[] sortClassnames, String[] sortAttributes, int[] sortOrders) {
    this.sortAttributes = sortAttributes;
    this.sortOrders = sortOrders;
    this.sortClassnames = sortClassnames;
  }

  public String[] getSortAttributes() {
    return (sortAttributes);
  }

  public void setSortAttributes(String[] sortAttributes) {
    this.sortAttributes = sortAttributes;
  }

  public int[] getSortOrders() {
    return (sortOrders);
  }

  public void setSortOrders(int[] sortOrders) {
    this.sortOrders = sortOrders;
  }

  public String[] getSortClassnames() {
    return (sortClassnames);
  }

  public void setSortClassnames(String[] sortClassnames) {
    this.sortClassnames = sortClassnames;
  }

}

/*
 * Holds a result key together with a numeric sort value parsed from text.
 */
package valdator.roi.lucene.ejb.common;

public class LuceneResultBean {

  private String key = null;

  private Long sortField = null;

  public LuceneResultBean(String key, String sortField) {
    this.key = key;
    // A null or non-numeric value such as "abc" makes the sort value 0.
    try {
      this.sortField = new Long(sortField);
    } catch (Exception ex) {
      this.sortField = new Long(0);
    }
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public Long getSortField() {
    return sortField;
  }

  public void setSortField(Long sortField) {
    this.sortField = sortField;
  }
}

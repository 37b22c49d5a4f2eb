package valdator.roi.lucene.ejb.beans;

/**
 * State shared in this server between the searches on the text index and the index service:
 * how many searches are running, and whether new searches have to wait (while the index service
 * exports the index). Callers read and change it only while holding the monitor of syncer.
 */
public class RoiIndexSyncBean {

  public static final Object syncer = new Object();

  /**
   * Number of parallel searches allowed when the MetaDb sets no MaxParalellSearch.
   */
  private static final int DEFAULT_MAX_SEARCH_COUNTER = 10;

  private static int searchCounter = 0;

  private static boolean stopSearch = false;

  public RoiIndexSyncBean() {
  }

  public static int getMaxSearchCounter() {
    return DEFAULT_MAX_SEARCH_COUNTER;
  }

  public static int getSearchCounter() {
    return searchCounter;
  }

  public static void addSearchCounter() {
    searchCounter++;
  }

  public static void removeSearchCounter() {
    searchCounter--;
  }

  public static boolean getStopSearch() {
    return stopSearch;
  }

  public static void setStopSearch(boolean stop) {
    stopSearch = stop;
  }
}

package valdator.roi.ejb.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.mailsearch.MailSearchInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Utilitites for the mailsearch
 */
public class MailSearchUtils {

  private SessionController sessionController = null;

  public MailSearchUtils(SessionController sessionController) {
    this.sessionController = sessionController;
  }

  /**
   * Returns a list of mailadresses of users
   * @param query search query
   * @return mailadresses
   * @throws Exception
   */
  public ArrayList getMailAddresse(String query) throws Exception {
    // Stays null when no search classes are configured, so callers must handle a null result.
    ArrayList alResult = null;
    StringUtils su = new StringUtils();
    String asteriskClasses = "";
    // A query containing "*" has it removed and reads the class list from the AsteriskClasses
    // property instead of Classes.
    if (query.indexOf("*") >= 0) {
      query = su.strReplace(query, "*", "");
      asteriskClasses = "Asterisk";
    }
    String allClasses[] = null;
    MetaDb mdb = null;
    try {
      mdb = sessionController.getMetaDbInstance();
      allClasses = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/mailsearch/" + asteriskClasses + "Classes");
    } catch (Throwable e) {}
    if (allClasses != null) {
      int len = allClasses.length;
      if (len > 0) {
        Hashtable h = new Hashtable();
        for (int i = 0; i < len; i++) {
          String className = allClasses[i];
          try {
            Class c = Class.forName(className);
            MailSearchInterface mailSearchInterface = (MailSearchInterface) c.newInstance();
            long time = System.currentTimeMillis();
            ArrayList al = mailSearchInterface.getMailAddresses(sessionController, query);
            System.err.println("Time for: "+className+": "+(System.currentTimeMillis()-time));
            // Results from all classes go into one table keyed by the complete address, so
            // duplicates across classes collapse to the last one.
            fillHashFromList(al, h);
          } catch (Exception e) {
            // ignore
          }
        }
        long time = System.currentTimeMillis();
        ArrayList alTmp = fillHashToArrayList(h);
        // The database hits are filtered again so that every query word must appear in the
        // complete address.
        alResult = filterOutArrayLists(alTmp, query);
        MailSearchUtils.ResultSortComparator comp = new MailSearchUtils.ResultSortComparator();
        Collections.sort(alResult, comp);
        System.err.println("Time for rest: "+(System.currentTimeMillis()-time));
      }
    }
    return alResult;
  }

  /**
   * Fills the result of a db-query into a hashtable
   * @param al result of a db-query from a mailsearch
   * @param h hashtable with the complete address as key and the MailSearchBean as value
   * @throws Exception
   */
  public void fillHashFromList(ArrayList al, Hashtable h) throws Exception {
    int count = al.size();
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        String str = "";
        ArrayList alRow = (ArrayList) al.get(i);
        MailSearchBean mailSearchBean = new MailSearchBean();
        AttributeValue av = (AttributeValue) alRow.get(0);
        String s = av.getString();
        // The text "null" counts as absent, matching the placeholder columns of the mail search.
        if (s != null && !s.equalsIgnoreCase("null")) {
          mailSearchBean.setFirstName(s);
        }
        av = (AttributeValue) alRow.get(1);
        s = av.getString();
        if (s != null && !s.equalsIgnoreCase("null")) {
          mailSearchBean.setName(s);
        }
        av = (AttributeValue) alRow.get(2);
        s = av.getString();
        // Rows without an address are dropped entirely, even when names are present.
        if (s != null && !s.equalsIgnoreCase("null") && s.length() > 0) {
          mailSearchBean.setMailAddress(s);
          h.put(mailSearchBean.getCompleteAddress(), mailSearchBean);
        }
      }
    }
  }

  /**
   * Filters out the not needed elements out of the arraylist
   * @param al the current entries from the db-queries
   * @param search the search itself
   * @return arraylist which only contains found entries
   */
  private ArrayList filterOutArrayLists(ArrayList al, String search) {
    ArrayList resultList = new ArrayList();
    StringTokenizer stt = new StringTokenizer(search, " ");
    ArrayList patterns = new ArrayList();
    while (stt.hasMoreElements()) {
      String s = (String) stt.nextElement();
      // Words are quoted so regex characters in the query match literally; the match ignores case.
      Pattern p = Pattern.compile(".*" + Pattern.quote(s) + ".*", Pattern.CASE_INSENSITIVE);
      patterns.add(p);
    }
    int len = al.size();
    int lenPatterns = patterns.size();
    Pattern pattern = null;
    for (int i = 0; i < len; i++) {
      MailSearchBean mailSearchBean = (MailSearchBean) al.get(i);
      String s = mailSearchBean.getCompleteAddress();
      // With no query words matches stays false, so an empty or blank query filters out every
      // entry.
      boolean matches = false;
      for (int p = 0; p < lenPatterns; p++) {
        pattern = (Pattern) patterns.get(p);
        matches = pattern.matcher(s).matches();
        if (!matches) {
          break;
        }
      }
      if (matches) {
        resultList.add(mailSearchBean);
      }
    }
    return resultList;
  }

  /**
   * Copies the values of the hashtable into an arraylist
   * @param h a hash table with the complete address as key and the MailSearchBean as value
   * @return arraylist with the values of the hashtable
   * @throws Exception
   */
  public ArrayList fillHashToArrayList(Hashtable h) throws Exception {
    ArrayList alRet = new ArrayList();
    int len = h.size();
    if (len > 0) {
      Enumeration enumH = h.elements();
      while (enumH.hasMoreElements()) {
        alRet.add(enumH.nextElement());
      }
    }
    return alRet;
  }

  /**
   * Comparator which is used to order a result by name, or by mail address if no name is set
   */
  private class ResultSortComparator implements Comparator {

    public ResultSortComparator() {
    }

    /**
     * Orders by name, falling back to the mail address, ignoring case; if both are null the
     * exception is logged and the pair counts as equal.
     */
    public int compare(Object o1, Object o2) {
      int iRet = 0;
      try {
        MailSearchBean msb1 = (MailSearchBean) o1;
        MailSearchBean msb2 = (MailSearchBean) o2;
        String s1 = msb1.getName();
        String s2 = msb2.getName();
        s1 = (s1 == null) ? msb1.getMailAddress() : s1;
        s2 = (s2 == null) ? msb2.getMailAddress() : s2;
        iRet = s1.toUpperCase().compareTo(s2.toUpperCase());

      } catch (Exception e) {
        e.printStackTrace(System.err);
      }
      return iRet;
    }
  }
}

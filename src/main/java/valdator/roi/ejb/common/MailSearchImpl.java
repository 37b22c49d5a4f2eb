/*
 * Looks up directory users by query words and returns distinct given name, family name and email
 * address triples. A global object is joined to an info profile, and that profile is linked to an
 * email profile through two user profile slots that must name the same directory user.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.UserProfileObjectClientBean;
import valdator.roi.interfaces.mailsearch.MailSearchInterface;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MailSearchImpl implements MailSearchInterface {

  public MailSearchImpl() {
  }

  public ArrayList getMailAddresses(SessionController sessionController, String query) throws Exception {
    return selectDirectoryUserMailData(sessionController, query);
  }

  private ArrayList selectDirectoryUserMailData(SessionController sessionController, String query) throws Exception {
    System.err.println("selectDirectoryUserMailData");   
    SearchClass sc = new SearchClass(sessionController);
    sc.setBindOn();
    // Joins below use positions in this array: 0 global object, 1 info profile, 2 email profile,
    // and 3 and 4 user profiles.
    String className[] = { GlobalObjectClientBean.CLASS_NAME, InfoUserProfileObjectClientBean.CLASS_NAME, EmailUserProfileObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.CLASS_NAME };
    sc.setClassname(className);
    sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, InfoUserProfileObjectClientBean.CLASS_NAME, null);
    sc.setJoin(1, null, 3, null);
    sc.setSearchClauseAND();
    sc.setJoin(2, null, 4, null);
    sc.setSearchClauseAND();
    // This join makes the names in slot 1 and the address in slot 2 belong to one directory user.
    sc.setJoin(3, UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE, 4, UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE);
    sc.setSearchClauseAND();
    sc.setDistinctSpezification(new String[] { InfoUserProfileObjectClientBean.CLASS_NAME, InfoUserProfileObjectClientBean.CLASS_NAME, EmailUserProfileObjectClientBean.CLASS_NAME }, new String[] { "GIVENNAME", "FAMILYNAME", EmailUserProfileObjectClientBean.EMAILADDRESS_ATTRIBUTE });
    // For every space-separated word the clause calls group given name OR family name OR email
    // address, and each group must hold. Each word is wrapped as %word%, so it may sit anywhere in
    // the value. An empty query leaves only the joins.
    StringTokenizer st = new StringTokenizer(query, " ");
    while (st.hasMoreElements())  {
      String q = (String) st.nextElement();
      sc.setAttributeLIKE(InfoUserProfileObjectClientBean.CLASS_NAME, "GIVENNAME", "%" + q + "%", true);
      sc.setAttributeLIKE(InfoUserProfileObjectClientBean.CLASS_NAME, "FAMILYNAME", "%" + q + "%", true);
      sc.setSearchClauseOR();
      sc.setAttributeLIKE(EmailUserProfileObjectClientBean.CLASS_NAME, EmailUserProfileObjectClientBean.EMAILADDRESS_ATTRIBUTE, "%" + q + "%", true);
      sc.setSearchClauseOR();
      sc.setSearchClauseAND();
    }
    sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
    return sc.getDistinctList();
  }


}

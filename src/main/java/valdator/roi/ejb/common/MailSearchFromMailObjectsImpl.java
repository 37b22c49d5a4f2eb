/*
 * Finds directory users whose given name, family name or email address contains every word of a
 * query, and returns the distinct name and address triples. The search joins a global object to an
 * info profile and ties that profile to an email profile through two user profile slots that share
 * the same directory user.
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

public class MailSearchFromMailObjectsImpl implements MailSearchInterface {

  public MailSearchFromMailObjectsImpl() {
  }

  public ArrayList getMailAddresses(SessionController sessionController, String query) throws Exception {
    return selectDirectoryUserMailData(sessionController, query);
  }

  private ArrayList selectDirectoryUserMailData(SessionController sessionController, String query) throws Exception {
    System.err.println("selectDirectoryUserMailData");
    SearchClass sc = new SearchClass(sessionController);
    sc.setBindOn();
    // Slots are numbered by their position in this array, and the integer joins below refer to
    // them; 3 and 4 are the two user profile slots.
    String className[] = { GlobalObjectClientBean.CLASS_NAME, InfoUserProfileObjectClientBean.CLASS_NAME, EmailUserProfileObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.CLASS_NAME, UserProfileObjectClientBean.CLASS_NAME };
    sc.setClassname(className);
    sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, InfoUserProfileObjectClientBean.CLASS_NAME, null);
    sc.setJoin(1, null, 3, null);
    sc.setSearchClauseAND();
    sc.setJoin(2, null, 4, null);
    sc.setSearchClauseAND();
    // Both user profile slots must point to the same directory user, which pairs a person's names
    // with that same person's email address.
    sc.setJoin(3, UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE, 4, UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE);
    sc.setSearchClauseAND();
    sc.setDistinctSpezification(new String[] { InfoUserProfileObjectClientBean.CLASS_NAME, InfoUserProfileObjectClientBean.CLASS_NAME, EmailUserProfileObjectClientBean.CLASS_NAME }, new String[] { "GIVENNAME", "FAMILYNAME", EmailUserProfileObjectClientBean.EMAILADDRESS_ATTRIBUTE });
    // Each space-separated word must occur somewhere in the given name, family name or email
    // address, so for "ann lee" both words must be found. An empty query adds no word condition,
    // and a null query makes StringTokenizer throw.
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

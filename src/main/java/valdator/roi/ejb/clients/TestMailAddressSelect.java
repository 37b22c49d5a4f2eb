/*
 * Console test harness that logs in to the ROI server as the configured system user and tries
 * several ways of looking up mail addresses, printing every result to standard error. test2Intern
 * hands a query to MailSearchUtils. test3 sends raw SQL fragments with bind values through
 * SearchClass.specialSearch. test builds a class-join search in selectDirectoryUserMailData and
 * formats its rows with getStringArrayFromList. main runs only test3 and always tries to
 * disconnect afterwards.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.UserProfileObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueString;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.MailSearchBean;
import valdator.roi.ejb.common.MailSearchUtils;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class TestMailAddressSelect {
  /**
   * Shared by every test method; it must already be connected when the constructor receives it.
   */
  private SessionController sessionController = null;

  public TestMailAddressSelect(SessionController sessionController) {
    this.sessionController = sessionController;
  }
  
  public void test2() throws Exception {
    // Prints the address hits for the fixed query first, then looks up the FROMADDRESS attribute
    // definition of the mail class; if that key is absent, h.get returns null and getId throws a
    // NullPointerException.
    test2Intern("tho");
    ClassObjectClientBean co = sessionController.getClassObject(MailObjectClientBean.CLASS_NAME);
    java.util.Hashtable h = co.getEffectiveAttributes();
    AttributeObjectClientBean ao = (AttributeObjectClientBean) h.get("FROMADDRESS");
    System.err.println("From ID: "+ao.getId());
  }
  
  public void test3() throws Exception {
    // Values are bound to the ? placeholders in the order they are added: the two attribute
    // objects fill the two attributeID comparisons, then the two patterns fill the two LIKE tests.
    java.util.Vector bindAttributes = new java.util.Vector();
    ClassObjectClientBean co = sessionController.getClassObject(MailObjectClientBean.CLASS_NAME);
    java.util.Hashtable h = co.getEffectiveAttributes();
    AttributeObjectClientBean ao1 = (AttributeObjectClientBean) h.get("FROMADDRESS");
    AttributeObjectClientBean ao2 = (AttributeObjectClientBean) h.get("TOADDRESS");
    bindAttributes.add(ao1);
    bindAttributes.add(ao2);
    // The stored value is upper-cased before the LIKE, so the pattern is written in upper case to
    // make the match case-insensitive.
    bindAttributes.add("%ROI%");
    bindAttributes.add("%ROI%");
    valdator.roi.search.SearchClass sc = new valdator.roi.search.SearchClass(sessionController);
    // The select list has two literal 'null' columns in front of the value, so the address always
    // lands at row index 2, which the loop below reads. "order by 3" sorts on that value, distinct
    // drops an address that occurs both as sender and recipient, and limit 10 caps the rows.
    ArrayList al = sc.specialSearch("distinct 'null','null',roi_1.value",
                                    "GLOBALOBJECT  roi_0, AVSTRINGARRAY roi_1",
                                    "roi_1.objectid = roi_0.id and (roi_1.attributeID=? or roi_1.attributeID=?) and (upper(cast(roi_1.value as char)) like ? and upper(cast(roi_1.value as char)) like ?)",
                                    " order by 3 limit 10",
                                    new String[]{"STRING","STRING","STRING"},
                                    bindAttributes, true);
    // A null result prints nothing.
    if (al!=null) {
      int len = al.size();
      for (int i = 0; i < len; i++) {
        java.util.ArrayList alRow = (java.util.ArrayList) al.get(i);
        AttributeValueString av = (AttributeValueString) alRow.get(2);
        System.err.println(": "+av.getString());
      }

    }
  }
  
  /**
   * Prints each hit with its zero-based index, using the complete address the search bean builds.
   */
  public void test2Intern(String query) throws Exception {
    MailSearchUtils msu = new MailSearchUtils(sessionController);
    ArrayList sArr = msu.getMailAddresse(query);
    if (sArr != null) {
      int len = sArr.size();
      for (int i = 0; i<len; i++) {
        MailSearchBean msb = (MailSearchBean) sArr.get(i);
        System.err.println(""+i+": "+msb.getCompleteAddress());
      }
    }
  }
  
  /**
   * Runs the directory-user search for "tho" and turns the rows into display strings, which
   * getStringArrayFromList also prints.
   */
  public void test() throws Exception {
    ArrayList al1 =selectDirectoryUserMailData("tho");
    String[] sArr = getStringArrayFromList(al1);
  }

  
  
  /**
   * The class array fills five numbered slots that setJoin refers to by index: 0 global object, 1
   * info profile, 2 email profile, and 3 and 4 both user profile. The joins link 0–1, 1–3 and 2–4,
   * then join 3 to 4 on the directory-user attribute, so a given name and an email address are
   * paired only when both profiles belong to the same directory user.
   */
  private ArrayList selectDirectoryUserMailData(String query) throws Exception {
    valdator.roi.search.SearchClass sc = new valdator.roi.search.SearchClass(sessionController);
    sc.setBindOn();
    String[] className = new String[]{
        GlobalObjectClientBean.CLASS_NAME,
        InfoUserProfileObjectClientBean.CLASS_NAME, // Attribute "GIVENNAME", "FAMILYNAME"
        EmailUserProfileObjectClientBean.CLASS_NAME, // Attribute EMAILADDRESS_ATTRIBUTE
        UserProfileObjectClientBean.CLASS_NAME,
        UserProfileObjectClientBean.CLASS_NAME};
    sc.setClassname(className);
    sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null,InfoUserProfileObjectClientBean.CLASS_NAME, null);
    sc.setJoin(1, null, 3, null);
    sc.setSearchClauseAND();

    sc.setJoin(2, null, 4, null);
    sc.setSearchClauseAND();
    sc.setJoin(3, UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE, 4, UserProfileObjectClientBean.DIRECTORYUSEROBJECT_ATTRIBUTE);
    sc.setSearchClauseAND();

    // The three distinct columns come back in this order: given name, family name, email address.
    // getStringArrayFromList reads positions 0, 1 and 2 on that basis.
    sc.setDistinctSpezification(new String[]{InfoUserProfileObjectClientBean.CLASS_NAME,
                                             InfoUserProfileObjectClientBean.CLASS_NAME,
                                             EmailUserProfileObjectClientBean.CLASS_NAME},
                                new String[]{"GIVENNAME", "FAMILYNAME", EmailUserProfileObjectClientBean.EMAILADDRESS_ATTRIBUTE});

    
    // Each space-separated token adds its own group of conditions (a substring match on given
    // name, family name or email address), and the groups are joined with AND. For "tho mu", each
    // row must contain "tho" in one of those fields and "mu" in one of them. An empty query adds
    // no LIKE condition.
    java.util.StringTokenizer st = new java.util.StringTokenizer(query, " ");
    while (st.hasMoreElements()) {
      String q = (String) st.nextElement();
      System.err.println("token: "+q);
      sc.setAttributeLIKE(InfoUserProfileObjectClientBean.CLASS_NAME, "GIVENNAME", "%"+q+"%", true);
      sc.setAttributeLIKE(InfoUserProfileObjectClientBean.CLASS_NAME, "FAMILYNAME", "%"+q+"%", true);
      sc.setSearchClauseOR();

      sc.setAttributeLIKE(EmailUserProfileObjectClientBean.CLASS_NAME, EmailUserProfileObjectClientBean.EMAILADDRESS_ATTRIBUTE, "%"+q+"%", true);
      sc.setSearchClauseOR();
      sc.setSearchClauseAND();
    }
    // The global object class is the root of the search; the distinct list, the SQL text and the
    // select counter are read only after the search is opened.
    sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
    ArrayList al = sc.getDistinctList();    
    System.err.println("SQL\n"+sc.getSQL());
    int count = sc.getSelectCounter();
    System.err.println("\u00b4count : "+count);
    return al;
  }

  /**
   * Formats each row as "given family <address>". For the row (given, family, a@b) it builds
   * "given family <a@b>". An empty list returns null rather than an empty array.
   */
  private String[] getStringArrayFromList(ArrayList al) throws Exception {
    int count = al.size();
    String[] sArr = null;
    if (count > 0) {
      sArr = new String[count];
      for (int i = 0; i < count; i++) {
        String str = "";
        ArrayList alRow = (ArrayList) al.get(i);
        int rowWidth = alRow.size();
        AttributeValue av = (AttributeValue) alRow.get(0);
        str = str + av.getString();
        str = str + " ";
        av = (AttributeValue) alRow.get(1);
        str = str + av.getString();
        str = str + " <";
        av = (AttributeValue) alRow.get(2);
        str = str + av.getString();
        str = str + ">";
        System.err.println(""+i+": "+str);
        
        sArr[i] = str;
      }
    }
    return sArr;
  }
  
  /**
   * Credentials come from RoiProperties. The finally block disconnects only if connect succeeded
   * and ignores any error during disconnect.
   */
  public static void main(String[] args) {
    System.err.println("Hallo");
    SessionController sessionController = null;
    try {
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestMailAddressSelect");
      sessionController = SessionController.connect(credential);
      TestMailAddressSelect test = new TestMailAddressSelect(sessionController);
      test.test3();
    } catch (Exception e) {
      e.printStackTrace(System.err);
    } finally {
      if (sessionController != null) {
        try {
          sessionController.disconnect();
        } catch (Exception e2) {
        }
      }
    }
    System.err.println("Ende Programm");
  }
}

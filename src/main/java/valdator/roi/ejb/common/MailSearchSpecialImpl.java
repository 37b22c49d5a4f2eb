/*
 * Collects distinct address strings stored in the from, to, cc and bcc attributes of mail objects
 * whose value contains each query word, ignoring case, and returns at most 20 rows.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.interfaces.mailsearch.MailSearchInterface;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MailSearchSpecialImpl implements MailSearchInterface {

  public MailSearchSpecialImpl() {
  }

  public ArrayList getMailAddresses(SessionController sessionController, String query) throws Exception {
    return selectMailData(sessionController, query);
  }

  private ArrayList selectMailData(SessionController sessionController, String query) throws Exception {
    System.err.println("selectMailData");   
    SearchClass sc = new SearchClass(sessionController);
    
    // Binding order must follow the placeholder order in the where clause: the four attribute
    // objects fill the four attributeID placeholders, then one pattern per query word fills each
    // added like.
    Vector bindAttributes = new Vector();
    ClassObjectClientBean co = sessionController.getClassObject(MailObjectClientBean.CLASS_NAME);
    Hashtable h = co.getEffectiveAttributes();
    AttributeObjectClientBean ao1 = (AttributeObjectClientBean) h.get("FROMADDRESS");
    AttributeObjectClientBean ao2 = (AttributeObjectClientBean) h.get("TOADDRESS");
    AttributeObjectClientBean ao3 = (AttributeObjectClientBean) h.get("CCADDRESS");
    AttributeObjectClientBean ao4 = (AttributeObjectClientBean) h.get("BCCADDRESS");
    bindAttributes.add(ao1);
    bindAttributes.add(ao2);
    bindAttributes.add(ao3);
    bindAttributes.add(ao4);
    // The two literal 'null' columns keep the same row shape as the other searches (given name,
    // family name, address); MailSearchUtils.fillHashFromList treats the string "null" as absent.
    String selectvalues = "distinct 'null','null',roi_1.value";
    String fromvalues = "GLOBALOBJECT  roi_0, AVSTRINGARRAY roi_1, MAILOBJECT roi_2";
    String wherevalue = "roi_0.id = roi_2.id and roi_1.objectid = roi_2.id and ( roi_1.attributeID=? or  roi_1.attributeID=? or  roi_1.attributeID=? or  roi_1.attributeID=?) ";
    StringTokenizer st = new StringTokenizer(query, " ");
    while (st.hasMoreElements()) {
      String q = (String) st.nextElement();
      bindAttributes.add("%" + q.toUpperCase() + "%");
      wherevalue += " and upper(cast(roi_1.value as char)) like ? ";
    }
    return sc.specialSearch(selectvalues, fromvalues, wherevalue, "limit 20", new String[]{"STRING", "STRING", "STRING" }, bindAttributes, true);    
  }


}

/*
 * Looks up fax numbers for a free-text query by building one SQL statement by hand and running it
 * through SearchClass.specialSearch with bound parameters. getFaxNumbers only forwards to the
 * private builder, which joins each address to its container and, through a relation row, to phone
 * records of type fax. Every result row has a null first column, the address object's name, and
 * the full number joined from country code, prefix, number and direct access.
 */
package valdator.desk4web.address.common;

import valdator.desk4web.address.interfaces.faxsearch.FaxSearchInterface;
import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class FaxSearchObjectImpl implements FaxSearchInterface {
    @Override
    public ArrayList getFaxNumbers(SessionController sessionController, String query) throws Exception {
        return this.selectAdressObjectFaxData(sessionController, query);
    }


    private ArrayList selectAdressObjectFaxData(SessionController sessionController, String query) throws Exception {
        System.err.println("selectAdressObjectFaxData");
        SearchClass sc = new SearchClass(sessionController);

        Vector bindAttributes = new Vector();

        ClassObjectClientBean co = sessionController.getClassObject(MailObjectClientBean.CLASS_NAME);
        Hashtable h = co.getEffectiveAttributes();
        AttributeObjectClientBean ao1 = (AttributeObjectClientBean) h.get("FROMADDRESS");
        AttributeObjectClientBean ao2 = (AttributeObjectClientBean) h.get("TOADDRESS");
        AttributeObjectClientBean ao3 = (AttributeObjectClientBean) h.get("CCADDRESS");
        AttributeObjectClientBean ao4 = (AttributeObjectClientBean) h.get("BCCADDRESS");

        String selectvalues = "distinct null, b1.name,concat(f.COUNTRYCODE,f.PREFIX,f.NUMBER,f.DIRECTACCESS)";
        String fromvalues = "GLOBALOBJECT roi_0,d4waddress   b, globalobject b1, d4waddresscontainer c," +
                "d4waddressphonerelation d,relationobject e,d4waddressphone f";
        String wherevalue = "roi_0.id = c.id and  b1.id = b.id and b.D4WADDRESSCONTAINER = c.id and " +
                "d.id = e.id and c.id = e.leftobject and  f.id = e.rightobject and f.type=\'fax\' and (";


        // Splitting is on single spaces only, so tabs stay inside a token and repeated spaces
        // yield no empty tokens; a null query throws from the StringTokenizer constructor.
        StringTokenizer st = new StringTokenizer(query, " ");
        Vector tokens = new Vector();
        String q;
        String or = "";
        while (st.hasMoreElements()) {
            q = (String) st.nextElement();
            // Two binds per token, in the order of the two placeholders added below; for the query
            // "mei 089" the list becomes %MEI%, %MEI%, %089%, %089%.
            bindAttributes.add("%" + q.toUpperCase() + "%");
            bindAttributes.add("%" + q.toUpperCase() + "%");

            // Tokens are ORed, so a row matches when any token occurs in the number or in the
            // upper-cased name.
            wherevalue += or + " concat(f.COUNTRYCODE,f.PREFIX,f.NUMBER,f.DIRECTACCESS) like  ? " + " or " + " upper(cast(b1.NAME as char)) like ? ";
            or = " or ";
        }
        // With an empty or blank query no token is added, so the ORed group holds a condition
        // that is never true and no rows match.
        if (or.length() == 0) {
            wherevalue += " 1=0 ";
        }
        wherevalue += ")";

        return sc.specialSearch(selectvalues, fromvalues, wherevalue, "",
                new String[]{"STRING", "STRING", "STRING"}, bindAttributes, true);
    }

}

/*
 * Finds e-mail addresses attached to address objects for a free-text query. The SQL joins each
 * address to its container and, through a relation row, to e-mail records, matching any query word
 * against the address or the address object's name. After the search, the first column of every
 * row is replaced, so rows come back as a null-valued first column, the object name, and the mail
 * address. The older SearchClass-builder variant keeps the same joins and post-processing.
 */
package valdator.desk4web.address.common;

import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailRelationClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueString;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.mailsearch.MailSearchInterface;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class MailSearchObjectImpl implements MailSearchInterface {
    @Override
    public ArrayList getMailAddresses(SessionController sessionController, String query) throws Exception {
        return this.selectAddressObjectMailData(sessionController, query);
    }

    private ArrayList selectAddressObjectMailData(SessionController sessionController, String query) throws Exception {
        System.err.println("selectAddressObjectMailData");
        SearchClass sc = new SearchClass(sessionController);

        Vector bindAttributes = new Vector();

        // The name is selected twice so that three columns come back; the first copy is
        // overwritten after the query.
        String selectvalues = "distinct b1.name, b1.name, f.mailaddress";
        String fromvalues = "GLOBALOBJECT roi_0,d4waddress   b, globalobject b1, d4waddresscontainer c," +
                "d4waddressemailrelation d,relationobject e,d4waddressemail f";
        // b1 is the global object row of the address itself and supplies its name, while roi_0 is
        // the container's own global object row.
        String wherevalue = "roi_0.id = c.id and b.id = b1.id and b.D4WADDRESSCONTAINER = c.id and " +
                "d.id = e.id and c.id = e.leftobject and  f.id = e.rightobject and (";


        StringTokenizer st = new StringTokenizer(query, " ");
        String q;
        String or = "";
        while (st.hasMoreElements()) {
            q = (String) st.nextElement();
            // Two binds per token, matching the order of the two placeholders: address first, then
            // name, both holding the same value.
            bindAttributes.add("%" + q.toUpperCase() + "%");
            bindAttributes.add("%" + q.toUpperCase() + "%");

            // Each token adds an ORed pair, so "smith gmail" gives four conditions and a row
            // matches if any one of them holds.
            wherevalue += or + "upper(cast(f.mailaddress as char)) like ? " + " or " + "upper(cast(b1.name as char)) like ? ";
            or = " or ";
        }
        wherevalue += ")";

        ArrayList al = sc.specialSearch(selectvalues, fromvalues, wherevalue, "",
                new String[]{"STRING", "STRING", "STRING"}, bindAttributes, true);

        // erste Spalte jeder Zeile durch den Wert "null" ersetzen
        if (al != null) {
            // Rows are changed in place, and the list returned is the one from specialSearch.
            // DISTINCT ran over name, name and address, so rows stay unique after the first column
            // is replaced.
            int len = al.size();
            for (int i = 0; i < len; i++) {
                ArrayList alx = (ArrayList) al.get(i);
                AttributeValueString av = (AttributeValueString) alx.get(0);
                av = (AttributeValueString) AttributeValue.newAttributeValueObject("null");
                // Removing index 0 and inserting at 0 keeps the row at three columns, with the
                // other two in their places.
                alx.remove(0);
                alx.add(0, av);
            }
        }

        return al;
    }

    private ArrayList selectAddressObjectMailData_OLD(SessionController sessionController, String query) throws Exception {
        System.err.println("selectAddressObjectMailData");
        SearchClass sc = new SearchClass(sessionController);
        sc.setBindOn();
        // Each class appears once, so the joins below can name classes directly instead of using
        // indices.
        String[] className = {GlobalObjectClientBean.CLASS_NAME, D4wAddressClientBean.CLASS_NAME, D4wAddressContainerClientBean.CLASS_NAME, D4wAddressEmailRelationClientBean.CLASS_NAME, RelationObjectClientBean.CLASS_NAME, D4wAddressEmailClientBean.CLASS_NAME};
        sc.setClassname(className);
        sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, D4wAddressContainerClientBean.CLASS_NAME, null);
        // The address links to its container through its D4WADDRESSCONTAINER attribute rather than
        // through a relation row.
        sc.setJoin(D4wAddressClientBean.CLASS_NAME, "D4WADDRESSCONTAINER", D4wAddressContainerClientBean.CLASS_NAME, null);
        sc.setSearchClauseAND();
        sc.setJoin(D4wAddressEmailRelationClientBean.CLASS_NAME, null, RelationObjectClientBean.CLASS_NAME, null);
        sc.setSearchClauseAND();
        sc.setJoin(D4wAddressContainerClientBean.CLASS_NAME, null, RelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE);
        sc.setSearchClauseAND();
        sc.setJoin(D4wAddressContainerClientBean.CLASS_NAME, null, RelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE);
        sc.setSearchClauseAND();
        sc.setJoin(D4wAddressEmailClientBean.CLASS_NAME, null, RelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE);
        sc.setSearchClauseAND();
        // The global object's name is listed twice, matching the duplicated column of the SQL
        // path.
        sc.setDistinctSpezification(new String[]{GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.CLASS_NAME, D4wAddressEmailClientBean.CLASS_NAME}, new String[]{GlobalObjectClientBean.NAME_ATTRIBUTE, GlobalObjectClientBean.NAME_ATTRIBUTE, "MAILADDRESS"});
        StringTokenizer st = new StringTokenizer(query, " ");
        String q;
        while (st.hasMoreElements()) {
            q = (String) st.nextElement();
            System.err.println("token: " + q);
            // Each token is wrapped in % but not upper-cased, unlike the SQL path.
            sc.setAttributeLIKE(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.NAME_ATTRIBUTE, "%" + q + "%", true);
            sc.setAttributeLIKE(D4wAddressEmailClientBean.CLASS_NAME, "MAILADDRESS", "%" + q + "%", true);
            sc.setSearchClauseOR();
            sc.setSearchClauseAND();
        }
        sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
        ArrayList al = sc.getDistinctList();

        // erste Spalte jeder Zeile durch den Wert "null" ersetzen
        if (al != null) {
            int len = al.size();
            for (int i = 0; i < len; i++) {
                ArrayList alx = (ArrayList) al.get(i);
                AttributeValueString av = (AttributeValueString) alx.get(0);
                av = (AttributeValueString) AttributeValue.newAttributeValueObject("null");
                alx.remove(0);
                alx.add(0, av);
            }
        }

        return al;
    }
}

/*
 * Finds e-mail addresses of persons for a free-text query. The active path builds SQL by hand and
 * hands it to SearchClass.specialSearch with bound values. That SQL links a container to its
 * persons and to its e-mail records through two separate relation rows, so each person is paired
 * with each address in the same container. Rows carry a display name made of title and given name,
 * the family name, and the mail address. The older builder-based variant expresses the same joins
 * through SearchClass calls.
 */
package valdator.desk4web.address.common;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonRelationClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.mailsearch.MailSearchInterface;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class MailSearchImpl implements MailSearchInterface {
    @Override
    public ArrayList getMailAddresses(SessionController sessionController, String query) throws Exception {
        return this.selectAdressMailData(sessionController, query);
    }

    private ArrayList selectAdressMailData(SessionController sessionController, String query) throws Exception {
        System.err.println("selectAdressMailData");
        SearchClass sc = new SearchClass(sessionController);

        Vector bindAttributes = new Vector();

        // The if() adds a space only when a title exists, so title "Dr" and given name "Anna" give
        // "Dr Anna", while no title gives just "Anna".
        String selectvalues = "distinct concat(a.TITLE,if(length(a.TITLE) > 0, \" \", \"\"),a.GIVENNAME) as name,a.FAMILYNAME,b.MAILADDRESS";
        String fromvalues = "GLOBALOBJECT roi_0,D4wAddressPerson a," +
                "D4wAddressEmail  b,D4wAddressContainer c,D4wAddressPersonRelation d,RelationObject e," +
                "D4wAddressEmailRelation f,RelationObject g";
        // e and g are the two relation rows: e points from container c to person a, and g from c
        // to email b.
        String wherevalue = "roi_0.id = c.id and f.id = g.id and d.id = e.id and c.id = e.leftobject and " +
                "c.id = g.leftobject and a.id = e.rightobject and b.id = g.rightobject and (";


        StringTokenizer st = new StringTokenizer(query, " ");
        String q;
        String or = "";
        while (st.hasMoreElements()) {
            q = (String) st.nextElement();
            // Three identical binds per token, one for each placeholder in the clause below: title
            // plus given name, family name, and address.
            bindAttributes.add("%" + q.toUpperCase() + "%");
            bindAttributes.add("%" + q.toUpperCase() + "%");
            bindAttributes.add("%" + q.toUpperCase() + "%");

            // The name test always inserts a space, unlike the select, so without a title the text
            // starts with a space; with %...% patterns this does not change which rows match.
            wherevalue += or + "upper(cast(concat(a.TITLE,' ',a.GIVENNAME) as CHAR)) like ? " + " or " + "upper(cast(a.FAMILYNAME as char)) like ? " + " or " + "upper(cast(b.MAILADDRESS as char)) like ? ";
            or = " or ";
        }
        // A blank query adds no token and so has no condition to search for; it finds nothing.
        if (bindAttributes.isEmpty()) {
            return new ArrayList();
        }
        wherevalue += ")";

        return sc.specialSearch(selectvalues, fromvalues, wherevalue, "",
                new String[]{"STRING", "STRING", "STRING"}, bindAttributes, true);
    }

    private ArrayList selectAdressMailData_OLD(SessionController sessionController, String query) throws Exception {
        System.err.println("selectAdressMailData");
        SearchClass sc = new SearchClass(sessionController);
        sc.setBindOn();
        // Classes are listed once per alias, so the numeric indices in the setJoin calls point
        // into this array: 4 and 5 are the person relation and its RelationObject, and 6 and 7 are
        // the email relation and the second RelationObject.
        String[] className = {GlobalObjectClientBean.CLASS_NAME, D4wAddressPersonClientBean.CLASS_NAME, D4wAddressEmailClientBean.CLASS_NAME, D4wAddressContainerClientBean.CLASS_NAME, D4wAddressPersonRelationClientBean.CLASS_NAME, RelationObjectClientBean.CLASS_NAME, D4wAddressEmailRelationClientBean.CLASS_NAME, RelationObjectClientBean.CLASS_NAME};
        sc.setClassname(className);
        sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, D4wAddressContainerClientBean.CLASS_NAME, null);
        sc.setJoin(6, null, 7, null);
        sc.setSearchClauseAND();
        sc.setJoin(4, null, 5, null);
        sc.setSearchClauseAND();
        // The container (index 3) is the left side of both relation rows, and the person (1) and
        // the email (2) are their right sides, mirroring the hand-written joins of the active
        // path.
        sc.setJoin(3, null, 5, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE);
        sc.setSearchClauseAND();
        sc.setJoin(3, null, 7, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE);
        sc.setSearchClauseAND();
        sc.setJoin(1, null, 5, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE);
        sc.setSearchClauseAND();
        sc.setJoin(2, null, 7, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE);
        sc.setSearchClauseAND();
        sc.setDistinctSpezification(new String[]{D4wAddressPersonClientBean.CLASS_NAME, D4wAddressPersonClientBean.CLASS_NAME, D4wAddressEmailClientBean.CLASS_NAME}, new String[]{"GIVENNAME", "FAMILYNAME", "MAILADDRESS"});
        StringTokenizer st = new StringTokenizer(query, " ");
        String q;
        while (st.hasMoreElements()) {
            q = (String) st.nextElement();
            System.err.println("token: " + q);
            // Unlike the active path, tokens are passed here without upper-casing.
            sc.setAttributeLIKE(D4wAddressPersonClientBean.CLASS_NAME, "GIVENNAME", "%" + q + "%", true);
            sc.setAttributeLIKE(D4wAddressPersonClientBean.CLASS_NAME, "FAMILYNAME", "%" + q + "%", true);
            sc.setSearchClauseOR();
            sc.setAttributeLIKE(D4wAddressEmailClientBean.CLASS_NAME, "MAILADDRESS", "%" + q + "%", true);
            sc.setSearchClauseOR();
            sc.setSearchClauseAND();
        }
        sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
        return sc.getDistinctList();
    }

}

/*
 * Finds mailing lists whose name contains any word of the query, building SQL by hand for
 * SearchClass.specialSearch. Each row holds a text-key prefix, the list name followed by a closing
 * quote, and an address formed from the list's object id. For example, a list with id 42 yields a
 * last column ending in :@42.list.
 */
package valdator.desk4web.address.common;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.mailsearch.MailSearchInterface;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class MailSearchMailingListImpl  implements MailSearchInterface{
    @Override
    public ArrayList getMailAddresses(SessionController sessionController, String query) throws Exception {
        return this.selectAddressMailingListMailData(sessionController,query);
    }

    private ArrayList selectAddressMailingListMailData(SessionController sessionController, String query) throws Exception {
        System.err.println("selectAddressMailingListMailData");
        SearchClass sc = new SearchClass(sessionController);

        Vector bindAttributes = new Vector();

        // The first column opens a double quote that the second column closes after the name.
        String selectvalues = "distinct '\"TextKey:valdator.desk4web.address.mailsearch.Mailinglist:', concat(roi_0.name,'\"'), " +
                              "concat('TextKey:valdator.desk4web.address.mailsearch.Mailinglist:@',roi_0.id,'.list')";

        String fromvalues = "GLOBALOBJECT roi_0, d4waddressmailinglist b ";

        String wherevalue = "roi_0.id = b.id and (";


        StringTokenizer st = new StringTokenizer(query, " ");
        String q;
        String or = "";
        while (st.hasMoreElements()) {
            q = (String) st.nextElement();
            // One bind per token, matched against the upper-cased list name; the tokens are ORed
            // together.
            bindAttributes.add("%" + q.toUpperCase() + "%");

            wherevalue += or + "upper(cast(roi_0.name as char)) like ? ";
            or = " or ";
        }
        // A blank query adds no token and so has no condition to search for; it finds nothing.
        if (bindAttributes.isEmpty()) {
            return new ArrayList();
        }
        wherevalue += ")";

        return sc.specialSearch(selectvalues, fromvalues, wherevalue, "",
                new String[]{"STRING","STRING", "STRING"}, bindAttributes, true);
    }

}

/*
 * Handles a mailing-list search request. After a session-timeout check, it turns the user's text
 * into an index query limited to mailing-list objects. It then loads each hit by id, keeps only
 * mailing lists, and stores them on the form sorted case-insensitively by name. If the timeout
 * check yields a forward, that forward is returned and no search runs; otherwise the "showResult"
 * forward is used. Any exception is printed to stderr and null is returned.
 */
package valdator.desk4web.address.editmasks.d4waddressmailinglistselect.actions;

import valdator.desk4web.address.editmasks.d4waddressmailinglistselect.actionforms.D4wAddressMailingListSelectSearchActionForm;
import valdator.desk4web.address.editmasks.d4waddressmailinglistselect.beans.AddressMailingListInfoBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressMailingListSelectSearchAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward means the session has timed out; it is returned unchanged and the
            // search is skipped.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {
                SessionController sessionController = login.getSessionController();
                D4wAddressMailingListSelectSearchActionForm actionForm = (D4wAddressMailingListSelectSearchActionForm) form;
                String query = actionForm.getMailingListQuery();

                // A term without a trailing wildcard is matched both exactly and as a prefix:
                // "smith" becomes "((smith) OR (smith*))". A term already ending in "*" is left as
                // typed.
                if (!query.endsWith("*") && !query.equals("")) {
                    query = "((" + query + ") OR " + "(" + query + "*))";
                }
                // A non-empty term is searched in both name and description, and only among
                // objects whose ancestors include D4WADDRESSMAILINGLIST. For example, "smith" ends
                // up as "(ancestors:D4WADDRESSMAILINGLIST AND (name:((smith) OR (smith*)) OR
                // description:((smith) OR (smith*))))". An empty term lists every such object.
                if (!query.equals("")) {
                    query = "(ancestors:D4WADDRESSMAILINGLIST AND " + "(name:" + query + " OR description:" + query + "))";
                } else {
                    query = "ancestors:D4WADDRESSMAILINGLIST";
                }

                Vector vRes = sessionController.indexSearch(query, 50);
                ArrayList resultList = new ArrayList();
                Hashtable auxDirs = new Hashtable();
                int len = vRes.size();
                for (int i = 0; i < len; i++) {
                    // Each hit's toString must parse as a Long; if one does not, the outer catch
                    // ends the whole request with null.
                    Long id = new Long(vRes.elementAt(i).toString());

                    GlobalObjectClientBean go = null;
                    // A hit whose object fails to load is dropped rather than failing the whole
                    // search.
                    try {
                        go = sessionController.getGlobalObjectById(id);
                    } catch (Exception e) {
                        // skip objects that cannot be loaded
                    }
                    // Only mailing-list objects are kept; any other index hits are ignored.
                    if (go != null && (go instanceof D4wAddressMailingListClientBean)) {
                        D4wAddressMailingListClientBean amlcb = (D4wAddressMailingListClientBean) go;
                        AddressMailingListInfoBean searchItem = new AddressMailingListInfoBean();
                        searchItem.setId(id);
                        searchItem.setName(amlcb.getName());
                        resultList.add(searchItem);
                    }
                }
                if (resultList != null && resultList.size() > 0) {
                    ResultSortComparator comp = new ResultSortComparator();
                    Collections.sort(resultList, comp);
                }
                actionForm.setResult(resultList);
                actionForward = mapping.findForward("showResult");
            }
            return actionForward;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
    }

    /**
     * Orders info beans by upper-cased name, so "alpha" sorts before "Beta". If a comparison
     * throws, the trace is printed and the pair counts as equal (0).
     */
    private class ResultSortComparator implements Comparator {

        public ResultSortComparator() {
        }

        public int compare(Object o1, Object o2) {
            int iRet = 0;
            try {
                AddressMailingListInfoBean si1 = (AddressMailingListInfoBean) o1;
                AddressMailingListInfoBean si2 = (AddressMailingListInfoBean) o2;

                iRet = si1.getName().toUpperCase().compareTo(si2.getName().toUpperCase());
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
            return iRet;
        }
    }
}

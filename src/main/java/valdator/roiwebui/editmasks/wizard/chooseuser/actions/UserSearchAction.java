package valdator.roiwebui.editmasks.wizard.chooseuser.actions;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.wizard.chooseuser.actionforms.UserSearchActionForm;
import valdator.roiwebui.editmasks.wizard.chooseuser.actionforms.UserSearchItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * Implementation der Suche nach benutzern.
 *
 */
public class UserSearchAction extends Action {
    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute( ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse res) throws IOException,
            ServletException {
        try {
            ActionForward af = null;
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward means the session has timed out, and that forward is returned
            // without searching.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {
                SessionController sessionController = login.getSessionController();
                UserSearchActionForm actionForm = (UserSearchActionForm) form;
                ArrayList result = new ArrayList();
                // Only directory users are searched; the query is matched as a substring of the
                // name.
                performUserSearch(sessionController, DirectoryUserObjectClientBean.CLASS_NAME, result, actionForm.getQuery());
                // sortieren der Ergebnis-Liste
                if (result != null && result.size() > 0) {
                    // Sorting is skipped for an empty result, which still goes to the form as an
                    // empty list.
                    ResultSortComparator comp = new ResultSortComparator();
                    java.util.Collections.sort(result, comp);
                }
                actionForm.setResult(result);
                // The "finish" forward must be defined in the Struts mapping, otherwise
                // findForward returns null.
                actionForward = mapping.findForward("finish");
            }
            return actionForward;
        } catch (Exception e) {
            // Any error is only logged, and null is returned to Struts, so no page is forwarded
            // to.
            e.printStackTrace(System.err);
            return null;
        }
    }
    /**
     * Diese Methode ist die Eigentliche Implementation der Suche. Ausgehend vom übergebenen Query-String
     * wird lediglich das Attribut NAME_ATTRIBUTE in den SuperObjects auf eine 'Teil-String' gleichheit
     * überprüft.
     * 
     * @param sessionController der SessionController, ueber den gesucht wird.
     * @param className Name der Klasse, in der die Suche ausgeführt wird;
     * @param result Ergebnis-Liste, in der die Suchergebnisse gespeichert werden;
     * @param query Query, der innerhalb der Suche verwendet wird.
     * 
     * @throws Exception
     */
    private void performUserSearch( SessionController sessionController, String className, ArrayList result, String query)
            throws Exception {
        ClassObjectClientBean classObject = sessionController.getClassObject(className);
        // The query is wrapped in % wildcards, so "mei" becomes "%mei%" and matches any name
        // containing it; an empty query becomes "%%" and matches every name.
        SuperObjectClientBean[] user = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, new StringBuffer().append("%").append(query).append("%").toString(), true,
                classObject);
        if (user != null) {
            int len = user.length;
            for (int i = 0; i < len; i++) {
                // The cast assumes every hit is a GlobalObjectClientBean; any other type throws
                // and aborts the whole search.
                GlobalObjectClientBean clientBean = (GlobalObjectClientBean) user[i];
                UserSearchItem searchItem = new UserSearchItem();
                searchItem.setId(clientBean.getId());
                String name = clientBean.getName();
                searchItem.setName(name);
                result.add(searchItem);
            }
        }
    }
    /**
     * Innere Klasse, die verwendet wird, um das Suchergebnis zu sortieren.
     *
     */
    private class ResultSortComparator implements Comparator {
        /**
         * Constructor des ResultSortComparator.
         */
        public ResultSortComparator() {
        }
        /**
         * Setzt voraus, dass die Objekte UserSearchItem sind, benötigt sie zum Vergleichen.
         * 
         * @param o1 1. Objekt der UserSearchItem-Instanz 
         * @param o2 2. Objekt der UserSearchItem-Instanz
         * 
         * @return negativ, 0 oder positiv, je nachdem ob 1. < 2., 1. = 2. bzw. 1. > 2.; bei Fehlern 0
         */
        public int compare(Object o1, Object o2) {
            // 0 is the result on error, so items that cannot be compared, such as those with a
            // null name, count as equal.
            int iRet = 0;
            try {
                UserSearchItem si1 = (UserSearchItem) o1;
                UserSearchItem si2 = (UserSearchItem) o2;
                /* sortieren nach Name */
                iRet = si1.getName().toUpperCase().compareTo(si2.getName().toUpperCase());
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
            return iRet;
        }
    }
}

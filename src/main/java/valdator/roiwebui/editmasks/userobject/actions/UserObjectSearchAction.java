/*
 * Runs a user search from the form's query text. After a session timeout check, the text becomes
 * an index query over given and family names in info profiles and over user names. The hits (at
 * most 50) are turned into one result item per user name, sorted by upper-cased user name, and set
 * on the form before forwarding to "showResult". Any exception is printed and ends in a null
 * forward.
 */
package valdator.roiwebui.editmasks.userobject.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.userobject.actionforms.UserObjectSearchActionForm;
import valdator.roiwebui.editmasks.userobject.actionforms.UserObjectSearchItem;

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

public class UserObjectSearchAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException
    {
        try
        {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward means the session has timed out; it is returned and no search
            // runs.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null)
            {

                SessionController sessionController = login.getSessionController();

                UserObjectSearchActionForm actionForm = (UserObjectSearchActionForm) form;
                String query = actionForm.getQuery();
                // Adds prefix matching, e.g. "mei" becomes "((mei) OR (mei*))"; text already
                // ending in "*" is left unchanged.
                if (!query.endsWith("*") && !query.equals(""))
                {
                    query = "((" + query + ") OR (" + query + "*))";
                }
                if (!query.equals(""))
                {
                    // Continuing the example, the name terms are matched against info profile
                    // objects and the user name against user objects.
                    query = "((ancestors:INFOUSERPROFILEOBJECT AND (givenname:" + query + " OR familyname:" + query
                            + ")) OR (ancestors:DIRECTORYUSEROBJECT " + "AND name:" + query + "))";
                }
                else
                {
                    // An empty query lists user objects in general, still capped at 50 hits.
                    query = "ancestors:DIRECTORYUSEROBJECT";
                }

                // Each hit's string form must parse as a Long object id.
                java.util.Vector vRes = sessionController.indexSearch(query, 50);

                ArrayList resultList = new ArrayList();
                Hashtable showHash = new Hashtable();
                int len = vRes.size();
                for (int i = 0; i < len; i++)
                {
                    Long id = new Long(vRes.elementAt(i).toString());
                    Long userId = null;
                    String familyName = null;
                    String givenName = null;
                    String name = null;
                    boolean show = false;

                    GlobalObjectClientBean go = null;
                    // Lookup failures are ignored: go stays null and the hit is skipped.
                    try
                    {
                        go = sessionController.getGlobalObjectById(id);
                    }
                    catch (Exception e)
                    {
                    }
                    if (go != null)
                    {
                        // A profile hit is resolved to its owning user and a user hit reads its
                        // own profile, so both kinds yield the same fields.
                        if (go instanceof InfoUserProfileObjectClientBean)
                        {
                            InfoUserProfileObjectClientBean iupocb = (InfoUserProfileObjectClientBean) go;
                            DirectoryUserObjectClientBean duocb = iupocb.getDirectoryUserObject(sessionController);
                            name = duocb.getName();
                            // showHash keys on the user name, so the first hit for a user wins,
                            // e.g. a user matching by given name and by user name appears once.
                            if (!showHash.containsKey(name))
                            {
                                userId = duocb.getId();
                                familyName = iupocb.getFamilyName();
                                givenName = iupocb.getGivenName();
                                show = true;
                                showHash.put(name, name);
                            }
                        }
                        else if (go instanceof DirectoryUserObjectClientBean)
                        {
                            DirectoryUserObjectClientBean duocb = (DirectoryUserObjectClientBean) go;
                            InfoUserProfileObjectClientBean iupocb = duocb.getInfoUserProfile();
                            name = duocb.getName();
                            if (!showHash.containsKey(name))
                            {
                                userId = duocb.getId();
                                familyName = iupocb.getFamilyName();
                                givenName = iupocb.getGivenName();
                                show = true;
                                showHash.put(name, name);
                            }
                        }

                        // Hits of any other type leave show false and are dropped.
                        if (show)
                        {
                            // Missing name parts become "" so result items carry no nulls.
                            if (familyName == null)
                            {
                                familyName = "";
                            }
                            if (givenName == null)
                            {
                                givenName = "";
                            }
                            UserObjectSearchItem searchItem = new UserObjectSearchItem();
                            searchItem.setId(userId);
                            searchItem.setFamilyName(familyName);
                            searchItem.setGivenName(givenName);
                            searchItem.setName(name);
                            resultList.add(searchItem);
                        }
                    }
                }

                // resultList is never null here; the sort only runs when it has entries.
                if (resultList != null && resultList.size() > 0)
                {
                    ResultSortComparator comp = new ResultSortComparator();
                    Collections.sort(resultList, comp);
                }
                actionForm.setResult(resultList);
                actionForward = mapping.findForward("showResult");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // Errors are printed and a null forward is returned instead of rethrowing.
            e.printStackTrace(System.err);
            return null;
        }
    }

    private class ResultSortComparator implements Comparator
    {
        public ResultSortComparator()
        {
            super();
        }

        /**
         * Orders by upper-cased user name, so case doesn't affect the order; a failure such as a
         * null name is printed and the pair counts as equal.
         */
        public int compare(Object o1, Object o2)
        {
            int iRet = 0;
            try
            {
                UserObjectSearchItem si1 = (UserObjectSearchItem) o1;
                UserObjectSearchItem si2 = (UserObjectSearchItem) o2;
                iRet = si1.getName().toUpperCase().compareTo(si2.getName().toUpperCase());
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
            return iRet;
        }
    }
}

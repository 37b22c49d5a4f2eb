/*
 * Handles the "add to role" request: after the session check it loads the object named by the
 * form's folder id and, only if that object is an access control list, grants each listed member
 * the AG_PB_READ right through a session facade in one transactional update. Members come from the
 * comma-separated form attribute "userGroupList". Whether or not members were added, it stores a
 * CloseTabInfoBean with refresh set in the request and forwards to "closeTab". Any exception is
 * printed to standard error and a null forward is returned.
 */
package valdator.roiwebui.editmasks.customaclobject.actions;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AccessControlListObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * AddToRoleAction is the implementation of the "add" Action to a role
 * 
 */

public class AddToRoleAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward here means the session check failed; it is returned unchanged and
            // all work below is skipped.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {
                GenericEditMaskActionForm actionForm = (GenericEditMaskActionForm) form;
                SessionController sessionController = login.getSessionController();
                String folderId = actionForm.getFolderId();
                GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(folderId));
                // For any other object type no members are added, but the tab is still closed.
                if (globalObject instanceof AccessControlListObjectClientBean) {
                    AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) globalObject;
                    // If "userGroupList" is missing, the tokenizer throws and the outer catch
                    // returns null.
                    StringTokenizer st = new StringTokenizer((String) actionForm.getAttribute("userGroupList"), ","); //$NON-NLS-1$ //$NON-NLS-2$
                    Vector membersToAdd = new Vector();
                    while (st.hasMoreElements()) {
                        String memberId = st.nextElement().toString();

                        // Only the part before "||" is used as the id, so "42||Admins,7" yields
                        // the ids 42 and 7.
                        int delim = memberId.indexOf("||"); //$NON-NLS-1$
                        if (delim != -1) memberId = memberId.substring(0, delim);

                        try {
                            // An id that is not numeric, cannot be loaded or is not a
                            // DirectoryObjectClientBean throws here and that member alone is
                            // skipped.
                            DirectoryObjectClientBean member = (DirectoryObjectClientBean) sessionController
                                    .getGlobalObjectById(new Long(memberId));
                            membersToAdd.addElement(member);
                        } catch (Exception e) {
                            // ignore members that cannot be loaded
                        }
                    }

                    // And finally add the users to the ACL
                    int len = membersToAdd.size();
                    // The facade is only built when at least one member loaded, so an empty list
                    // causes no update.
                    if (len > 0) {
                        AccessControlListObjectSessionFacade aclsf = new AccessControlListObjectSessionFacade(
                                sessionController);
                        aclsf.setWithTransaction(true);
                        aclsf.setGlobalObject(acl);

                        // Every member gets the same right name and flag; the changes are
                        // collected on the facade and written by the single update below.
                        for (int i = 0; i < len; i++) {
                            aclsf.addGranteeOrRevokee((DirectoryObjectClientBean) membersToAdd.elementAt(i),
                                    "AG_PB_READ", true); //$NON-NLS-1$
                        }
                        aclsf.update();
                    }
                }

                // CloseTab
                CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
                closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
                closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
                closeTabInfo.setRefresh(true);
                request.setAttribute("CloseTabInfoBean", closeTabInfo); //$NON-NLS-1$
                actionForward = mapping.findForward("closeTab"); //$NON-NLS-1$

            }
            return actionForward;
        } catch (Exception e) {
            // Returning null leaves Struts without a forward for this request.
            e.printStackTrace(System.err);
            return null;
        }
    }
}

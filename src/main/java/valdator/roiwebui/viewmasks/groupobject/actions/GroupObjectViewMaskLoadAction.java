/*
 * Fills the group view mask form from the stored group object and forwards to the group mask page.
 * The form's objectId is looked up through the session controller taken from the per-request
 * login, and the group's name, description, owner name, dates and last modifier name are copied
 * onto the form. Any exception ends on an error page built by WebHelper, including a failed cast
 * when the id belongs to an object that is not a directory group.
 */
package valdator.roiwebui.viewmasks.groupobject.actions;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.viewmasks.groupobject.actionforms.GroupObjectViewMaskActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GroupObjectViewMaskLoadAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        try
        {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward from the session timeout check is kept and returned instead of
            // the mask forward, though the form is still filled before that return.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            GroupObjectViewMaskActionForm actionForm = (GroupObjectViewMaskActionForm) form;
            
            if (actionForm != null)
            {
                SessionController sessionController = login.getSessionController();
                
                // The cast assumes the id names a directory group; any other object type throws
                // ClassCastException, which the catch below turns into the error page.
                DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getObjectId()));
                
                actionForm.setName(group.getName());
                actionForm.setDescription(group.getDescription());
                actionForm.setOwner(group.getOwner().getName());
                actionForm.setCreateDate(group.getCreateDate());
                actionForm.setLastModifier(group.getLastModifier().getName());
                actionForm.setLastModifyDate(group.getLastModifyDate());
            }
            
            if (actionForward == null)
            {
                actionForward = mapping.findForward("showGroupMask");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // The trace goes to standard error before the error page is built, so the cause is
            // recorded even though the user only sees the error page.
            e.printStackTrace(System.err);
            return new WebHelper().generateErrorPage(mapping, request, e);
        }
    }
}

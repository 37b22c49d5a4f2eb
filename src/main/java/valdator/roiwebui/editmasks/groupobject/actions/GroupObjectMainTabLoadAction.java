/*
 * Fills the group edit mask's main tab before it is shown: path information is handled and, when
 * an existing group is being edited, an edit access check is made and the group's name and
 * description are copied into the form. A denied check returns its forward and stops loading;
 * otherwise null lets the mask continue.
 */
package valdator.roiwebui.editmasks.groupobject.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GroupObjectMainTabLoadAction implements EditMaskLoadActionInterface
{
    public ActionForward preLoadTabValues(
        EditMaskContext editMaskContext,
        GenericEditMaskActionForm actionForm,
        HttpServletRequest request,
        SessionController sessionController,
        ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        
        EditMaskHelper editMaskHelper = new EditMaskHelper();
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);
        
        if(actionForm.getObjectIds() != null)
        {
            // As in the folder load action, the whole objectIds string is parsed as one id.
            String objectId = actionForm.getObjectIds();
            // The group is fetched before the access check, but its values are only used after the
            // check passes.
            GlobalObjectClientBean group = sessionController.getGlobalObjectById(new Long(objectId));
            actionForward = editMaskHelper.checkObjectEditAccess(
                request,
                mapping,
                sessionController,
                objectId,
                "valdator.roiwebui.editmask.group.NoAccess");
            if(actionForward != null)
                return actionForward;
            actionForm.setAttribute("name", group.getName());
            // Unlike the folder load action, a null description is passed on unchanged.
            actionForm.setAttribute("description", group.getDescription());
        }
        return null;
    }

    public ActionForward postLoadTabValues(
        EditMaskContext editMaskContext,
        GenericEditMaskActionForm actionForm,
        HttpServletRequest request,
        SessionController sessionController,
        ActionMapping mapping) throws Exception
    {
        // No work is needed after the tab values are loaded.
        return null;
    }
}

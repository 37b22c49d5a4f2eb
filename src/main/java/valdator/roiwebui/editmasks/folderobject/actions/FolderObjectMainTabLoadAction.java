/*
 * Fills the folder edit mask's main tab before it is shown: path information is handled, the class
 * name is recorded in the shared context and, when an existing folder is being edited, its name,
 * description and expiration date are copied into the form. If the user may not edit the folder,
 * the forward from the access check is returned and loading stops; otherwise null lets the mask
 * continue.
 */
package valdator.roiwebui.editmasks.folderobject.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FolderObjectMainTabLoadAction implements EditMaskLoadActionInterface
{
    public ActionForward preLoadTabValues(
        EditMaskContext editMaskContext,
        GenericEditMaskActionForm actionForm,
        HttpServletRequest request,
        SessionController sessionController,
        ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        GlobalObjectClientBean globalObject = null;
        EditMaskHelper editMaskHelper = new EditMaskHelper();
        // Runs before the objectIds check, so it happens on both create and edit.
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);
        // Set on every load, so later steps can read the class name even when no object exists
        // yet.
        editMaskContext.setAttribute("className", FolderObjectClientBean.CLASS_NAME);
        
        // A null objectIds means a new folder is being created, so no values are read and
        // globalObject stays null.
        if(actionForm.getObjectIds() != null)
        {
            String objectId = actionForm.getObjectIds();
            // The whole objectIds string is parsed as one id, unlike the save action, which takes
            // the first token of a comma-separated list.
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            editMaskContext.setAttribute("globalObject", globalObject);
            actionForward = editMaskHelper.checkObjectEditAccess(
                request,
                mapping,
                sessionController,
                objectId,
                "valdator.roiwebui.editmask.folder.NoAccess");
            // A non-null forward from the access check ends loading here, so name and description
            // are never filled for a denied object.
            if(actionForward != null)
                return actionForward;
            String description = globalObject.getDescription();
            // A missing description is shown as an empty field rather than left null in the form.
            if(description == null)
                description = "";
            actionForm.setAttribute("description", description);
            actionForm.setAttribute("name", globalObject.getName());
        }
        EditMaskHelper maskHelper = new EditMaskHelper();
        // Called for both create and edit, so globalObject may be null here.
        maskHelper.handleExpirationDate(actionForm,globalObject);
        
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

/*
 * Fills the form before the generic load of the custom ACL object edit tab. It first writes the
 * folder path and icon, then, when the form carries an object id, loads that object, checks edit
 * access and copies its name and description into the form. A failed access check returns the
 * no-access forward with the fields left empty. The post-load step does nothing.
 */
package valdator.roiwebui.editmasks.customaclobject.actions;

import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles ths EditMask-specific info.
 * 
 */

public class CustomAclObjectMainTabLoadAction implements EditMaskLoadActionInterface {

    public CustomAclObjectMainTabLoadAction() {
        super();
    }

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;
        // handle the path infos
        EditMaskHelper editMaskHelper = new EditMaskHelper();
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);

        // Edit a existing RoleObject
        if (actionForm.getObjectIds() != null) {
            // The whole string is parsed as one Long, so it must hold exactly one numeric id; a
            // comma-separated list would throw.
            String objectId = actionForm.getObjectIds();
            CustomAclObjectClientBean acl = (CustomAclObjectClientBean) sessionController.getGlobalObjectById(new Long(
                    objectId));
            actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId,
                    "valdator.roiwebui.editmask.customaclobject.NoAccess"); //$NON-NLS-1$
            // A non-null forward points to the no-access page, which checkObjectEditAccess has
            // already prepared in the request.
            if (actionForward != null) return actionForward;

            // Set in the ActionForm the values for all Fields
            actionForm.setAttribute("name", acl.getName()); //$NON-NLS-1$
            actionForm.setAttribute("description", acl.getDescription()); //$NON-NLS-1$
        }
        // Null tells the caller the work finished normally, also when a new object is being
        // created.
        return null;
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        // Nothing needs to happen after the generic load.
        return null;
    }
}

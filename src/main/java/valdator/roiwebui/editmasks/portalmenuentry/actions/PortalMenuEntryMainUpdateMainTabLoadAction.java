/*
 * Fills the main tab of the edit mask for an existing main portal menu entry. After path infos are
 * handled, the entry named by objectIds is loaded, the user's edit access is checked, and the
 * entry's description and text key are copied into the form. Without objectIds the form is left as
 * it is; postLoadTabValues does nothing.
 */
package valdator.roiwebui.editmasks.portalmenuentry.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalMenuEntryMainUpdateMainTabLoadAction implements EditMaskLoadActionInterface {
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
                    ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;
        GlobalObjectClientBean globalObject = null;

        EditMaskHelper editMaskHelper = new EditMaskHelper();
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);

        if (actionForm.getObjectIds() != null) {
            String objectId = actionForm.getObjectIds();
            // objectIds must hold a single numeric id here, since the whole string goes to the
            // Long constructor.
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            // A non-null forward means edit access is denied. It is returned at once, so the form
            // stays unfilled.
            actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId, "valdator.roiwebui.editmask.folder.NoAccess");
            if (actionForward != null)
                return actionForward;

            PortalMenuEntryMainClientBean portalBean = (PortalMenuEntryMainClientBean) globalObject;

            String description = globalObject.getDescription();
            // A null description becomes "" so the form field is always set.
            if (description == null) {
                description = "";
            }

            actionForm.setAttribute("description", description);
            // The form's name comes from the text key, not from the object name, which the save
            // actions store with the "_$$ID$$" suffix.
            actionForm.setAttribute("name", portalBean.getTextKey());

        }

        return null;
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
                    ActionMapping mapping) throws Exception {
        return null;
    }
}

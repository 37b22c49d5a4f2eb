/*
 * Writes the main tab of the custom ACL object edit mask before the generic save. With object ids
 * in the form it updates the first listed object; without them it creates a new one in the folder
 * given by the form's folder id. Name and description come from the form, the resulting object is
 * stored in the edit mask context as "modifiedObject", and a CloseTabInfoBean with refresh set is
 * placed in the request. Both methods return null.
 */
package valdator.roiwebui.editmasks.customaclobject.actions;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.CustomAclObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles ths specific save- information of the EditMaskTab corresponding to this class.
 * 
 * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface
 */

public class CustomAclObjectMainTabSaveAction implements EditMaskSaveActionInterface {

    public CustomAclObjectMainTabSaveAction() {
        super();
    }

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

        // Build new object or load existig one
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(
                actionForm.getFolderId()));

        // The facade runs its create or update inside a transaction.
        CustomAclObjectSessionFacade roleSessionFacade = new CustomAclObjectSessionFacade(sessionController);
        roleSessionFacade.setNameWithId(false);
        roleSessionFacade.setWithTransaction(true);

        AccessControlListObjectClientBean rg = null;

        boolean create = true;
        if (actionForm.getObjectIds() != null) {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ","); //$NON-NLS-1$
            // Only the first id is used, so "12,34" updates object 12 alone.
            String objectId = st.nextElement().toString();

            roleSessionFacade.setGlobalObject(new Long(objectId));
            create = false;
        } else {
            // The folder is loaded from the form's folder id in both cases, but only a new object
            // is placed into it.
            roleSessionFacade.setDestinationFolder(folder);
            create = true;
        }

        // Form values are passed to the facade as they stand, without checks or trimming.
        roleSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name")); //$NON-NLS-1$
        roleSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm
                .getAttribute("description")); //$NON-NLS-1$

        GlobalObjectClientBean modifiedObject = null;
        if (create) {
            modifiedObject = roleSessionFacade.create();
        } else {
            modifiedObject = roleSessionFacade.update();
        }

        // Storing the result lets other code sharing this context reach the created or updated
        // object.
        editMaskContext.setAttribute("modifiedObject", modifiedObject); //$NON-NLS-1$

        // CloseTab
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        // Only the request attribute is set here; returning null leaves the forward choice to the
        // caller.
        request.setAttribute("CloseTabInfoBean", closeTabInfo); //$NON-NLS-1$

        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        // Nothing needs to happen after the generic save.
        return null;
    }
}

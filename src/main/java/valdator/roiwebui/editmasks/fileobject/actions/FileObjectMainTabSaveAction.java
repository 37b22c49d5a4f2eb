/*
 * Saves the main tab of the file edit mask in two steps that share state through the
 * EditMaskContext. preSaveTabValues builds a transactional FileObjectSessionFacade and fills it
 * with name, description, format and, if allowed, the expiration date. It also records whether a
 * file is created or updated. postSaveTabValues must run afterwards on the same context; it calls
 * create or update and asks for the tab to close with a refresh.
 */
package valdator.roiwebui.editmasks.fileobject.actions;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.Date;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FileObjectMainTabSaveAction implements EditMaskSaveActionInterface {
    public FileObjectMainTabSaveAction() {
    }


    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;
        // The folder is loaded even when an existing file is edited, because its access is also
        // consulted for the expiration date below. getFolderId must hold a numeric id, or new Long
        // throws.
        FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
        // baue Session Facade
        FileObjectSessionFacade fileSessionFacade = new FileObjectSessionFacade(sessionController);
        fileSessionFacade.setWithTransaction(true);
        // Stored so postSaveTabValues can pick up the filled facade.
        editMaskContext.setAttribute("sessionFacade", fileSessionFacade);
        // lade bzw. initialisiere Daten
        GlobalObjectClientBean globalObject = null;
        boolean create = true;
        if (actionForm.getObjectIds() != null) {
            // Only the first of possibly several comma-separated ids is used.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            String objectId = st.nextElement().toString();
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            fileSessionFacade.setGlobalObject(globalObject);
            create = false;
        }
        else {
            fileSessionFacade.setDestinationFolder(folder);
        }
        // Kept in the context because postSaveTabValues decides between create and update from it.
        editMaskContext.setAttribute("create", new Boolean(create));
        fileSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
        fileSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));
        // && binds tighter than ||, so access value 16 on either the edited file or the folder is
        // enough. Otherwise the expiration date is left out of the facade.
        if (globalObject != null && globalObject.checkEffectiveAccess(16L)
                || folder != null && folder.checkEffectiveAccess(16L)) {
            // build date only if the user has the required access right
            Date expirationDate = new EditMaskHelper().buildExpirationDate(actionForm);
            fileSessionFacade.setAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, expirationDate);
        }
        String formatObjectId = (String)actionForm.getAttribute("formatObject");
        // The form holds the format id as a string, and it is resolved here to the format object
        // the facade expects.
        FormatObjectClientBean formatObject = (FormatObjectClientBean)sessionController.getInternalObjectById(new Long(formatObjectId));
        fileSessionFacade.setAttribute(FileObjectClientBean.FORMATOBJECT_ATTRIBUTE, formatObject);
        return null;
    }


    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        boolean create = true;
        FileObjectSessionFacade fileSessionFacade = null;
        // hole Session Facade
        fileSessionFacade = (FileObjectSessionFacade)editMaskContext.getAttribute("sessionFacade");
        // Unboxing throws a NullPointerException if preSaveTabValues did not store the flag in
        // this context first.
        create = ((Boolean)editMaskContext.getAttribute("create")).booleanValue();
        GlobalObjectClientBean modifiedObject = null;
        if (create) {
            modifiedObject = fileSessionFacade.create();
        }
        else {
            modifiedObject = fileSessionFacade.update();
        }
        // The created or updated object is left in the context for later steps.
        editMaskContext.setAttribute("modifiedObject", modifiedObject);
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        return null;
    }

}

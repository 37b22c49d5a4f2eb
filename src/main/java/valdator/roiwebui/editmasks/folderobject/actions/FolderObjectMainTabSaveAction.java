/*
 * Saves the folder edit mask's main tab in two calls that share the EditMaskContext.
 * preSaveTabValues builds a transactional folder session facade, targets either an existing object
 * or the destination folder, fills in name, description and, if access allows, the expiration
 * date, and stores the facade and a create flag in the context. postSaveTabValues reads both back,
 * runs create or update, records the result and asks the UI to close and refresh the tab. It
 * therefore depends on preSaveTabValues having run on the same context first.
 */
package valdator.roiwebui.editmasks.folderobject.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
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

public class FolderObjectMainTabSaveAction implements EditMaskSaveActionInterface
{
    public ActionForward preSaveTabValues(
        EditMaskContext editMaskContext,
        GenericEditMaskActionForm actionForm,
        HttpServletRequest request,
        SessionController sessionController,
        ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        // The folder given by folderId is loaded on every save; it is the destination on create
        // and is also used in the access check below.
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
        FolderObjectSessionFacade folderSessionFacade = new FolderObjectSessionFacade(sessionController);
        folderSessionFacade.setWithTransaction(true);
        // postSaveTabValues reads the facade back from the context under this key, so the key must
        // match.
        editMaskContext.setAttribute("sessionFacade", folderSessionFacade);
        GlobalObjectClientBean globalObject = null;
        boolean create = true;
        
        if(actionForm.getObjectIds() != null)
        {
            // Only the first id of a comma-separated list is used; for "12,15" the folder 12 is
            // updated and 15 is ignored.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            String objectId = st.nextElement().toString();
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            folderSessionFacade.setGlobalObject(globalObject);
            create = false;
        }
        else
        {
            // On create the new object is placed in the folder from folderId, and its class name
            // comes from that folder.
            folderSessionFacade.setClassnameFromDestinationFolder(true);
            folderSessionFacade.setDestinationFolder(folder);
        }
        // Stored as a Boolean because postSaveTabValues unboxes it with booleanValue().
        editMaskContext.setAttribute("create", new Boolean(create));
        
        folderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
        folderSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));
        
        // The expiration date is only set when the edited object or the destination folder passes
        // checkEffectiveAccess(16L); otherwise the attribute is left unset and the stored date is
        // not touched.
        if(((globalObject != null && globalObject.checkEffectiveAccess(16L)) 
        || (folder != null && folder.checkEffectiveAccess(16L))))
        {
            Date expirationDate = new EditMaskHelper().buildExpirationDate(actionForm);
            folderSessionFacade.setAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, expirationDate);
        }
        return null;
    }

    public ActionForward postSaveTabValues(
        EditMaskContext editMaskContext,
        GenericEditMaskActionForm actionForm,
        HttpServletRequest request,
        SessionController sessionController,
        ActionMapping mapping) throws Exception
    {
        boolean create = true;
        FolderObjectSessionFacade folderSessionFacade = null;
        folderSessionFacade = (FolderObjectSessionFacade) editMaskContext.getAttribute("sessionFacade");
        // A missing context entry makes this line fail, which is why preSaveTabValues must run
        // first.
        create = ((Boolean)editMaskContext.getAttribute("create")).booleanValue();
        GlobalObjectClientBean modifiedObject = null;
        
        // The actual write happens here, after preSaveTabValues has only prepared the facade.
        if(create)
            modifiedObject = folderSessionFacade.create();
        else
            modifiedObject = folderSessionFacade.update();
        // The saved object is placed in the context so later steps can read it.
        editMaskContext.setAttribute("modifiedObject", modifiedObject);
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        // The close info makes the UI close this tab and refresh the portal tab it came from.
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        return null;
    }

}

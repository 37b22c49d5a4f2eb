/*
 * Saves a property bundle object from the edit form. It creates a new object when the form has no
 * object id and updates the existing one otherwise. A session facade collects the target, name and
 * description, and create or update writes them. The result is kept in the edit mask context, and
 * a CloseTabInfoBean on the request tells the page to close the tab and refresh.
 */
package valdator.roiwebui.editmasks.metadbpropertybundleobject.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MetaDbPropertyBundleObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MetaDbPropertyBundleObjectMainTabSaveAction implements EditMaskSaveActionInterface
{

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;

        GlobalObjectClientBean globalObject = null;
        // The folder is fetched for updates too, so folderId must always be the numeric id of a
        // FolderObjectClientBean, or the Long parse or the cast fails.
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

        // check if it is a modification or a create operation
        boolean create = true;
        MetaDbPropertyBundleObjectSessionFacade bundleFacade = new MetaDbPropertyBundleObjectSessionFacade(sessionController);
        bundleFacade.setWithTransaction(true);
        if(actionForm.getObjectIds() != null) 
        {
            // check object id
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            // Only the first comma-separated id is used, e.g. "12,15" updates object 12; an empty
            // id string makes nextElement throw NoSuchElementException.
            String objectId = st.nextElement().toString();
            globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            bundleFacade.setGlobalObject(globalObject);
            create = false;
        }
        else
        {
            // new object: class name and location come from the destination folder
            bundleFacade.setClassnameFromDestinationFolder(true);
            bundleFacade.setDestinationFolder(folder);
        }
        // copy all unmapped attributes form the action form to the facade
        bundleFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
        bundleFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));

        GlobalObjectClientBean modifiedObject = null;        
        if(create) {
            modifiedObject = bundleFacade.create();
        }            
        else 
        {
            modifiedObject = bundleFacade.update();
        }
        // The created or updated object is kept under "modifiedObject" so later steps sharing this
        // edit mask context can reach it.
        editMaskContext.setAttribute("modifiedObject", modifiedObject);
        // close tab and refresh search results
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        return null;        
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        return null;
    }
}

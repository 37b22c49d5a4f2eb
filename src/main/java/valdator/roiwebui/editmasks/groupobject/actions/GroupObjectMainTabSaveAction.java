/*
 * Saves the group edit mask's main tab entirely in preSaveTabValues: a transactional group session
 * facade is targeted at the edited group or, on create, at the destination folder, given name and
 * description, and then create or update is run at once. The result goes into the context as
 * modifiedObject and close info is set on the request so that the UI closes and refreshes the tab.
 * postSaveTabValues does nothing.
 */
package valdator.roiwebui.editmasks.groupobject.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.DirectoryGroupObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GroupObjectMainTabSaveAction implements EditMaskSaveActionInterface
{
    public ActionForward preSaveTabValues(
        EditMaskContext editMaskContext,
        GenericEditMaskActionForm actionForm,
        HttpServletRequest request,
        SessionController sessionController,
        ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        // Loaded on every save, but it is only passed to the facade when a new group is created.
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

        DirectoryGroupObjectSessionFacade groupSessionFacade = new DirectoryGroupObjectSessionFacade(sessionController);
        // Name and id handling is set on the facade before any target or attribute is given.
        groupSessionFacade.setNameWithId(false);
        groupSessionFacade.setWithTransaction(true);
        
        boolean create = true;
        if(actionForm.getObjectIds() != null)
        {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            // Only the first id of a comma-separated objectIds value is used; the facade gets the
            // id itself, not a loaded object.
            String objectId = st.nextElement().toString();
            groupSessionFacade.setGlobalObject(new Long(objectId));
            create = false;
        }
        else
        {
            //set the folder for locating the group
            groupSessionFacade.setDestinationFolder(folder);
            create = true;
        }
        
        //set the name  & description
        groupSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
        groupSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));
        
        GlobalObjectClientBean modifiedObject = null;
        // Unlike the folder save action, the write happens here, so nothing is left in the context
        // for postSaveTabValues.
        if(create)
            modifiedObject = groupSessionFacade.create();
        else
            modifiedObject = groupSessionFacade.update();
        editMaskContext.setAttribute("modifiedObject", modifiedObject);

        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        return null;
    }

    public ActionForward postSaveTabValues(
        EditMaskContext editMaskContext,
        GenericEditMaskActionForm actionForm,
        HttpServletRequest request,
        SessionController sessionController,
        ActionMapping mapping) throws Exception
    {
        // Nothing remains to do, because preSaveTabValues has already stored the group.
        return null;
    }

}

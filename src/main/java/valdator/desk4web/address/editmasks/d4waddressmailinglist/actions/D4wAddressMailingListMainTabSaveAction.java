/*
 * Saves the main tab of the mailing-list edit mask. It either creates a new list in the form's
 * folder or updates the list named by the form's first object id, and writes the form's name and
 * description in both cases. A newly created list also gets two child folders, Templates and
 * Documents, created with the list as their destination folder. It then puts a CloseTabInfoBean
 * with the form's tab numbers and refresh set into the request and returns null; postSaveTabValues
 * does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressmailinglist.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressMailingListSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressMailingListMainTabSaveAction implements EditMaskSaveActionInterface {

    // ================================================================================================================
    // public Methods

    /** 
     * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#preSaveTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
     */
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

        // The folder is loaded on every save, though only the create branch uses it, as the
        // destination of the new list.
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

        D4wAddressMailingListSessionFacade addressMailingListSessionFacade = new D4wAddressMailingListSessionFacade(sessionController);
        // Transaction mode is switched on for this facade, and the two folder facades below set
        // the same flag.
        addressMailingListSessionFacade.setWithTransaction(true);

        // create later decides whether create() or update() is called on the facade.
        boolean create = true;
        // As in the load action, null or "-1" creates. Only the
        // first comma-separated id is saved.
        if (actionForm.getObjectIds() != null && !"-1".equals(actionForm.getObjectIds())) {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            // nextElement throws NoSuchElementException when the string holds no token, as with ""
            // or ",". For "12,15", list 12 is updated and 15 is ignored.
            String objectId = st.nextElement().toString();
            addressMailingListSessionFacade.setGlobalObject(new Long(objectId));
            create = false;
        } else {
            addressMailingListSessionFacade.setDestinationFolder(folder);
            // its area gives its list the menu of that area (setup data PullDownMenuAddressMailingList)
            addressMailingListSessionFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "AddressMailingList");
        }

        // Name and description are set after the branch, so they reach the new list on create and
        // overwrite the existing values on update.
        addressMailingListSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
        addressMailingListSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));

        if (create) {
            // create() returns the new object, cast here to a mailing list so it can serve as the
            // destination of the two child folders.
            D4wAddressMailingListClientBean mailingList = (D4wAddressMailingListClientBean)addressMailingListSessionFacade.create();
            
            // Each child folder uses its own facade with a name, a text key for its label and the
            // area Files. The folders are created one after the other, after the list itself.
            FolderObjectSessionFacade templatesFolderSessionFacade = new FolderObjectSessionFacade(sessionController);
            templatesFolderSessionFacade.setWithTransaction(true);
            templatesFolderSessionFacade.setDestinationFolder(mailingList);
            templatesFolderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Templates");
            templatesFolderSessionFacade.setAttribute(GlobalObjectClientBean.OBJECTTEXTKEY_ATTRIBUTE, "valdator.d4w.foldername.Templates");
            templatesFolderSessionFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "Files");
            templatesFolderSessionFacade.create();
            
            FolderObjectSessionFacade documentsFolderSessionFacade = new FolderObjectSessionFacade(sessionController);
            documentsFolderSessionFacade.setWithTransaction(true);
            documentsFolderSessionFacade.setDestinationFolder(mailingList);
            documentsFolderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Documents");
            documentsFolderSessionFacade.setAttribute(GlobalObjectClientBean.OBJECTTEXTKEY_ATTRIBUTE, "valdator.d4w.foldername.Documents");
            documentsFolderSessionFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "Files");
            documentsFolderSessionFacade.create();
        } else {
            // Applies the name and description to the object chosen by setGlobalObject above.
            addressMailingListSessionFacade.update();
        }

        // The close-tab info is built for both create and update. It copies the form's own and
        // portal tab numbers, asks for a refresh and is stored under the request attribute
        // CloseTabInfoBean.
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);

        // Returns null in every path that does not throw.
        return null;
    }

    /** 
     * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#postSaveTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
     */
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception {
        // Does no work after saving and returns null.
        return null;
    }

}

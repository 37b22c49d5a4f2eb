/*
 * Saves an address note in two phases that share state through the EditMaskContext.
 * preSaveTabValues builds a D4wAddressNoteSessionFacade from the form's subject and content and
 * stores it together with a create flag. postSaveTabValues reads both back, creates or updates the
 * note, and puts a close-and-refresh request for the portal tab on the request. preSaveTabValues
 * must run first, because postSaveTabValues depends on its sessionFacade and create attributes.
 */
package valdator.desk4web.address.editmasks.d4waddressnote.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressNoteSessionFacade;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressNoteMainTabSaveAction implements EditMaskSaveActionInterface {

    public D4wAddressNoteMainTabSaveAction() {

    }

    @Override
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping actionMapping) throws Exception {
        ActionForward actionForward = null;

        boolean create = true;
        D4wAddressNoteSessionFacade noteSessionFacade = null;
        // The folder id names either an address container or an address; for an address, that
        // address's container is used instead.
        GlobalObjectClientBean globalObject = sessionController.
                getGlobalObjectById(new Long(actionForm.getFolderId()));
        D4wAddressContainerClientBean container = null;
        if (globalObject instanceof D4wAddressContainerClientBean) {
            container = (D4wAddressContainerClientBean) globalObject;
        } else {
            container = ((D4wAddressClientBean) globalObject).
                    getD4wAddressContainer();
        }


        // determine if we create a new object or edit an existing:
        noteSessionFacade = new D4wAddressNoteSessionFacade(sessionController);
        noteSessionFacade.setWithTransaction(true);
        // Stored before the access check, so the context holds the facade even when the method
        // returns early with a denied forward.
        editMaskContext.setAttribute("sessionFacade", noteSessionFacade);

        // Only the first of several comma-separated ids is edited; "12,15" edits note 12.
        if (actionForm.getObjectIds() != null && !actionForm.getObjectIds().equals("-1")) {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            String objectId = st.nextElement().toString();
            EditMaskHelper editMaskHelper = new EditMaskHelper();
            actionForward = editMaskHelper.checkObjectEditAccess(request, actionMapping, sessionController, objectId, "valdator.d4w.editmask.addressnote.NoAccess");
            if (actionForward != null) {
                return actionForward;
            }
            noteSessionFacade.setGlobalObject(new Long(objectId));
            create = false;
        } else {
            noteSessionFacade.setD4wAddressContainer(container);
            // A new note is placed in the container and given the name CLASS_NAME + "_$$ID$$.txt";
            // an edited note only gets its id set on the facade.
            noteSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAddressNoteClientBean.CLASS_NAME + "_$$ID$$.txt");
        }
        editMaskContext.setAttribute("create", new Boolean(create));
        noteSessionFacade.setNameWithId(true);
        noteSessionFacade.setAttribute("SUBJECT", actionForm.getAttribute("subject"));
        StringUtils stringUtils = new StringUtils();
        // Subject and content are copied from the form for both create and edit.
        noteSessionFacade.setContentStream(stringUtils.stringToStream((String) actionForm.getAttribute("content")));

        return actionForward;
    }

    @Override
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping actionMapping) throws Exception {
        boolean create = true;
        D4wAddressNoteSessionFacade noteSessionFacade = null;




        noteSessionFacade = (D4wAddressNoteSessionFacade) editMaskContext.getAttribute("sessionFacade");
        // The flag written in preSaveTabValues decides whether the same facade calls create() or
        // update().
        create = ((Boolean) editMaskContext.getAttribute("create")).
                booleanValue();

        GlobalObjectClientBean modifiedObject = null;

        // create or update the document:
        if (create) {
            modifiedObject = noteSessionFacade.create();
        } else {
            modifiedObject = noteSessionFacade.update();
        }
        editMaskContext.setAttribute("modifiedObject", modifiedObject);

        // The close-tab bean goes onto the request under "CloseTabInfoBean", carrying the form's
        // portal tab number with refresh turned on. The method itself returns null instead of a
        // forward.
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);

        return null;
    }
}

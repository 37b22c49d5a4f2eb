/*
 * Loads the main tab of an address note. For an existing note id, it fetches the note, stores it
 * in the context as globalObject, checks edit access, and puts the note's text content and subject
 * on the form. For a null or "-1" id, only the ids and a null path are written to the form. A
 * denied access check returns its forward; otherwise null is returned.
 */
package valdator.desk4web.address.editmasks.d4waddressnote.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressNoteMainTabLoadAction implements EditMaskLoadActionInterface {

    public D4wAddressNoteMainTabLoadAction() {

    }

    @Override
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping actionMapping) throws Exception {
        ActionForward actionForward = null;

        String objectId = actionForm.getObjectIds();
        String folderId = actionForm.getFolderId();
        String path = null;
        if (objectId != null && !objectId.equals("-1")) {
            GlobalObjectClientBean globalObject = sessionController.
                    getGlobalObjectById(new Long(objectId));
            // Stored before the access check, so the context holds the object even when access is
            // refused.
            editMaskContext.setAttribute("globalObject", globalObject);
            EditMaskHelper editMaskHelper = new EditMaskHelper();
            actionForward = editMaskHelper.checkObjectEditAccess(request, actionMapping, sessionController, objectId, "valdator.d4w.editmask.addressnote.NoAccess");
            if (actionForward != null) {
                return actionForward;
            }
            // The id must refer to a note; any other object type raises ClassCastException.
            D4wAddressNoteClientBean note = (D4wAddressNoteClientBean) globalObject;
            StringUtils stringUtils = new StringUtils();
            InputStream contentStream = note.getContentStream();
            String content = "";
            // A note without a content stream appears as empty text rather than null.
            if (contentStream != null) {
                content = stringUtils.streamToString(contentStream);
            } 
            actionForm.setAttribute("content", content);
            actionForm.setAttribute("subject", note.getSubject());          
        }
        actionForm.setObjectIds(objectId);
        actionForm.setFolderId(folderId);
        // path is never assigned, so this attribute is always null.
        actionForm.setAttribute("path", path);
        return null;
    }

    @Override
    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping) throws Exception {
        return null;
    }

}

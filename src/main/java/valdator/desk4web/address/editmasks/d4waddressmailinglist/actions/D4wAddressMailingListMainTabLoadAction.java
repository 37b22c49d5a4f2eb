/*
 * Fills the main tab of the mailing-list edit mask with an existing list before the tab is shown.
 * preLoadTabValues first handles path information. When the form carries an object id other than
 * "-1", it then checks edit access and copies the list's name and description into the form
 * attributes that the save action reads back. postLoadTabValues does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressmailinglist.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressMailingListMainTabLoadAction implements EditMaskLoadActionInterface {

    // ================================================================================================================
    // public Methods

    /** 
     * @see valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#preLoadTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
     */
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

        // Path information is handled for new and existing lists alike, before the id test.
        EditMaskHelper editMaskHelper = new EditMaskHelper();
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);

        // in the case of editing an existing mailing list set the attributes
        if ((actionForm.getObjectIds() != null) && !actionForm.getObjectIds().equals("-1")) {

            // The whole id string is parsed as one Long, so it must hold a single id; the save
            // action instead takes the first comma-separated token.
            String objectId = actionForm.getObjectIds();
            // The object is loaded before the access check, but it is only used once the check has
            // passed.
            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));

            // do a access right check
            actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId, "valdator.d4w.editmask.addressmailinglist.NoAccess");
            // A non-null forward from the access check is returned at once, leaving the form
            // without a name and description.
            if (actionForward != null) {
                return actionForward;
            }

            // The cast assumes the id names a mailing list; any other type throws
            // ClassCastException.
            D4wAddressMailingListClientBean d4wAddressMailingList = (D4wAddressMailingListClientBean) globalObject;
            actionForm.setAttribute("name", d4wAddressMailingList.getName());
            actionForm.setAttribute("description", d4wAddressMailingList.getDescription());
        }
        // Null is returned both for a new list and after filling the form; only a failed access
        // check yields a forward.
        return null;
    }

    /** 
     * @see valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#postLoadTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
     */
    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception {
        return null;
    }

}

/*
 * Copies the flag bits of the edited global object into string attributes of the edit mask form
 * for the system flags tab. preLoadTabValues first sets all eleven attributes to "false". If the
 * edit mask context holds a "globalObject", it then turns to "true" each attribute whose bit is
 * set in the object's long system flags or int flags. SystemFlagsTabSaveAction reads back the same
 * attribute names, so the two classes must be changed together. postLoadTabValues does nothing.
 */
package valdator.roiwebui.editmasks.systemflagstab.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of the SystemFlagsTab edit mask load action.
 * 
 */
public class SystemFlagsTabLoadAction implements EditMaskLoadActionInterface {

    /*
     * (non-Javadoc)
     * 
     * @see
     * valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#preLoadTabValues
     * (valdator.roiwebui.editmasks.common.EditMaskContext,
     * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
     * javax.servlet.http.HttpServletRequest,
     * valdator.roi.ejb.common.SessionController,
     * org.apache.struts.action.ActionMapping)
     */
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping)
            throws Exception {
        ActionForward actionForward = null;

        // preLoad
        // get edit object and flags
        GlobalObjectClientBean globalObject = (GlobalObjectClientBean) editMaskContext
                .getAttribute("globalObject");

        // Every attribute is set to "false" before any bit is tested, so each one has a defined
        // value even when no global object is in the context, and a "true" set by an earlier call
        // is overwritten.
        actionForm.setAttribute("systemFlagNotDelete", "false");
        actionForm.setAttribute("systemFlagNotChange", "false");
        actionForm.setAttribute("systemFlagAdminDeleteOnly", "false");

        actionForm.setAttribute("systemFlagAdminChangeOnly", "false");
        actionForm.setAttribute("systemFlagAdminRemoveItemOnly", "false");
        actionForm.setAttribute("systemFlagNotChangeName", "false");
        actionForm.setAttribute("systemFlagNotRemoveItem", "false");

        actionForm.setAttribute("flagReadOnly", "false");
        actionForm.setAttribute("flagHidden", "false");
        actionForm.setAttribute("flagSystem", "false");
        actionForm.setAttribute("flagArchive", "false");

        // Without a global object, all eleven attributes stay "false".
        if (globalObject != null) {
            // System flags are held in a long and the other flags in an int, and each word is
            // tested only against its own constants. A bit test is non-zero when the mask bit is
            // set: with a mask of 4, a value of 6 gives 6 & 4 = 4, so the attribute becomes
            // "true", while 3 gives 0 and it stays "false".
            long sysFlags = globalObject.getSystemFlags();
            int flags = globalObject.getFlags();

            // fill the action form attributes with the flags
            if ((sysFlags & GlobalObjectClientBean.SYSTEMFLAG_NOTDELETE) != 0) {
                actionForm.setAttribute("systemFlagNotDelete", "true");
            }
            if ((sysFlags & GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGE) != 0) {
                actionForm.setAttribute("systemFlagNotChange", "true");
            }
            if ((sysFlags & GlobalObjectClientBean.SYSTEMFLAG_ADMINDELETEONLY) != 0) {
                actionForm.setAttribute("systemFlagAdminDeleteOnly", "true");
            }
            if ((sysFlags & GlobalObjectClientBean.SYSTEMFLAG_ADMINCHANGEONLY) != 0) {
                actionForm.setAttribute("systemFlagAdminChangeOnly", "true");
            }
            if ((sysFlags & GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY) != 0) {
                actionForm.setAttribute("systemFlagAdminRemoveItemOnly", "true");
            }
            if ((sysFlags & GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGENAME) != 0) {
                actionForm.setAttribute("systemFlagNotChangeName", "true");
            }
            if ((sysFlags & GlobalObjectClientBean.SYSTEMFLAG_NOTREMOVEITEM) != 0) {
                actionForm.setAttribute("systemFlagNotRemoveItem", "true");
            }

            // The plain flags map the same way onto the four flag attributes, independently of the
            // system flags above.
            if ((flags & GlobalObjectClientBean.FLAG_READONLY) != 0) {
                actionForm.setAttribute("flagReadOnly", "true");
            }
            if ((flags & GlobalObjectClientBean.FLAG_HIDDEN) != 0) {
                actionForm.setAttribute("flagHidden", "true");
            }
            if ((flags & GlobalObjectClientBean.FLAG_SYSTEM) != 0) {
                actionForm.setAttribute("flagSystem", "true");
            }
            if ((flags & GlobalObjectClientBean.FLAG_ARCHIVE) != 0) {
                actionForm.setAttribute("flagArchive", "true");
            }

        }

        // don't forward to the edit mask part here
        return null;
    }

    /*
     * (non-Javadoc) No post initialisation necessary.
     * 
     * @see
     * valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#postLoadTabValues
     * (valdator.roiwebui.editmasks.common.EditMaskContext,
     * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
     * javax.servlet.http.HttpServletRequest,
     * valdator.roi.ejb.common.SessionController,
     * org.apache.struts.action.ActionMapping)
     */
    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping)
            throws Exception {
        // Returns null, as preLoadTabValues does, so no forward comes from this tab after loading.
        return null;
    }

}

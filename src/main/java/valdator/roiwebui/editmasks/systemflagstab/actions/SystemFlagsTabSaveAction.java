/*
 * Turns the flag attributes posted by the system flags tab back into the two flag words of a
 * global object and hands them to the session facade kept in the edit mask context.
 * preSaveTabValues starts from the stored flags of the first id in the form's comma-separated
 * object ids. It then sets or clears each bit this tab manages, according to whether its attribute
 * equals "true" ignoring case; bits outside these masks keep their stored values. The long system
 * flags and the int flags are written through setAttribute under their attribute constants.
 * postSaveTabValues does nothing.
 */
package valdator.roiwebui.editmasks.systemflagstab.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of the SystemFlagsTab edit mask save action.
 * 
 */
public class SystemFlagsTabSaveAction implements EditMaskSaveActionInterface {

    /*
     * (non-Javadoc)
     * 
     * @see
     * valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#preSaveTabValues
     * (valdator.roiwebui.editmasks.common.EditMaskContext,
     * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
     * javax.servlet.http.HttpServletRequest,
     * valdator.roi.ejb.common.SessionController,
     * org.apache.struts.action.ActionMapping)
     */
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

        // get session facade and current flags of the first edited object
        GlobalObjectSessionFacade globalObjectSessionFacade = (GlobalObjectSessionFacade) editMaskContext
                .getAttribute("sessionFacade");
        // Both words start at zero, so when the form has no object ids, only the bits whose
        // attribute is "true" end up set.
        long sysFlags = 0;
        int flags = 0;

        if (actionForm.getObjectIds() != null) {
            // Only the first token is read: for ids "12,34,56", the stored flags of object 12 form
            // the base. An id string with no tokens makes nextElement throw, and a non-numeric
            // token makes the Long constructor throw NumberFormatException.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            String objectId = st.nextElement().toString();

            // The stored object is fetched so that only the masks handled below change, while any
            // other bits carry over as they are.
            GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(new Long(objectId));

            sysFlags = gocb.getSystemFlags();
            flags = gocb.getFlags();
        }

        // determine and set new system flags
        if (actionForm.getAttribute("systemFlagNotDelete") != null
                && ((String) actionForm.getAttribute("systemFlagNotDelete")).equalsIgnoreCase("true")) {
            // A missing attribute or any value other than "true" in any case clears the bit
            // instead of leaving it unchanged, so each of these attributes always decides its bit.
            sysFlags |= GlobalObjectClientBean.SYSTEMFLAG_NOTDELETE;
        } else {
            // Clearing uses AND with the inverted mask: with a mask of 4, 7 & ~4 = 3, and the
            // other bits are untouched.
            sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_NOTDELETE;
        }

        if (actionForm.getAttribute("systemFlagNotChange") != null
                && ((String) actionForm.getAttribute("systemFlagNotChange")).equalsIgnoreCase("true")) {
            sysFlags |= GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGE;
        } else {
            sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGE;
        }

        if (actionForm.getAttribute("systemFlagAdminDeleteOnly") != null
                && ((String) actionForm.getAttribute("systemFlagAdminDeleteOnly")).equalsIgnoreCase("true")) {
            sysFlags |= GlobalObjectClientBean.SYSTEMFLAG_ADMINDELETEONLY;
        } else {
            sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_ADMINDELETEONLY;
        }

        if (actionForm.getAttribute("systemFlagAdminChangeOnly") != null
                && ((String) actionForm.getAttribute("systemFlagAdminChangeOnly")).equalsIgnoreCase("true")) {
            sysFlags |= GlobalObjectClientBean.SYSTEMFLAG_ADMINCHANGEONLY;
        } else {
            sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_ADMINCHANGEONLY;
        }

        if (actionForm.getAttribute("systemFlagAdminRemoveItemOnly") != null
                && ((String) actionForm.getAttribute("systemFlagAdminRemoveItemOnly")).equalsIgnoreCase("true")) {
            sysFlags |= GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY;
        } else {
            sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY;
        }

        if (actionForm.getAttribute("systemFlagNotChangeName") != null
                && ((String) actionForm.getAttribute("systemFlagNotChangeName")).equalsIgnoreCase("true")) {
            sysFlags |= GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGENAME;
        } else {
            sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGENAME;
        }

        if (actionForm.getAttribute("systemFlagNotRemoveItem") != null
                && ((String) actionForm.getAttribute("systemFlagNotRemoveItem")).equalsIgnoreCase("true")) {
            sysFlags |= GlobalObjectClientBean.SYSTEMFLAG_NOTREMOVEITEM;
        } else {
            sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_NOTREMOVEITEM;
        }

        // The system flags are written as a Long before the plain flags are computed. The two
        // words do not depend on each other, so this order does not change either value.
        globalObjectSessionFacade.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, new Long(sysFlags));

        // determine and set new flags
        if (actionForm.getAttribute("flagReadOnly") != null
                && ((String) actionForm.getAttribute("flagReadOnly")).equalsIgnoreCase("true")) {
            flags |= GlobalObjectClientBean.FLAG_READONLY;
        } else {
            flags &= ~GlobalObjectClientBean.FLAG_READONLY;
        }

        if (actionForm.getAttribute("flagHidden") != null
                && ((String) actionForm.getAttribute("flagHidden")).equalsIgnoreCase("true")) {
            flags |= GlobalObjectClientBean.FLAG_HIDDEN;
        } else {
            flags &= ~GlobalObjectClientBean.FLAG_HIDDEN;
        }

        if (actionForm.getAttribute("flagSystem") != null
                && ((String) actionForm.getAttribute("flagSystem")).equalsIgnoreCase("true")) {
            flags |= GlobalObjectClientBean.FLAG_SYSTEM;
        } else {
            flags &= ~GlobalObjectClientBean.FLAG_SYSTEM;
        }

        if (actionForm.getAttribute("flagArchive") != null
                && ((String) actionForm.getAttribute("flagArchive")).equalsIgnoreCase("true")) {
            flags |= GlobalObjectClientBean.FLAG_ARCHIVE;
        } else {
            flags &= ~GlobalObjectClientBean.FLAG_ARCHIVE;
        }

        // The plain flags are wrapped as an Integer, while the system flags above were passed as a
        // Long.
        globalObjectSessionFacade.setAttribute(GlobalObjectClientBean.FLAGS_ATTRIBUTE, new Integer(flags));
        
        // all done
        return null;
    }

    /*
     * (non-Javadoc) No post action necessary.
     * 
     * @see
     * valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#postSaveTabValues
     * (valdator.roiwebui.editmasks.common.EditMaskContext,
     * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
     * javax.servlet.http.HttpServletRequest,
     * valdator.roi.ejb.common.SessionController,
     * org.apache.struts.action.ActionMapping)
     */
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        // Nothing runs after saving, because preSaveTabValues already handed both flag words to
        // the facade.
        return null;
    }

}

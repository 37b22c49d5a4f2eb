/*
 * Writes the time phased action chosen on the tab onto the object that was just saved. All the
 * work happens in postSaveTabValues. It takes the "modifiedObject" from the edit mask context,
 * parses the posted date, and sets the action and its date through a new GlobalObjectSessionFacade
 * running with a transaction before calling update. The object is then put back into the context
 * under the same key. preSaveTabValues does nothing.
 */
package valdator.roiwebui.editmasks.timephasedactionstab.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;
import valdator.roi.timephasedaction.common.TimePhasedActionUtils;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of the TimePhasedActionsTab edit mask save action.
 * 
 */
public class TimePhasedActionsTabSaveAction implements EditMaskSaveActionInterface {

    /*
     * (non-Javadoc) No pre action necessary.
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
        return null;
    }

    /*
     * (non-Javadoc)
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
        ActionForward actionForward = null;
        TimePhasedActionUtils timePhasedActionUtils = new TimePhasedActionUtils();

        // postsave: get data from edit object and set gathered values
        // retrieve new edit object and set timephased action
        GlobalObjectClientBean globalObject = (GlobalObjectClientBean) editMaskContext
                .getAttribute("modifiedObject");

        if (globalObject != null) {
            // Both attributes are expected in the form: the action is compared with equals below,
            // and the date is read through toString.
            String timePhasedAction = (String) actionForm.getAttribute("timePhasedAction");
            String timePhasedActionDateString = actionForm.getAttribute("timePhasedActionDate")
                    .toString();
            Date timePhasedActionDate = null;

            // Only a 12-character string is parsed, as yyyyMMddHHmm (4 year, 2 month, 2 day, 2
            // hour and 2 minute digits); any other length leaves the date null.
            if (timePhasedActionDateString.length() == 12) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                timePhasedActionDate = sdf.parse(timePhasedActionDateString);
            }

            GlobalObjectSessionFacade globalObjectSessionFacade = new GlobalObjectSessionFacade(sessionController);
            // The facade is bound to the saved object and runs with a transaction, and the
            // attributes set below are followed by a single update call.
            globalObjectSessionFacade.setWithTransaction(true);
            globalObjectSessionFacade.setGlobalObject(globalObject);

            // The value -1|| clears the action: an empty action string and new Date(0), the epoch,
            // are stored without any access check.
            if (timePhasedAction.equals("-1||")) {
                globalObjectSessionFacade.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTION_ATTRIBUTE, "");
                globalObjectSessionFacade.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE,
                        new Date(0));         
            } else {
                // Any other action is stored with its date only if hasAccess allows it for this
                // object; otherwise neither attribute is set, but update still runs. A date string
                // that was not 12 characters is stored as null here.
                if (timePhasedActionUtils.hasAccess(sessionController, globalObject, timePhasedAction)) {
                    globalObjectSessionFacade.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTION_ATTRIBUTE, timePhasedAction);
                    globalObjectSessionFacade.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE,
                            timePhasedActionDate);
                }
            }

            globalObjectSessionFacade.update();

            // The same object reference is stored again under "modifiedObject", so later steps
            // read it from the context under that key.
            editMaskContext.setAttribute("modifiedObject", globalObject);
        }
      
        // all done
        return null;
    }

}

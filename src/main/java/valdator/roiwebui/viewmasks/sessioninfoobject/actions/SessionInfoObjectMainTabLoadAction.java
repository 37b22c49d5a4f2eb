/*
 * Fills the main tab of a session info mask. The first id in the form is loaded as a
 * SessionInfoObjectClientBean through getInternalObjectById. Its client, network, module, date,
 * user and session id values are copied into form attributes. The bean itself is stored in the
 * view mask context under "sessionInfoObject". The method returns no forward.
 */
package valdator.roiwebui.viewmasks.sessioninfoobject.actions;

import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SessionInfoObjectMainTabLoadAction implements ViewMaskLoadActionInterface {
    /**
     * Laedt die Daten des ersten Session-Info-Objekts in die Form und legt das Objekt
     * im ViewMaskContext ab. Gibt immer null zurueck.
     */
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

        if (actionForm.getObjectIds() != null) {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");

            // Only the first comma-separated id is used, and at least one token must be present or
            // nextElement throws.
            String objectId = st.nextElement().toString();

            // The cast requires the id to name a session info object; any other type raises
            // ClassCastException, which is passed on to the caller.
            SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean) sessionController.getInternalObjectById(new Long(objectId));

            // Client info, ip, mac and module map null to "" so the page always gets text, while
            // the two dates are passed through unchanged.
            actionForm.setAttribute("clientInfo", (sessionInfoObject.getSiClientInfo() == null ? "" : sessionInfoObject.getSiClientInfo()));
            actionForm.setAttribute("ip", (sessionInfoObject.getSiIp() == null ? "" : sessionInfoObject.getSiIp()));
            actionForm.setAttribute("lastAccess", sessionInfoObject.getSiLastAccessDate());
            actionForm.setAttribute("loginDate", sessionInfoObject.getSiLoginDate());
            // The login user must be present, since its display name is read without a null check.
            actionForm.setAttribute("user", sessionInfoObject.getSiLoginUser().getDisplayName());
            actionForm.setAttribute("mac", (sessionInfoObject.getSiMac() == null ? "" : sessionInfoObject.getSiMac()));
            actionForm.setAttribute("module", (sessionInfoObject.getSiModulInfo() == null ? "" : sessionInfoObject.getSiModulInfo()));
            // Concatenating with "" turns the session id into text before it is stored.
            actionForm.setAttribute("sessionId", "" + sessionInfoObject.getSiSessionId());

            // store SessionInfoObject in Viewmaskcontext
            viewMaskContext.setAttribute("sessionInfoObject", sessionInfoObject);
        }

        return actionForward;
    }
}

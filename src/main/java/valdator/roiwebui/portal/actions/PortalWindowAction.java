/*
 * Struts action that, once the session check passes, forwards to the portal window view with the
 * form as Struts populated it.
 */
package valdator.roiwebui.portal.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.portal.actionforms.PortalWindowActionForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalWindowAction extends Action {
    
    
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        
        try {
            
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A null forward means the session is still valid. Otherwise the timeout forward is
            // returned.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {

            	
            	PortalWindowActionForm actionForm = (PortalWindowActionForm)form;

                // The view reads the show page, tab number and window description directly from
                // the form.
                actionForward = mapping.findForward("showPortalWindow");
            }

            return actionForward;
        } catch (Exception e) {
            // Failures are printed, and null is returned with no forward.
            e.printStackTrace(System.err);
            return null;
        }
    }
}

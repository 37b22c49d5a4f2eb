/*
 * Ends a user's session: it disconnects the login held for the request, ignoring errors such as no
 * user being logged in, then invalidates the HTTP session and forwards to "advanceToLogout".
 */
package valdator.roiwebui.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        try {
            ActionForward af;

            try {
	            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
	            login.disconnect();
            } catch (Exception e) {
                /* Ignore if the user is not logged in */
            }
            
            //Invalidate sessions
            WebHelper.getSession(request).invalidate();	            

            af = mapping.findForward("advanceToLogout");

            return af;
        } catch (Exception e) {
            // Errors outside the disconnect, such as from invalidating the session, are printed
            // and give a null forward.
            e.printStackTrace(System.err);
            return null;
        }
    }
}

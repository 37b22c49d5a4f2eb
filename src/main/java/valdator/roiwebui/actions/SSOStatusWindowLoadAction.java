/*
 * Struts action that runs the session timeout check and then copies the web service session id
 * from the session controller into the form. It then forwards to "showSSOStatusWindow". Exceptions
 * are printed to standard error and give a null forward.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.SSOStatusWindowActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SSOStatusWindowLoadAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			ActionForward af = null;
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			af = login.checkSessionTimeOut(mapping);
			if (af != null) {
				return af;
			}

			SessionController sessionController = login.getSessionController();

			// The cast assumes the mapping supplies an SSOStatusWindowActionForm. Any other form
			// type throws ClassCastException, which the catch below turns into a null forward.
			SSOStatusWindowActionForm actionForm = (SSOStatusWindowActionForm) form;

			actionForm.setWsSessionId(sessionController.getWebServiceSessionId());

			af = mapping.findForward("showSSOStatusWindow");
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);

			return null;
		}
	}
}

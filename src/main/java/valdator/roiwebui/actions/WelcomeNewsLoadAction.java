/*
 * Runs the session timeout check and otherwise forwards to "showWelcomeNews". The form is cast but
 * not filled, so the news view receives it unchanged. Exceptions are printed to standard error and
 * give a null forward.
 */
package valdator.roiwebui.actions;

import valdator.roiwebui.actionforms.WelcomeActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WelcomeNewsLoadAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			ActionForward af = null;
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null) {
				return actionForward;
			}

			// If the mapping supplies a form of another type, this cast throws ClassCastException,
			// and the catch below returns null instead of the news forward.
			WelcomeActionForm actionForm = (WelcomeActionForm) form;

			actionForward = mapping.findForward("showWelcomeNews");
			return actionForward;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}
}

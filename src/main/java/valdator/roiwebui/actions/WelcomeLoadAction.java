/*
 * After the session timeout check, looks for a language-specific welcome message file under
 * "/valdator/roi/WelcomeMessage" through RoiWebUIHelper. If a file is found, its content stream is
 * read into the form as text and the form is marked as having a message. The action forwards to
 * "showWelcomePage" whether or not a message was found.
 */
package valdator.roiwebui.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.WelcomeActionForm;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WelcomeLoadAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			ActionForward af = null;
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null) {
				return actionForward;
			}

			WelcomeActionForm actionForm = (WelcomeActionForm) form;

			SessionController sessionController = login.getSessionController();

			RoiWebUIHelper webUIHelper = new RoiWebUIHelper();

			// load the language specific welcome message, if there is one
			FileObjectClientBean messageObject = webUIHelper.findFileObjectInFolderWithLanguage(sessionController, "/valdator/roi/WelcomeMessage", request);
			// With no message file, neither the flag nor the text is set here, so the form keeps
			// whatever values it already held.
			if (messageObject != null) {
				StringUtils stringUtils = new StringUtils();

				actionForm.setHasWelcomeMessage(true);
				// The flag is set before the stream is read. If reading fails, the catch below
				// returns a null forward, and the form is left marked as having a message but with
				// no text.
				actionForm.setWelcomeMessage(stringUtils.streamToString(messageObject.getContentStream()));
			}

			actionForward = mapping.findForward("showWelcomePage");
			return actionForward;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}
}

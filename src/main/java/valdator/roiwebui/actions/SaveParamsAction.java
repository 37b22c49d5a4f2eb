/*
 * Struts action that saves one user setting as a "webui" application profile entry and copies it
 * into the HTTP session. The profile is looked up by a keyword made from a fixed prefix plus the
 * form's key. If an entry is found it is loaded into the session facade and updated; otherwise a
 * new one is created. Some listed keys are then also written to the session. The action returns
 * the "saved" forward, or null after printing any exception.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiwebui.actionforms.SaveParamsActionForm;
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

public class SaveParamsAction extends Action {

	// the profile values that the login puts into the session under their own key (LoginAction)
	private static final java.util.List SESSION_KEYS = java.util.Arrays.asList(new String[] { "MaxListCount",
			"ShowEventAssistanceListInNewTab", "ShowSearchListInNewTab", "PortalMenuSize", "TreeDisplayed", "TreeSize",
			"ViewerSize" });

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			// A non-null forward means the session has expired, and returning it skips the save
			// entirely.
			ActionForward af = login.checkSessionTimeOut(mapping);
			if (af != null) {
				return af;
			}

			SessionController sessionController = login.getSessionController();

			SaveParamsActionForm actionForm = (SaveParamsActionForm) form;

			AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
			AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser()
					.getApplicationUserProfile("webui", "valdator.roiwebui." + actionForm.getKeyIdent());

			// create stays true only when no profile exists for this keyword.
			boolean create = true;
			if (aupocb != null) {
				// Loading the found profile into the facade lets update() change that record.
				auposf.setGlobalObject(aupocb);
				create = false;
			}
			String value = actionForm.getValue();

			auposf.setWithTransaction(true);
			auposf.setValue(value);
			// Built the same way as the keyword in the lookup above.
			auposf.setKeyword("valdator.roiwebui." + actionForm.getKeyIdent());
			auposf.setApplication("webui");
			auposf.setDirectoryUserObject(sessionController.getLoginUser());
			if (create) {
				auposf.create();
			} else {
				auposf.update();
			}

			Object current = WebHelper.getSession(request).getAttribute(actionForm.getKeyIdent());
			// A key is copied only if it is in SESSION_KEYS and its attribute is missing or a
			// String, so a non-String object is left alone; e.g. saving TreeSize with "250" sets
			// the TreeSize attribute to "250".
			if (SESSION_KEYS.contains(actionForm.getKeyIdent()) && (current == null || current instanceof String)) {
				WebHelper.getSession(request).removeAttribute(actionForm.getKeyIdent());
				WebHelper.getSession(request).setAttribute(actionForm.getKeyIdent(), value);
			}

			af = mapping.findForward("saved");
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);

			return null;
		}
	}
}

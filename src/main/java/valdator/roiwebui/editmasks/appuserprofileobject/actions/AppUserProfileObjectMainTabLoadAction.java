/*
 * Fills the main tab of the user profile edit mask with the logged-in user's id, name and
 * language. It also loads three "webui" profile settings: the maximum list count and two flags for
 * opening the event assistance list and the search list in new tabs. When the user has no stored
 * entry, each setting falls back to a default: the list count from RoiWebUIProperties, "false" for
 * event assistance and "true" for the search list. Stored values reach the form unchanged.
 */
package valdator.roiwebui.editmasks.appuserprofileobject.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIProperties;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppUserProfileObjectMainTabLoadAction implements EditMaskLoadActionInterface {

	public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		DirectoryUserObjectClientBean user = sessionController.getLoginUser();
		InfoUserProfileObjectClientBean infoUser = user.getInfoUserProfile();

		// The logged-in user's own id becomes the edited object id, so this mask edits the current
		// user rather than an object chosen elsewhere.
		actionForm.setObjectIds(user.getId().toString());
		actionForm.setAttribute("name", user.getName());
		actionForm.setAttribute("language", infoUser.getLanguage());

		AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.MaxListCount");

		String maxListCount = null;
		if (aupocb != null) {
			maxListCount = aupocb.getAppValue();
		} else {
            // The application-wide list count is read only when the user has no personal value.
            RoiWebUIProperties rwuip = new RoiWebUIProperties();
            maxListCount = rwuip.getMaxListCount();
        }
		actionForm.setAttribute("maxListCount", maxListCount);

        // aupocb is reused for each keyword; every lookup replaces it, so a null from one setting
        // does not leak into the next.
        aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.ShowEventAssistanceListInNewTab");
        String showEventAssistanceListInNewTab = "false";

        if (aupocb != null) {
        	showEventAssistanceListInNewTab = aupocb.getAppValue();
        }
		actionForm.setAttribute("showEventAssistanceListInNewTab", showEventAssistanceListInNewTab);

		aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.ShowSearchListInNewTab");
        // The search list default is "true", unlike the event assistance default of "false".
        String showSearchListInNewTab = "true";

        if (aupocb != null) {
        	showSearchListInNewTab = aupocb.getAppValue();
        }
		actionForm.setAttribute("showSearchListInNewTab", showSearchListInNewTab);

		return actionForward;
	}

	public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
		return null;
	}

}

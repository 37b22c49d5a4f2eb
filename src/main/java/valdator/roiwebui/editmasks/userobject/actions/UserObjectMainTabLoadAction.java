/*
 * Fills the main tab of the user edit mask before it is shown. When the form carries an object id,
 * it loads that user and checks edit access, returning the refusal forward at once. Otherwise it
 * copies the user's name, profile fields, alias and email lists, two application profile values,
 * role names and flags into form attributes. In either case it builds the credential manager list,
 * preselecting the user's own manager or "roi" when no user is loaded. The post-load hook does
 * nothing.
 */
package valdator.roiwebui.editmasks.userobject.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.BaseCredentialManager;
import valdator.roi.ejb.common.CredentialConfig;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roiwebui.common.ListInfoBean;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserObjectMainTabLoadAction implements EditMaskLoadActionInterface {

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;
        // Preselection value for the credential manager list when no user is loaded, as when
        // creating a new user; replaced by the user's own value otherwise.
        String credentialManager = "roi";

        EditMaskHelper editMaskHelper = new EditMaskHelper();
        // Runs on every load, before the object id is examined, so it happens for new users too.
        editMaskHelper.handlePathInfos(sessionController, request, actionForm);

	if (actionForm.getObjectIds() != null) {
		// The whole id string is parsed as one Long below, so it must hold a single numeric id
		// here.
		String objectId = actionForm.getObjectIds();

		DirectoryUserObjectClientBean user = (DirectoryUserObjectClientBean) sessionController
				.getGlobalObjectById(new Long(objectId));

		// Read before the access check, but only used for the preselection further down.
		credentialManager = user.getCredentialManager();

		// A non-null forward means the current session may not edit this user; returning it skips
		// filling any attribute.
		actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId,
				"valdator.roiwebui.editmask.userobject.NoAccess");

		if (actionForward != null) {
			return actionForward;
		}

		InfoUserProfileObjectClientBean infoUser = user.getInfoUserProfile();
		EmailUserProfileObjectClientBean emailUser[] = user.getEmailUserProfiles();

		actionForm.setAttribute("name", user.getName());
		actionForm.setAttribute("givenName", infoUser.getGivenName());
		actionForm.setAttribute("familyName", infoUser.getFamilyName());
		actionForm.setAttribute("description", user.getDescription());
		actionForm.setAttribute("language", infoUser.getLanguage());
		actionForm.setAttribute("adminEnabled", new Boolean(user.getAdminenabled()));

		UserManager um = new UserManager(sessionController);
		String aliasesArr[] = um.getAliases(user.getName());
		// Aliases are joined with "; " and no leading separator, e.g. ["a","b"] gives "a; b", and
		// a null array gives "". The save action splits on ";" and strips whitespace, so this text
		// reads back as the same list.
		String aliases = "";
		if (aliasesArr != null) {
			int len = aliasesArr.length;
			String sem = "";
			for (int i = 0; i < len; i++) {
				aliases = aliases + sem + aliasesArr[i];
				sem = "; ";
			}
		}

		actionForm.setAttribute("aliases", aliases);

		// Email addresses use the same join, so one profile gives just its address and none gives
		// "".
		String emailAddress = "";
		if (emailUser != null) {
			int len = emailUser.length;
			String sem = "";
			for (int i = 0; i < len; i++) {
				emailAddress = emailAddress + sem + emailUser[i].getEmailAddress();
				sem = "; ";
			}
		}
		actionForm.setAttribute("emailAddress", emailAddress);

		// Profile values live under application "roi" with a keyword; a missing profile leaves the
		// attribute null.
		AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("roi",
				"valdator.roi.SendingEmailAddress");
		String sendingEmailAddress = null;
		if (aupocb != null) {
			sendingEmailAddress = aupocb.getAppValue();
		}

		actionForm.setAttribute("sendingEmailAddress", sendingEmailAddress);

		// start mandator identifier
		aupocb = user.getApplicationUserProfile("roi", "valdator.roi.MandatorIdentifier");
		String mandatorIdent = null;
		if (aupocb != null) {
			mandatorIdent = aupocb.getAppValue();
		}
		actionForm.setAttribute("mandatorIdentifier", mandatorIdent);
		// end mandator identifier

		String defaultRoleName = null;
		// Each role name stays null when the user has none, so the form shows nothing for it.
		if (user.getDefaultRole() != null) {
			defaultRoleName = ((DirectoryUserObjectClientBean) user.getDefaultRole()).getDisplayName();
		}
		actionForm.setAttribute("defaultRole", defaultRoleName);

		String associatedRoleName = null;
		if (user.getAssociatedRoles() != null) {
			associatedRoleName = ((DirectoryGroupObjectClientBean) user.getAssociatedRoles()).getDisplayName();
		}

		actionForm.setAttribute("associatedRole", associatedRoleName);

		actionForm.setAttribute("isRole", new Boolean(user.getIsRole()));
	}

		// Built outside the id check so the list is offered for new users as well.
		ArrayList allConfigs = BaseCredentialManager.getAllConfigs();
		ArrayList allC = new ArrayList();
		if (allConfigs != null)
		{

			CredentialConfig credConfig = null;
			int len = allConfigs.size();
			for (int i = 0; i < len; i++)
			{
				ListInfoBean lib = new ListInfoBean();
				credConfig = (CredentialConfig) allConfigs.get(i);
				lib.setText(credConfig.getName());
				lib.setValue(credConfig.getName());
				// The match ignores case, e.g. a user manager "ROI" selects a config named "roi";
				// entries that don't match get no selected value.
				if (credentialManager.equalsIgnoreCase(credConfig.getName()))
					lib.setSelected("true");
				allC.add(lib);
			}
			// The attribute is only set when the config list is non-null.
			actionForm.setAttribute("allCredentialManagers", allC);
		}

        // Null after a normal load; only a refused access returns a forward.
        return null;
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        return null;
    }
}

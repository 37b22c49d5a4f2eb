/*
 * Saves the main tab. It updates the logged-in user's password and language through a directory
 * user facade, then stores the max list count and the two new-tab flags as "webui" profile values.
 * Each profile value follows one pattern: look up the user's existing entry, bind it or mark it
 * for creation, set value, keyword, application and owner, then create or update. After saving,
 * each value is also written into the HTTP session under the keyword without its
 * "valdator.roiwebui." prefix. Finally a CloseTabInfoBean holding the current and portal tab
 * numbers, with refresh off, is put on the request.
 */
package valdator.roiwebui.editmasks.appuserprofileobject.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.DirectoryUserObjectSessionFacade;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppUserProfileObjectMainTabSaveAction implements EditMaskSaveActionInterface {

	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		DirectoryUserObjectClientBean user = sessionController.getLoginUser();

		DirectoryUserObjectSessionFacade userSessionFacade = new DirectoryUserObjectSessionFacade(sessionController);

		String passWord = (String) actionForm.getAttribute("newPassWord1");

		if (passWord.equals("")) { // Passwort hat sich nicht geandert!
			passWord = null;
		}

		userSessionFacade.setWithTransaction(true);
		// The value read from the field "newPassWord1" reaches the facade; an empty field arrives
		// as null.
		userSessionFacade.setPassWord(passWord);
		userSessionFacade.setLanguage((String) actionForm.getAttribute("language"));
		DirectoryUserObjectClientBean du = null;

        // Binding the user's id makes update() change the logged-in user's own directory entry.
        userSessionFacade.setGlobalObject(user.getId());
		du = (DirectoryUserObjectClientBean) userSessionFacade.update();

		AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);

		AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.MaxListCount");
		boolean create = true;

		if (aupocb != null) {
			auposf.setGlobalObject(aupocb);
			create = false;
		}

		// The list count is stored exactly as the form holds it; no numeric check is made here.
		String maxListCount = (String) actionForm.getAttribute("maxListCount");

		auposf.setWithTransaction(true);
		auposf.setValue(maxListCount);
		auposf.setKeyword("valdator.roiwebui.MaxListCount");
		auposf.setApplication("webui");
		auposf.setDirectoryUserObject(user);

        if (create) {
        	auposf.create();
        } else {
        	auposf.update();
        }

        // The session copy is replaced after the profile save, so it holds the value just stored.
        WebHelper.getSession(request).removeAttribute("MaxListCount");
        WebHelper.getSession(request).setAttribute("MaxListCount", maxListCount);

		// A fresh facade for each setting keeps the profile object bound for the previous keyword
		// from being updated with this one's value.
		auposf = new AppUserProfileObjectSessionFacade(sessionController);

		aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.ShowEventAssistanceListInNewTab");
		create = true;

		if (aupocb != null) {
			auposf.setGlobalObject(aupocb);
			create = false;
		}

		// Only an attribute equal to "true" is saved as "true"; a missing attribute is saved as
		// "false".
		String showEventAssistanceListInNewTab = "false";
		if (actionForm.getAttribute("showEventAssistanceListInNewTab") != null && actionForm.getAttribute("showEventAssistanceListInNewTab").equals("true")) {
			showEventAssistanceListInNewTab = "true";
		}

		auposf.setWithTransaction(true);
		auposf.setValue(showEventAssistanceListInNewTab);
		auposf.setKeyword("valdator.roiwebui.ShowEventAssistanceListInNewTab");
		auposf.setApplication("webui");
		auposf.setDirectoryUserObject(user);

		if (create) {
        	auposf.create();
        } else {
        	auposf.update();
        }

		WebHelper.getSession(request).removeAttribute("ShowEventAssistanceListInNewTab");
		WebHelper.getSession(request).setAttribute("ShowEventAssistanceListInNewTab", showEventAssistanceListInNewTab);

		auposf = new AppUserProfileObjectSessionFacade(sessionController);

		aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.ShowSearchListInNewTab");
		create = true;

		if(aupocb != null) {
			auposf.setGlobalObject(aupocb);
			create = false;
		}

		// A missing or non-"true" value is stored as "false", even though the load action shows
		// "true" when no entry exists.
		String showSearchListInNewTab = "false";
		if (actionForm.getAttribute("showSearchListInNewTab") != null && actionForm.getAttribute("showSearchListInNewTab").equals("true")) {
			showSearchListInNewTab = "true";
		}

		auposf.setWithTransaction(true);
		auposf.setValue(showSearchListInNewTab);
		auposf.setKeyword("valdator.roiwebui.ShowSearchListInNewTab");
		auposf.setApplication("webui");
		auposf.setDirectoryUserObject(user);

		if(create) {
        	auposf.create();
        } else {
        	auposf.update();
        }

		WebHelper.getSession(request).removeAttribute("ShowSearchListInNewTab");
		WebHelper.getSession(request).setAttribute("ShowSearchListInNewTab", showSearchListInNewTab);

		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();

		// The tab numbers come from the form so the close information refers to the tab this mask
		// was opened in.
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabInfo.setRefresh(false);
		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		return actionForward;
	}

	/**
	 * This tab needs no post-save work.
	 */
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
		return null;
	}

}

/*
 * Turns the values entered in the session-info filter mask into a new filter bean and stores it on
 * the list form of the same window, replacing any earlier filter. Text fields are copied as
 * strings, and the active flag is set only when it reads true. Each date bound is parsed from a
 * yyyyMMddHHmm string, and an empty string leaves that bound unset. Afterwards a close-tab request
 * with refresh enabled is put on the request.
 */
package valdator.roiwebui.editmasks.sessioninfoobject.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.editmasks.sessioninfoobject.beans.SessionInfoFilterBean;
import valdator.roiwebui.list.actionforms.SessionInfoListActionForm;
import valdator.webcomponents.filelist.common.ListHolder;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action-Implementierung zum Speichern der Filterwerte der Session-Info-Liste.
 * 
 */
public class SessionInfoObjectMainTabSaveAction implements EditMaskSaveActionInterface {

	/**
	 * Übernimmt die Filterwerte der Maske in die zugehörige Liste.
	 */
	@Override
	public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		// A fresh bean is built on each call, so any value not set below keeps the bean's own
		// default rather than the previous filter's value.
		SessionInfoFilterBean filterBean = new SessionInfoFilterBean();

		// Each of these attributes must be present; a null attribute makes toString throw
		// NullPointerException.
		filterBean.setUserName(actionForm.getAttribute("userName").toString());
		filterBean.setModulInfo(actionForm.getAttribute("modulInfo").toString());
		filterBean.setClientInfo(actionForm.getAttribute("clientInfo").toString());
		
		filterBean.setIp(actionForm.getAttribute("ip").toString());
		filterBean.setMac(actionForm.getAttribute("mac").toString());
		
		// Any value other than the string true leaves the active flag unset instead of setting it
		// to false.
		if (actionForm.getAttribute("active") != null && actionForm.getAttribute("active").toString().equals("true")) {
			filterBean.setActive(new Boolean(true));
		}
		
		// A value the pattern cannot parse makes parse throw ParseException, which leaves the
		// method before the list form is changed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		
		String fromLoginDate = actionForm.getAttribute("fromLoginDate").toString();
		if (fromLoginDate.length() > 0) {
			filterBean.setFromLoginDate(sdf.parse(fromLoginDate));
		}
		
		String toLoginDate = actionForm.getAttribute("toLoginDate").toString();
		if (toLoginDate.length() > 0) {
			filterBean.setToLoginDate(sdf.parse(toLoginDate));
		}
		
		
		String fromLastAccessDate = actionForm.getAttribute("fromLastAccessDate").toString();
		if (fromLastAccessDate.length() > 0) {
			filterBean.setFromLastAccessDate(sdf.parse(fromLastAccessDate));
		}
		
		String toLastAccessDate = actionForm.getAttribute("toLastAccessDate").toString();
		if (toLastAccessDate.length() > 0) {
			filterBean.setToLastAccessDate(sdf.parse(toLastAccessDate));
		}
		

		// The window id selects the list holder whose list form receives the new filter; that list
		// form must be a SessionInfoListActionForm.
		String windowId = actionForm.getAttribute("windowId").toString();

		ListHolderHelper lhh = new ListHolderHelper(request);
		ListHolder listHolder = lhh.getWindowForm(windowId, true);

		SessionInfoListActionForm listActionForm = (SessionInfoListActionForm) listHolder.getListActionForm();

		listActionForm.setFilterBean(filterBean);

		listHolder.setListActionForm(listActionForm);

		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		// The portal tab number must exist as an attribute here, and it is passed on as a string.
		closeTabInfo.setPortalTabNumber(actionForm.getAttribute("portalTabNumber").toString());
		closeTabInfo.setRefresh(true);

		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		return actionForward;
	}

	@Override
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		return null;
	}

}

/*
 * Fills the session-info filter mask from the filter currently stored on the list shown in the
 * same window. The window id on the mask form locates the list holder, and that holder's list form
 * supplies the filter bean. Each filter field is copied into a mask attribute, and date bounds are
 * also split into hour and minute attributes. A missing lower date bound defaults to one day
 * before now, while a missing upper bound is left unset.
 */
package valdator.roiwebui.editmasks.sessioninfoobject.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.editmasks.sessioninfoobject.beans.SessionInfoFilterBean;
import valdator.roiwebui.list.actionforms.SessionInfoListActionForm;
import valdator.webcomponents.filelist.common.ListHolder;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action-Implementierung zum Laden der Filterwerte der Session-Info-Liste.
 * 
 */
public class SessionInfoObjectMainTabLoadAction implements EditMaskLoadActionInterface {

	/**
	 * Lädt die Filterwerte der zugehörigen Liste in die Maske.
	 */
	@Override
	public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		// The mask form must already carry a windowId attribute; a missing one makes toString
		// throw NullPointerException.
		String windowId = actionForm.getAttribute("windowId").toString();

		ListHolderHelper lhh = new ListHolderHelper(request);
		// The list form stored for this window must be a SessionInfoListActionForm, since it is
		// cast below.
		ListHolder listHolder = lhh.getWindowForm(windowId, true);

		SessionInfoListActionForm listActionForm = (SessionInfoListActionForm) listHolder.getListActionForm();

		SessionInfoFilterBean filterBean = listActionForm.getFilterBean();
		// Without a stored filter no field attribute is set, and only the window id is written
		// back.
		if (filterBean != null) {
			actionForm.setAttribute("active", filterBean.getActive());
			actionForm.setAttribute("userName", filterBean.getUserName());
			
			actionForm.setAttribute("modulInfo", filterBean.getModulInfo());
			actionForm.setAttribute("clientInfo", filterBean.getClientInfo());
			
			actionForm.setAttribute("ip", filterBean.getIp());
			actionForm.setAttribute("mac", filterBean.getMac());

			// The calendar uses the default time zone, so the hour and minute attributes reflect
			// the server's local time.
			GregorianCalendar fromLoginDate = new GregorianCalendar();
			if (filterBean.getFromLoginDate() != null) {
				actionForm.setAttribute("fromLoginDate", filterBean.getFromLoginDate());
				fromLoginDate.setTime(filterBean.getFromLoginDate());
			} else {
				// 24 * 3600000 = 86,400,000 ms, which is one day and fits in an int, so the
				// default lower login bound is exactly 24 hours before now.
				Date date = new Date(new Date().getTime() - (24 * 3600000));
				actionForm.setAttribute("fromLoginDate", date);
				fromLoginDate.setTime(date);
			}
			actionForm.setAttribute("fromLoginDate_Hour", new Integer(fromLoginDate.get(GregorianCalendar.HOUR_OF_DAY)));
			actionForm.setAttribute("fromLoginDate_Minute", new Integer(fromLoginDate.get(GregorianCalendar.MINUTE)));
			
			
			// An unset upper login bound writes neither the date nor its hour and minute
			// attributes, so whatever the form already holds for them stays.
			if (filterBean.getToLoginDate() != null) {
				GregorianCalendar toLoginDate = new GregorianCalendar();
				actionForm.setAttribute("toLoginDate", filterBean.getToLoginDate());
				toLoginDate.setTime(filterBean.getToLoginDate());
				actionForm.setAttribute("toLoginDate_Hour", new Integer(toLoginDate.get(GregorianCalendar.HOUR_OF_DAY)));
				actionForm.setAttribute("toLoginDate_Minute", new Integer(toLoginDate.get(GregorianCalendar.MINUTE)));
			}
			
			
			GregorianCalendar fromLastAccessDate = new GregorianCalendar();
			if (filterBean.getFromLastAccessDate() != null) {
				actionForm.setAttribute("fromLastAccessDate", filterBean.getFromLastAccessDate());
				fromLastAccessDate.setTime(filterBean.getFromLastAccessDate());
			} else {
				// Same one-day default as for the login date, applied to the lower last-access
				// bound.
				Date date = new Date(new Date().getTime() - (24 * 3600000));
				actionForm.setAttribute("fromLastAccessDate", date);
				fromLastAccessDate.setTime(date);
			}
			actionForm.setAttribute("fromLastAccessDate_Hour", new Integer(fromLastAccessDate.get(GregorianCalendar.HOUR_OF_DAY)));
			actionForm.setAttribute("fromLastAccessDate_Minute", new Integer(fromLastAccessDate.get(GregorianCalendar.MINUTE)));
			
			
			if (filterBean.getToLastAccessDate() != null) {
				GregorianCalendar toLastAccessDate = new GregorianCalendar();
				actionForm.setAttribute("toLastAccessDate", filterBean.getToLastAccessDate());
				toLastAccessDate.setTime(filterBean.getToLastAccessDate());
				actionForm.setAttribute("toLastAccessDate_Hour", new Integer(toLastAccessDate.get(GregorianCalendar.HOUR_OF_DAY)));
				actionForm.setAttribute("toLastAccessDate_Minute", new Integer(toLastAccessDate.get(GregorianCalendar.MINUTE)));
			}
		}

		// Written in every case, including when no filter exists.
		actionForm.setAttribute("windowId", windowId);

		return actionForward;
	}

	@Override
	public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		return null;
	}

}

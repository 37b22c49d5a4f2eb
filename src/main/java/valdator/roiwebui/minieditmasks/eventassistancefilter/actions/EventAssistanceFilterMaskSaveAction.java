/*
 * Saves the filter chosen in the mask onto the list form of the window named by the posted window
 * id. A new EventAssistanceFilterBean holding only the chosen filter name replaces whatever filter
 * bean the list form had. The list form is then stored back on its ListHolder. On a session
 * timeout nothing is changed and the login helper's forward is returned.
 */
package valdator.roiwebui.minieditmasks.eventassistancefilter.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.EventAssistanceListActionForm;
import valdator.roiwebui.minieditmasks.eventassistancefilter.actionforms.EventAssistanceFilterActionForm;
import valdator.roiwebui.minieditmasks.eventassistancefilter.beans.EventAssistanceFilterBean;
import valdator.webcomponents.filelist.common.ListHolder;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for the eventassistancefilter - save action.
 *
 */
public class EventAssistanceFilterMaskSaveAction extends Action {

	/*******************************************************************************************************************
	 * execute
	 * 
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward == null) {
				EventAssistanceFilterActionForm actionForm = (EventAssistanceFilterActionForm) form;
				// The returned controller is not used here.
				login.getSessionController();
				// A fresh bean is built on every save, so any other state in the previous filter
				// bean is dropped; a missing filter name is stored as null.
				EventAssistanceFilterBean filterBean = new EventAssistanceFilterBean();
				filterBean.setFilterName(actionForm.getFilterName());
				String windowId = actionForm.getWindowId();
				ListHolderHelper lhh = new ListHolderHelper(request);
			    ListHolder listHolder = lhh.getWindowForm(windowId, true);
				EventAssistanceListActionForm listActionForm = (EventAssistanceListActionForm) listHolder.getListActionForm();
				listActionForm.setFilterBean(filterBean);
			    // Stores the updated list form on the holder so later list requests for this
			    // window see the new filter.
			    listHolder.setListActionForm(listActionForm);
			}
			// Taken only when the session has not timed out.
			if (actionForward == null) {
				actionForward = mapping.findForward("finishFilterMask");
			}
			return actionForward;
		} catch (Exception e) {
			// Failures are printed and null is returned, so Struts follows no forward.
			e.printStackTrace(System.err);
			return null;
		}
	}
}

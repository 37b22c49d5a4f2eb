/*
 * Opens the filter mask for a portal tab. It copies only the posted portal tab number into a new
 * prepare form, puts that form in the request and forwards to the mask page.
 */
package valdator.roiwebui.minieditmasks.eventassistancefilter.actions;

import valdator.roiwebui.minieditmasks.eventassistancefilter.actionforms.EventAssistanceFilterPrepareActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventAssistanceFilterPrepareAction extends Action {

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
		ActionForward actionForward = null;
		EventAssistanceFilterPrepareActionForm actionForm = (EventAssistanceFilterPrepareActionForm) form;
		// The new form starts with a null window id, and the posted window id is not copied to it.
		EventAssistanceFilterPrepareActionForm eaFilterPrepareActionForm = new EventAssistanceFilterPrepareActionForm();
		// setting portalTabNumber
		eaFilterPrepareActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
		// The mask page reads the form from the request under this attribute name rather than from
		// the Struts form scope.
		request.setAttribute("EventAssistanceFilterPrepareActionForm", eaFilterPrepareActionForm);
		actionForward = mapping.findForward("showFilterMask");
		return actionForward;
	}
}

/*
 * Struts action that opens the session-info filter mask: it copies the incoming portal tab number
 * into a fresh form, puts that form on the request and forwards to the mask view.
 */
package valdator.roiwebui.editmasks.sessioninfoobject.actions;

import valdator.roiwebui.editmasks.sessioninfoobject.actionforms.SessionInfoFilterPrepareActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action um das Filtern von Session-Info-Objekten zu ermöglichen.
 * 
 */
public class SessionInfoFilterPrepareAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		ActionForward actionForward = null;

		// The mapped form must be a SessionInfoFilterPrepareActionForm, otherwise the cast throws
		// ClassCastException.
		SessionInfoFilterPrepareActionForm actionForm = (SessionInfoFilterPrepareActionForm) form;
		// Only the portal tab number is copied, so the window id of the new form stays null.
		SessionInfoFilterPrepareActionForm sessionInfoFilterPrepareActionForm = new SessionInfoFilterPrepareActionForm();
		sessionInfoFilterPrepareActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());

		request.setAttribute("SessionInfoFilterPrepareActionForm", sessionInfoFilterPrepareActionForm);

		actionForward = mapping.findForward("showFilterMask");

		return actionForward;
	}

}

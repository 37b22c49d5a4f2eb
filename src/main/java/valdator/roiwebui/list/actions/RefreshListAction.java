/*
 * Passes only the portal tab number from the submitted form on to a new form, stores it as a
 * request attribute, and forwards to refreshList.
 */
package valdator.roiwebui.list.actions;

import valdator.roiwebui.list.actionforms.RefreshListActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RefreshListAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		ActionForward actionForward = null;
		RefreshListActionForm actionForm = (RefreshListActionForm) form;

		// A fresh form is used so that nothing other than the tab number is carried into the
		// request attribute.
		RefreshListActionForm refreshListActionForm = new RefreshListActionForm();
		refreshListActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());

		request.setAttribute("RefreshListActionForm", refreshListActionForm);
		
		actionForward = mapping.findForward("refreshList");

		return actionForward;
	}

}

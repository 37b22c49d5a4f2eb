/*
 * After the session check, fetches the window form for the submitted window id through
 * ListHolderHelper with the flag true, then forwards to "showEmpty". The returned form is
 * discarded, so the request exists only for that call. An exception is printed and ends with a
 * null forward.
 */
package valdator.roiwebui.actions;

import valdator.roiwebui.actionforms.RefreshWindowIdActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RefreshWindowId extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {
			ActionForward af = null;

			// Check if the session is valid
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null) {
				// Session is timed out or invalid, so forward to login
				return actionForward;
			}

			RefreshWindowIdActionForm actionForm = (RefreshWindowIdActionForm) form;

			ListHolderHelper lhh = new ListHolderHelper(request);
			// The result is not kept; only the call itself matters here.
			lhh.getWindowForm(actionForm.getWindowId(), true);

			actionForward = mapping.findForward("showEmpty");

			return actionForward;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		return null;

	}
}

package valdator.roiwebui.helpsystem.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.helpsystem.actionforms.HelpSystemActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;


public class HelpSystemNavigationAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
	HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

		try {
			ActionForward af = null;
			RoiWebUILogin session = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = session
					.checkSessionTimeOut(mapping);
			if (actionForward == null) {
				HelpSystemActionForm actionForm = (HelpSystemActionForm) form;
				af = mapping.findForward("showHelpSystem");
				return af;
			} else {
				return actionForward;
			}
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}
}

package valdator.roiwebui.helpsystem.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;


public class HelpSystemInfoAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws java.io.IOException, ServletException {

		try {
			RoiWebUILogin session = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = session
					.checkSessionTimeOut(mapping);
			if (actionForward == null) {
				return mapping.findForward("showHelpSystemInfo");
			} else {
				return actionForward;
			}
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(
					request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError",e);
			
		}

	}
}

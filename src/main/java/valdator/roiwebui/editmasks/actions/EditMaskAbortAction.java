/*
 * Struts action that closes an edit mask tab without saving. After the session timeout check, it
 * puts a CloseTabInfoBean for the form's portal tab number, with refresh off, into the request and
 * forwards to "closeTab".
 */
package valdator.roiwebui.editmasks.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.actionforms.EditMaskAbortActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditMaskAbortAction extends Action
{

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{

		try
		{
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			// A non-null forward means the session timed out; it is returned as is and no tab info
			// is set.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward == null)
			{

				EditMaskAbortActionForm actionForm = (EditMaskAbortActionForm) form;

				CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
				closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
				closeTabInfo.setRefresh(false);
				request.setAttribute("CloseTabInfoBean", closeTabInfo);

				actionForward = mapping.findForward("closeTab");
			}
			return actionForward;
		}
		catch (Exception e)
		{
			// Exceptions are only printed; the null return tells Struts that no forward follows.
			e.printStackTrace(System.err);

		}

		return null;
	}
}

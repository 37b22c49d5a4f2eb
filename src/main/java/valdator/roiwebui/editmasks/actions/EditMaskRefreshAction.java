/*
 * Struts action that checks the session timeout, then calls get on the session context cache for
 * the id sent in the form, and forwards to "refresh". A timed-out session returns the timeout
 * forward instead.
 */
package valdator.roiwebui.editmasks.actions;

import valdator.commons.cache.GenericCache;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.actionforms.EditMaskRefreshActionForm;
import valdator.roiwebui.editmasks.common.GenericEditMaskUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditMaskRefreshAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{

		try
		{
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward == null)
			{

				EditMaskRefreshActionForm actionForm = (EditMaskRefreshActionForm) form;

				String scId = actionForm.getSessionContextId();

				// access the session context in the cache
				if (scId != null && scId.length() > 0)
				{
					GenericEditMaskUtils utils = new GenericEditMaskUtils();
					// The cache is reached through the session controller of the current login, so
					// it is scoped by that controller.
					GenericCache gc = utils.getSessionContextCache(login.getSessionController());
					gc.get(scId);
				}

				actionForward = mapping.findForward("refresh");
			}
			return actionForward;
		}
		catch (Exception e)
		{
			// Exceptions are only printed, and null is returned so Struts forwards nowhere.
			e.printStackTrace(System.err);

		}

		return null;

	}
}

/*
 * Answers a periodic connection check for a logged-in user. When the session has not timed out, it
 * marks the session controller as connected and forwards to "showIsConnected". Otherwise it
 * returns the timeout forward from checkSessionTimeOut. If the HTTP session stores an SSO session
 * id, it also reads that id from a GenericCache named after the login ident, so the cache entry is
 * accessed on every check.
 */
package valdator.roiwebui.actions;

import valdator.commons.cache.GenericCache;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IsConnectedAction extends Action
{

	public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		try {
			ActionForward af;
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			//Check if we are connected
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			// A null forward means the session is still valid; any other value is the page to show
			// instead.
			if (actionForward == null) {
			    login.getSessionController().isConnected(true);
				af = mapping.findForward("showIsConnected");
				//Here we keep the ROI-Session alive
				String ssoSessionId = (String)WebHelper.getSession(request).getAttribute("ssoSessionId");
				if (ssoSessionId != null) {
                    String loginIdent = login.getLoginIdent();
    				// The cache name joins a fixed prefix with the login ident that LoginAction
    				// stores, for example "GlobalSSOCache_isWebUI" when the login form gave none;
    				// the value returned by get is not used, only the access matters.
    				GenericCache gc = GenericCache.getInstance("GlobalSSOCache_" + loginIdent);
    				gc.get(ssoSessionId);
    				System.err.println("Kept SSOSession Alive: " + ssoSessionId);				    
				}
				
			} else
				af = actionForward;
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			// Any failure is printed and yields a null forward.
			return null;
		}
	}

}

/*
 * Helpers for Struts actions: resolving a display name for a global object through localized text
 * keys, filling request attributes for the standard error page, and reaching the HTTP session
 * through WebSessionHelper.
 */
package valdator.roiwebui.common;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.exception.RoiException;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WebHelper {

	/**
	 * An explicit text key wins. Otherwise a display name starting with TEXTKEY: has that
	 * 8-character prefix stripped and the rest looked up, so TEXTKEY:doc.title resolves the key
	 * doc.title in the context locale.
	 */
	public String getObjectDisplayName(WebContext webContext, GlobalObjectClientBean globalObject) throws Exception
	{
		WebResourcesProperties webResources = WebResourcesProperties.getInstance() ;
		String name = globalObject.getObjectTextKey();
		if(name != null)
		{
			name = webResources.getText(webContext.getLocale(), name);
		}else
		{
			name = globalObject.getDisplayName();
			if(name.startsWith("TEXTKEY:"))
			{
				name = webResources.getText(webContext.getLocale(), name.substring(8));
			}
		}
		return name;
	}
	
	

	public ActionForward generateErrorPage(ActionMapping mapping, HttpServletRequest request, Exception e) {
		StringUtils stringUtils = new StringUtils();
		ActionForward actionForward = null;
		
		actionForward = mapping.findForward("standardErrorPage");
		// The stack trace is rendered from the exception as passed in, before any unwrapping, with
		// newlines turned into HTML breaks.
		String exceptionString = stringUtils.exceptionToString(e);
		exceptionString = stringUtils.strReplace(exceptionString, "\n", "<br>");
		
		// Only one level of cause is unwrapped. For a RoiException, one further nested
		// RoiException is used, and its error code, key and message then fill the page.
		if( (e!=null)&& (e.getCause()!=null) )
        {
            e = (Exception)e.getCause();
        }
            
            
		if(e instanceof RoiException)
		{
		    RoiException roiException = (RoiException) e;
		    if(roiException.getNestedException()!=null)
            {
                if(roiException.getNestedException() instanceof RoiException)
                    roiException = (RoiException)roiException.getNestedException();
            }
		    
		    {
				System.err.println("ErrorKey: " + roiException.getErrorKey());
				request.setAttribute("ErrorCode", "" + roiException.getErrorCode());
				request.setAttribute("ErrorKey", roiException.getErrorKey());
				request.setAttribute("ErrorMessage", roiException.getErrorMessage());
			}
		}
		else {
			request.setAttribute("ErrorMessage", e.getMessage());
		}
		request.setAttribute("StackTrace", exceptionString);
		return actionForward;

	}
	
	
	/**
	 * Static so that code without a WebHelper instance, such as RoiWebUILogin, can reach the
	 * session.
	 */
	public static HttpSession getSession(HttpServletRequest request){
		return WebSessionHelper.getSession(request);
	}



}

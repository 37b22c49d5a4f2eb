/*
 * Hooks into Struts population in a fixed order: cookies are copied onto the session before the
 * standard populate step, parameters go into the ValdatorActionForm attribute map after it, and
 * cached id lists are applied last, so they win over request values.
 */
package valdator.roiwebui.common;

import valdator.commons.cache.GenericCache;
import valdator.roiwebui.actionforms.ValdatorActionForm;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RequestProcessor;

/**
 * Struts request processor that fills ValdatorActionForms with every request parameter and restores
 * collected item ids from a shared cache.
 */
public class ValdatorRequestProcessor extends RequestProcessor {

	/* (non-Javadoc)
	 * @see org.apache.struts.action.RequestProcessor#processPopulate(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionForm, org.apache.struts.action.ActionMapping)
	 */
	protected void processPopulate(
		HttpServletRequest request,
		HttpServletResponse response,
		ActionForm form,
		ActionMapping mapping)
		throws ServletException {
		// read all available cookies
		handleCookies(request);
		
		super.processPopulate(request, response, form, mapping);

		if (form instanceof ValdatorActionForm) {
			// fill the ActionForm-Attributes (ValdatorActionForms only)
			ValdatorActionForm aaf = (ValdatorActionForm) form;
			Map m = request.getParameterMap();
			Set set = m.keySet();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				String name = (String) iter.next();
				Object value = m.get(name);
				// Single-valued parameters are unwrapped, so ?a=1&b=2&b=3 stores a as "1" and b as
				// the array {"2","3"}; values of other types pass through unchanged.
				if (value != null && value instanceof String[]) {
					String[] sArr = (String[]) value;
					if (sArr.length == 1) {
						aaf.setAttribute(name, sArr[0]);
					} else {
						aaf.setAttribute(name, value);
					}
				} else {
					aaf.setAttribute(name, value);
				}
			}
		}
		
		// This runs after population, so cached values replace any same-named values the request
		// set.
		if(request.getParameter("collectItemsId") != null) {
			// keep gathered items
			GenericCache gc = GenericCache.getInstance("RoiWebUI.CollectListItemsCache", Integer.MAX_VALUE, 10000, 600000);
			String uId = request.getParameter("collectItemsId");
			// Cache keys are the id plus a suffix, so an id of x7 reads x7_objectIds, x7_folderIds
			// and x7_eaIds.
			String objectIds = (String) gc.get(uId + "_objectIds");
			String folderIds = (String) gc.get(uId + "_folderIds");
			String eaIds = (String) gc.get(uId + "_eaIds");
			BeanUtils bu = new BeanUtils();
			// Each property is set in its own try, so a form lacking one property still gets the
			// others; missing or empty entries and any failures are skipped silently, and the
			// eaIds entry goes to the eaId property.
			try {if(objectIds != null && objectIds.length() > 0) BeanUtils.setProperty(form, "objectIds", objectIds);} catch(Exception e){}
			try {if(folderIds != null && folderIds.length() > 0) BeanUtils.setProperty(form, "folderIds", folderIds);} catch(Exception e){}
			try {if(eaIds != null && eaIds.length() > 0) BeanUtils.setProperty(form, "eaId", eaIds);} catch(Exception e){}
		}
	}

	private void handleCookies(HttpServletRequest request)
		throws ServletException {
		// store all cookie-names and values on the session
		Cookie[] cookies = request.getCookies();
		// Names and values are joined with || in the same order, so cookies a=1 and b=2 give
		// "a||b" and "1||2", and no cookies give empty strings.
		String cookieNames = "";
		String cookieValues = "";
		String cookieDomains = "";
		String sep = "";
		if (cookies != null) {
			int len = cookies.length;
			for (int i = 0; i < len; i++) {
				cookieNames += sep + cookies[i].getName();
				cookieValues += sep + cookies[i].getValue();
				sep = "||";
			}
		}
		// Both attributes are replaced on every request, so they reflect only the cookies of the
		// current request.
		WebHelper.getSession(request).removeAttribute("CookieNames");
		WebHelper.getSession(request).setAttribute("CookieNames", cookieNames);
		WebHelper.getSession(request).removeAttribute("CookieValues");
		WebHelper.getSession(request).setAttribute(
			"CookieValues",
			cookieValues);
	}
	
}

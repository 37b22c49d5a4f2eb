/*
 * Builds, once per HTTP session, the set of parameter access identifier names that the session may
 * use, and answers membership checks against it. getInstance returns the helper kept on the
 * session, or creates one and runs init, which loads the identifier objects, filters them by the
 * group named in the network access settings, and stores the helper on the session only at its
 * end. A helper whose init fails is discarded, so the next call tries again.
 */
package valdator.roiwebui.common;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.ejb.client.beans.ParameterAccessIdentifierClientBean;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ParameterAccessIdentifierHelper {

	private SessionController		sessionController	= null;
	private HttpSession				httpSession			= null;
	/**
	 * Used as a set: each allowed identifier name maps to itself.
	 */
	private Hashtable					accessKeys				= new Hashtable();

	/***************************************************************************
	 * init ParameterAccessIdentifierHelper
	 * 
	 * @param sessionController
	 * @param httpSession
	 */
	public ParameterAccessIdentifierHelper(
		SessionController sessionController,
		HttpSession httpSession) {
		this.httpSession = httpSession;
		this.sessionController = sessionController;
	}

	/***************************************************************************
	 * <init> ParameterAccessIdentifierHelper
	 * 
	 * @throws Exception
	 */
	public void init() throws Exception {
		ClassObjectClientBean classObject =
			sessionController.getClassObject(
				ParameterAccessIdentifierClientBean.CLASS_NAME);
		SuperObjectClientBean[] accessIdentifiers =
			sessionController.getSuperObjectByAttribute(
				sessionController,
				GlobalObjectClientBean.NAME_ATTRIBUTE,
				null,
				false,
				classObject);
		Hashtable naSettings = sessionController.getNetworkAccessSettings();
		Object paiGroup = null;
		if (naSettings != null
			&& naSettings.containsKey("ParameterAccessIdentifierGroup")
			&& naSettings.get("ParameterAccessIdentifierGroup") != null) {
			paiGroup = naSettings.get("ParameterAccessIdentifierGroup");
			// A group given by name is resolved once and the resolved object is written back into
			// the settings, so later inits take the object as it is without another lookup.
			if (paiGroup instanceof String) {
				paiGroup =
					sessionController.getGroupByName((String) paiGroup);
				naSettings.remove("ParameterAccessIdentifierGroup");
				naSettings.put("ParameterAccessIdentifierGroup", paiGroup);
				sessionController.setNetworkAccessSettings(naSettings);
			} else if (!(paiGroup instanceof DirectoryObjectClientBean)) {
				paiGroup = null;
			}
		}
		if (accessIdentifiers != null) {
			int len = accessIdentifiers.length;
			for (int i = 0; i < len; i++) {
				ParameterAccessIdentifierClientBean paiBean =
					(ParameterAccessIdentifierClientBean) accessIdentifiers[i];
				String key = paiBean.getName();
				// With a group, a name is kept only when checkEffectiveAccess grants it for that
				// group; without a group, every name is kept.
				if (paiGroup != null) {
					if (paiBean.checkEffectiveAccess((DirectoryObjectClientBean) paiGroup,1L)) {
						accessKeys.put(key, key);
					} 
				} else {
					accessKeys.put(key, key);
				}
			}
		}
		
		// This is the last step, so a failure anywhere above leaves no half-filled helper on the
		// session.
		httpSession.setAttribute("ParameterAccessIdentifierHelper", this);
	}

	/***************************************************************************
	 * get ParameterAccessIdentifierHelper
	 * 
	 * @param httpSession
	 * @return
	 */
	public static ParameterAccessIdentifierHelper getInstance(HttpSession httpSession) {
		ParameterAccessIdentifierHelper paih = (ParameterAccessIdentifierHelper) httpSession.getAttribute("ParameterAccessIdentifierHelper");
		if (paih == null) {
			SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(httpSession);
			paih = new ParameterAccessIdentifierHelper(sessionController, httpSession);
			try {
				paih.init();
			} catch (Exception e) {
				e.printStackTrace(System.err);
				// The caller then receives null and nothing is kept on the session.
				paih = null;
			}
		}
		return paih;
	}

	/***************************************************************************
	 * get ParameterAccessIdentifierHelper
	 * 
	 * @param request
	 * @return
	 */
	public static ParameterAccessIdentifierHelper getInstance(HttpServletRequest request) {
		return getInstance(WebHelper.getSession(request));
	}

	/***************************************************************************
	 * returns whether the access key is available (true for null)
	 * 
	 * @param key
	 * @return
	 */
	public boolean getHasIdentifier(String key) {
		// A null key is treated as granted, while any other key must have been collected by init.
		if (key != null) {
			return accessKeys.containsKey(key);
		} 
		return true;
	}

}

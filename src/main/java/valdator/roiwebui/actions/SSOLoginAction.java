/*
 * Adds single sign-on to the login action by attaching an embedded session to the HTTP session and
 * to the WebContext, then delegating to LoginAction.execute. A stored embedded session is reused
 * only if both it and the outer session carry LoginUserName. Otherwise a sessionId parameter is
 * looked up in a GenericCache of DummyHttpSessions. If that also fails, the HTTP session is
 * emptied and a new dummy session is created and cached under a fresh random id. Web UI and client
 * logins use separate caches, chosen by loginIdent.
 */
package valdator.roiwebui.actions;

import valdator.commons.cache.GenericCache;
import valdator.roiwebui.actionforms.LoginActionForm;
import valdator.roiwebui.common.WebHelper;
import valdator.webcomponents.common.CustomHttpSession;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SSOLoginAction extends LoginAction {

	public static long uniqueId = 1000;

	private static final SecureRandom SSO_ID_RANDOM = new SecureRandom();

	/**
	 * The id is "SSO_" followed by 48 lowercase hex digits, two for each of 24 random bytes.
	 */
	private static String createSsoSessionId() {
		byte[] bytes = new byte[24];
		SSO_ID_RANDOM.nextBytes(bytes);
		StringBuffer sb = new StringBuffer("SSO_");
		for (int i = 0; i < bytes.length; i++) {
			// OR-ing with 0x100 and dropping the first digit keeps leading zeros: byte 0x0a gives
			// "10a", which becomes "0a".
			sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100)
					.substring(1));
		}
		return sb.toString();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		HttpSession session = request.getSession();
		HttpSession embeddedSession = (HttpSession) session
				.getAttribute("embeddedSession");

		LoginActionForm loginForm = (LoginActionForm) form;
		// The ident also names the cache, for example "GlobalSSOCache_isWebUI", so web and client
		// SSO sessions never share entries.
		String loginIdent = "isWebUI";
		if (!loginForm.getIsWebUI()) {
			loginIdent = "isClient";
		}
		request.setAttribute("loginIdent", loginIdent);
		loginForm.setLoginIdent(loginIdent);
		if (embeddedSession != null) {
			try {
				if (embeddedSession.getAttribute("LoginUserName") == null) {
					System.err
							.println("SSOLogin, something wrong here (1)");
					embeddedSession = null;
				}
			} catch (Exception sse) {
			}
			try {
				// An exception in this second check discards the embedded session, while one in
				// the first check leaves it as it is.
				if (session.getAttribute("LoginUserName") == null) {
					System.err
							.println("SSOLogin, something wrong here (2)");
					embeddedSession = null;
				}
			} catch (Exception sse) {
				embeddedSession = null;
			}
		}

		if (embeddedSession == null) {

			String sessionId = request.getParameter("sessionId");

			// The literal text "null", in any case, counts as no id.
			if (sessionId != null && sessionId.equalsIgnoreCase("null"))
				sessionId = null;

			embeddedSession = null;
			GenericCache gc = GenericCache.getInstance("GlobalSSOCache_"
					+ loginIdent);
			if (sessionId != null) {
				DummyHttpSession dummySession = (DummyHttpSession) gc
						.get(sessionId);

				if (dummySession != null) {
					boolean isInvalid = false;

					isInvalid = dummySession.getIsInvalid();
					// A cached session that is flagged invalid or has no LoginUserName is not
					// reused.
					if (isInvalid
							|| dummySession
									.getAttribute("LoginUserName") == null) {
						isInvalid = true;
						System.err
								.println("SSOLogin, something wrong here (3)");
					}

					if (!isInvalid) {
						embeddedSession = new CustomHttpSession(dummySession,
								session, true);
					} else {
						// The bad entry is removed, so later lookups with the same id find
						// nothing.
						gc.remove(sessionId);
					}
				}
			}

			if (embeddedSession == null) {

				// no usable SSO session: clear the current session and start a new one
				Enumeration enumer = session.getAttributeNames();
				// Names are gathered first so attributes are removed only after the enumeration is
				// finished.
				ArrayList al = new ArrayList();
				while (enumer.hasMoreElements()) {
					String name = (String) enumer.nextElement();
					al.add(name);

				}

				int size = al.size();
				for (int i = 0; i < size; i++) {
					String name = (String) al.get(i);
					System.err.println("Invalid session, removing attribute: "
							+ name);
					session.removeAttribute(name);

				}

				DummyHttpSession dummySession = new DummyHttpSession();
				embeddedSession = new CustomHttpSession(dummySession, session,
						false);
				String ssoSessionId = createSsoSessionId();

				// The new dummy session is cached under the fresh id, and the id is also stored on
				// the embedded session as "ssoSessionId".
				gc.put(ssoSessionId, dummySession);
				embeddedSession.setAttribute("ssoSessionId", ssoSessionId);
			}

			if (embeddedSession != null)
				session.setAttribute("embeddedSession", embeddedSession);
		}

		WebContext wc = WebContext.getInstance(request);
		wc.setHttpSession(embeddedSession);

		// Client logins get a fixed mandator "winclient" and module info "ClientRoiWebUILogin"
		// before the parent login runs.
		if(!loginForm.getIsWebUI())
		{
			loginForm.setGlobalMandator("winclient");
			loginForm.setModuleInfo("ClientRoiWebUILogin");	
		}

		if (!loginForm.getIsWebUI()) {
			WebHelper.getSession(request).setAttribute("ClientIntegration",
					"true");
		}
		// The embedded session is already set on the WebContext, so the parent login works against
		// it.
		return super.execute(mapping, form, request, response);

	}

}

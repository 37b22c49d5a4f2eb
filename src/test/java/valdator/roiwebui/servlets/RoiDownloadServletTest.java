package valdator.roiwebui.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.webcomponents.common.DummyHttpSession;

class RoiDownloadServletTest {

	/** /files/&lt;full path&gt;, as the browser sends a name with a space: the document is looked up by its name. */
	@Test
	void aFullPathIsLookedUpDecoded() throws Exception {
		String[] lookedUp = new String[1];
		HttpSession session = new DummyHttpSession();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session
						: m.getName().equals("getContextPath") ? "/roiwebui"
						: m.getName().equals("getServletPath") ? "/files"
						: m.getName().equals("getRequestURI") ? "/roiwebui/files/Home/roi/my%20notes.txt" : null);
		RoiWebUILogin login = new RoiWebUILogin();
		login.init(request, new SessionController(null) {
			public GlobalObjectClientBean findGlobalObjectByPath(String fullPath) {
				lookedUp[0] = fullPath;
				return null;
			}
		});
		session.setAttribute(RoiWebUILogin.class.getName(), login);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, m, a) -> null);
		new RoiDownloadServlet().doGet(request, response);
		assertEquals("/Home/roi/my notes.txt", lookedUp[0]);
	}
}

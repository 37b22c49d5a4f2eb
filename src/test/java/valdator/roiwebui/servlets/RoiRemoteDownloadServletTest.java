package valdator.roiwebui.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.activemq.broker.BrokerService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.Test;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManagerBean;
import valdator.roi.interfaces.webservices.server.NgFSWebServiceTest;
import valdator.roi.server.RoiServer;
import valdator.webcomponents.common.DummyHttpSession;

/**
 * Needs the database that scripts/database.sh builds and the installers fill (skipped when it cannot
 * be reached): /remotefiles logs in at the server of the document (through its SOAP service) with
 * the user and the password of the web UI's session, here the administrator of the first data.
 */
public class RoiRemoteDownloadServletTest {

	@Test
	void theSessionsUserLogsInAtTheServerOfTheDocument() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		Server server = NgFSWebServiceTest.startRouter(new ServletContextHandler(ServletContextHandler.SESSIONS));
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			LoginRequestBean login = new LoginRequestBean();
			login.setUserName(sessionController.getLoginUser().getName());
			login.setPassWord(sessionController.getCredential().getPassWord());
			DynaWebservicesCall call = new DynaWebservicesCall("http://localhost:"
					+ ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/dynawebservices/call");
			LoginResponseBean answer = call.login(null, login);
			assertNull(answer.getErrorKey(), answer.getLogError());
			assertTrue(answer.getConnected());
			call.logout(answer.getWsSessionId(), new LogoutRequestBean());
			sessionController.disconnect();
		} finally {
			server.stop();
			broker.stop();
		}
	}

	/**
	 * A RoiException that has a text (the login of a locked user) ends on the error page, with the
	 * text in the session.
	 */
	@Test
	void aLockedUserEndsOnTheErrorPageWithItsText() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			// a hard-locked user
			UserManagerBean locked = new UserManagerBean();
			locked.setUserName("locked" + System.currentTimeMillis());
			locked.setPassWord("lockedPassWord");
			locked.setLockstate("" + GlobalObjectClientBean.LOCKSTATE_HARDLOCK);
			locked.setMetaDbGroupPath("SystemUser");
			locked.setDestinationFolder("/valdator/roi/Administration/User");
			sessionController.createUser(locked);
			sessionController.disconnect();

			DummyHttpSession session = new DummyHttpSession();
			Hashtable parameters = new Hashtable();
			parameters.put("userName", locked.getUserName());
			parameters.put("passWord", "lockedPassWord");
			String[] redirect = new String[1];
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session
							: m.getName().equals("getLocale") ? Locale.ENGLISH
							: m.getName().equals("getParameter") ? parameters.get(a[0]) : null);
			HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletResponse.class }, (p, m, a) -> m.getName().equals("sendRedirect") ? redirect[0] = (String) a[0] : null);
			new RoiRemoteDownloadServlet().doGet(request, response);
			assertTrue(new File("src/main/webapp" + redirect[0].substring("/roiwebui".length())).isFile(), redirect[0]);
			assertEquals("The user is locked.", session.getAttribute("ErrorPageErrorMessage"));
		} finally {
			broker.stop();
		}
	}
}

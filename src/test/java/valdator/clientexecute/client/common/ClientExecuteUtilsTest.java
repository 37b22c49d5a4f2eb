package valdator.clientexecute.client.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.activemq.broker.BrokerService;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.Test;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.interfaces.webservices.server.NgFSWebServiceTest;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.actions.SSOLoginAction;

/**
 * The client execution server reads the MetaDb of its user's server under the user's web-service
 * session (StaticNgOsService's login and MetaDb reads), as the server's MetaDb holds it (needs the
 * database that scripts/database.sh builds on this machine; skipped when it cannot be reached).
 * Its single sign-on sends the browser to the web UI's single sign-on action, whose forwards lead
 * to the module's pages.
 */
class ClientExecuteUtilsTest {

	@Test
	void readsTheMetaDbOfTheServerUnderTheWebServiceSession() throws Throwable {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		Server soap = NgFSWebServiceTest.startRouter(new ServletContextHandler(ServletContextHandler.SESSIONS));
		try {
			SessionCacheBean scb = new SessionCacheBean();
			scb.setServer("http://127.0.0.1:" + ((ServerConnector) soap.getConnectors()[0]).getLocalPort());
			LoginRequestBean login = new LoginRequestBean();
			login.setUserName("roi");
			login.setPassWord("roi");
			scb.setWsSessionId(new DynaWebservicesCall(scb.getServer() + "/dynawebservices/call").login(null, login).getWsSessionId());

			MetaDb metaDb = new ClientExecuteUtils().getMetaDbInstance(scb);
			assertEquals("localhost", metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/mail/MailserverHostaddress")[0]);
			assertTrue(Arrays.asList(metaDb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/roi/control")).contains("mail"));
		} finally {
			soap.stop();
			broker.stop();
		}
	}

	@Test
	void theSingleSignOnAddressIsTheWebUIsSingleSignOnAction() throws Exception {
		SessionCacheBean scb = new SessionCacheBean();
		scb.setServer("http://roi.example");
		scb.setUserName("roi");
		Matcher url = Pattern.compile("http://roi.example/roiwebui(/\\w+)(/\\w+)\\.do\\?userName=roi&").matcher(new ClientExecuteUtils().getSSOPortalUrl(scb));
		assertTrue(url.lookingAt(), url.toString());
		// the module's configuration as the web UI's ActionServlet reads it (web.xml's config/roiwebui_module)
		Object web = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServletConfig.class, ServletContext.class },
				(proxy, method, args) -> method.getName().equals("getResource") ? new File("src/main/webapp" + args[0]).toURI().toURL() : null);
		ModuleConfig module = new ActionServlet() {
			public ServletConfig getServletConfig() {
				return (ServletConfig) web;
			}

			public ServletContext getServletContext() {
				return (ServletContext) web;
			}

			ModuleConfig read(String prefix) throws ServletException {
				return initModuleConfig(prefix, "/WEB-INF/struts-config-roiwebui.xml");
			}
		}.read(url.group(1));
		ActionConfig action = module.findActionConfig(url.group(2));
		assertEquals(SSOLoginAction.class.getName(), action.getType());
		for (ForwardConfig forward : action.findForwardConfigs()) {
			assertTrue(new File("src/main/webapp" + url.group(1) + forward.getPath()).isFile(), forward.getPath());
		}
	}
}

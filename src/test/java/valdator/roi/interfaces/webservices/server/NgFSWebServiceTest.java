package valdator.roi.interfaces.webservices.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;

import org.apache.activemq.broker.BrokerService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

import valdator.agceptit.dynawebservices.server.soap.config.DynaConfigManager;
import valdator.agceptit.dynawebservices.server.soap.config.StaticProviders;
import valdator.agceptit.dynawebservices.server.soap.servlets.CustomRPCRouterServlet;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LogoutRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.BeginTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.EndTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.roi.interfaces.webservices.server.common.WebServiceTransactionHandler;
import valdator.roi.server.RoiServer;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * NgFSWebService is deployed at the SOAP router as a static provider. A request that names a
 * transaction runs only inside that transaction: one the session has not begun (or that has
 * ended) is refused before the service runs, and the answer carries the session to go on with.
 */
public class NgFSWebServiceTest {

	@Test
	void aRequestInAnUnknownTransactionIsRefused() throws Exception {
		assertEquals(NgFSWebService.class.getName(), new StaticProviders().getStaticProvider("urn:NgFSWebService").getProviderClass());
		Server server = startRouter(new ServletContextHandler(ServletContextHandler.SESSIONS));
		try {
			String url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/dynawebservices/call";
			WebServiceUtils wsu = new WebServiceUtils();

			LoginRequestBean login = new LoginRequestBean();
			// text outside ASCII: the router's rewritten body must keep its full length
			login.setUserName("M\u00fcller");
			login.setTransactionId("WSTID_unknown");
			LoginResponseBean resp = (LoginResponseBean) wsu.callWebService(null, url, login, "NgFSWebService", "login",
					LoginResponseBean.class);
			assertEquals(WebServiceErrorKeys.TRANSACTION_INVALID, resp.getErrorKey(), resp.getLogError());
			assertNotNull(resp.getWsSessionId());

			EndTransactionRequestBean end = new EndTransactionRequestBean();
			end.setTransactionId("WSTID_unknown");
			TransactionResponseBean endResp = (TransactionResponseBean) wsu.callWebService(resp.getWsSessionId(), url, end,
					"NgFSWebService", "endTransaction", TransactionResponseBean.class);
			assertEquals(WebServiceErrorKeys.TRANSACTION_INVALID, endResp.getErrorKey());
			assertEquals(resp.getWsSessionId(), endResp.getWsSessionId());
		} finally {
			server.stop();
		}
	}

	/**
	 * After a logout, a login in the same session checks the password again.
	 */
	@Test
	void aLoginAfterTheLogoutNeedsTheRightPassword() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		Server server = startRouter(new ServletContextHandler(ServletContextHandler.SESSIONS));
		try {
			String url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/dynawebservices/call";
			WebServiceUtils wsu = new WebServiceUtils();
			LoginRequestBean login = new LoginRequestBean();
			login.setUserName(new RoiProperties().getRoiSystemUser());
			login.setPassWord(new RoiProperties().getRoiSystemPassword());
			LoginResponseBean resp = (LoginResponseBean) wsu.callWebService(null, url, login, "NgFSWebService", "login", LoginResponseBean.class);
			assertTrue(resp.getConnected(), resp.getLogError());
			wsu.callWebService(resp.getWsSessionId(), url, new LogoutRequestBean(), "NgFSWebService", "logout", BaseResponseBean.class);

			login.setPassWord("wrong" + login.getPassWord());
			LoginResponseBean again = (LoginResponseBean) wsu.callWebService(resp.getWsSessionId(), url, login, "NgFSWebService", "login",
					LoginResponseBean.class);
			assertEquals(resp.getWsSessionId(), again.getWsSessionId());
			assertFalse(again.getConnected());
		} finally {
			server.stop();
			broker.stop();
		}
	}

	/**
	 * A call that reaches the transaction as its idle time runs out (with 100 ms, any call) comes
	 * back when the transaction is rolled back.
	 */
	@Test
	void aCallAtTheTransactionTimeoutComesBack() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			BeginTransactionRequestBean begin = new BeginTransactionRequestBean();
			begin.setTransactionTimeout(100);
			WebServiceTransactionHandler wth = WebServiceTransactionHandler.beginTransaction(begin, "WSTID_timeout");
			while (!wth.isTransactionValid() && wth.isAlive()) {
				Thread.sleep(1);
			}
			Thread.sleep(30);
			Thread call = new Thread(() -> {
				try {
					WebServiceTransactionHandler.runService("logout", new LogoutRequestBean(), wth);
				} catch (Exception e) {
				}
			});
			call.setDaemon(true);
			call.start();
			call.join(5000);
			assertFalse(call.isAlive());
		} finally {
			broker.stop();
		}
	}

	/**
	 * Serves the SOAP router at /dynawebservices/call of the context, as the start does, on a port
	 * of this machine (also for the tests of other parts).
	 */
	public static Server startRouter(ServletContextHandler context) throws Exception {
		File config = File.createTempFile("soap", ".xml");
		config.deleteOnExit();
		FileWriter w = new FileWriter(config);
		w.write("<soapServer><configManager value=\"" + DynaConfigManager.class.getName() + "\"/></soapServer>");
		w.close();
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletHolder router = new ServletHolder(new CustomRPCRouterServlet());
		router.setInitParameter("ConfigFile", config.getAbsolutePath());
		context.addServlet(router, "/dynawebservices/call");
		server.setHandler(context);
		server.start();
		return server;
	}
}

package valdator.clientexecute.client.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.apache.activemq.broker.BrokerService;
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

/**
 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
 * reached): the client execution server reads the MetaDb of its user's server under the user's
 * web-service session (StaticNgOsService's login and MetaDb reads), as the server's MetaDb holds it.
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
}

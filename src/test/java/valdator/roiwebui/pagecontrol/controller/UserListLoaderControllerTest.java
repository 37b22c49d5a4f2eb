package valdator.roiwebui.pagecontrol.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import container.ejb.EjbContainer;
import container.naming.MemoryContextFactory;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;
import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.xmlcontroller.XmlController;

/**
 * Needs the database that scripts/database.sh builds and the installers fill (skipped when it cannot
 * be reached): the portal menu's user list (parameter.area.User) hands the user list page the
 * folder of its area, as the file lists get theirs, so that the list has a folder to show.
 */
public class UserListLoaderControllerTest {

	/**
	 * A request of the session logged in as sessionController, with the given attributes, as the
	 * web UI's configuration needs one (also for the tests of other screens).
	 */
	public static HttpServletRequest request(SessionController sessionController, final Hashtable requestAttributes) {
		final Hashtable sessionAttributes = new Hashtable();
		HttpSession session = (HttpSession) Proxy.newProxyInstance(UserListLoaderControllerTest.class.getClassLoader(),
				new Class[] { HttpSession.class }, (p, m, a) -> m.getName().equals("getAttribute") ? sessionAttributes.get(a[0])
						: m.getName().equals("setAttribute") ? sessionAttributes.put(a[0], a[1]) : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(UserListLoaderControllerTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session
						: m.getName().equals("getLocale") ? Locale.ENGLISH
						: m.getName().equals("getAttribute") ? requestAttributes.get(a[0])
						: m.getName().equals("setAttribute") ? requestAttributes.put(a[0], a[1]) : null);
		WebSessionHelper.setSessionController(request, sessionController);
		// a configuration that another test loaded section by section is loaded anew and whole
		XmlController.killCache();
		return request;
	}

	@Test
	void theUserListOpensTheFolderOfItsArea() throws Exception {
		Properties settings = RoiServer.loadSettings();
		try {
			DriverManager.getConnection(settings.getProperty("roi.db.url"), settings.getProperty("roi.db.user"),
					settings.getProperty("roi.db.password")).close();
		} catch (Exception e) {
			assumeTrue(false, "database not reachable: " + settings.getProperty("roi.db.url"));
		}
		System.setProperty("jboss.server.home.dir",
				new File(getClass().getClassLoader().getResource("server").toURI()).getPath());
		settings.setProperty("roi.jms.connector", "");
		BrokerService broker = RoiServer.startBroker(settings);
		try {
			RoiServer.bindResources(MemoryContextFactory.getRoot(), settings);
			new EjbContainer(MemoryContextFactory.getRoot()).deploy(RoiServer.DEPLOYMENT);
			EJBHomeHolder.ejbHomeHolder = null;
			CredentialObject credential = new CredentialObject();
			credential.setUserName("roi");
			credential.setPassWord("roi");
			credential.setModulInfo("UserListLoaderControllerTest");
			SessionController sessionController = SessionController.connect(credential);

			Hashtable requestAttributes = new Hashtable();
			HttpServletRequest request = request(sessionController, requestAttributes);

			new ExecuteAction().execute(null, new ExecuteActionForm(), request, "parameter.area.User");

			TabLoaderActionForm tab = (TabLoaderActionForm) requestAttributes.get("TabLoaderActionForm");
			String systemUsers = sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User/SystemUser").getId().toString();
			assertTrue(tab.getUrlParameters().contains("&folderId=" + systemUsers), tab.getUrlParameters());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

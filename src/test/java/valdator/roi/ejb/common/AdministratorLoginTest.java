package valdator.roi.ejb.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import container.ejb.EjbContainer;
import container.naming.MemoryContextFactory;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.server.RoiServer;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

/**
 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
 * reached): the container is set up as the start does, then the administrator of a fresh system
 * logs in and lists the root folder, and a user that the administrator creates logs in, also one
 * whose password is kept in the LDAP directory.
 */
public class AdministratorLoginTest {

	@Test
	public void administratorLogsInAndListsTheRootFolder() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = startContainerOnReachableDatabase(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());

			assertNotNull(sessionController);
			assertEquals("roi", sessionController.getLoginUser().getName());
			assertTrue(sessionController.isAdminEnabled());
			GlobalObjectClientBean[] items = sessionController.getRootFolder().getItems();
			List names = new ArrayList();
			for (int i = 0; items != null && i < items.length; i++) {
				names.add(items[i].getName());
			}
			assertTrue(names.contains("Administration"), "root folder holds " + names);
			assertTrue(names.contains("Home"), "root folder holds " + names);
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	/**
	 * A user that the administrator creates logs in.
	 */
	@Test
	public void createdUserLogsIn() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = startContainerOnReachableDatabase(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			String userName = "user" + System.currentTimeMillis();
			createUser(sessionController, userName, "roi");
			sessionController.disconnect();

			SessionController userSession = login(userName, "welcome");
			assertEquals(userName, userSession.getLoginUser().getName());
			userSession.disconnect();
		} finally {
			broker.stop();
		}
	}

	/**
	 * The guest of the first data logs in as the web UI and FTP log in: its password is read
	 * through the credential manager's access check, which lets a user read its own user object
	 * and its creator. Its resolved level on a Public object (the root folder, as the web UI's tree
	 * resolves it) grants reading, so it logs in again after that.
	 */
	@Test
	public void guestOfTheFirstDataLogsIn() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = startContainerOnReachableDatabase(settings);
		try {
			SessionController guestSession = login("guest", "welcome");
			assertEquals("guest", guestSession.getLoginUser().getName());
			assertTrue(guestSession.getRootFolder().checkEffectiveAccess(AccessLevel.ACCESSLEVEL_DISCOVER | AccessLevel.ACCESSLEVEL_GET_CONTENT));
			guestSession.disconnect();
			guestSession = login("guest", "welcome");
			guestSession.disconnect();
		} finally {
			broker.stop();
		}
	}

	/**
	 * A user of the credential manager "ldap" (the directory of scripts/slapd.sh; skipped when it
	 * cannot be reached) logs in with the password kept in the directory, is refused with another
	 * one, and after a password change logs in with the new password only.
	 */
	@Test
	public void ldapUserLogsInWithThePasswordOfTheDirectory() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = startContainerOnReachableDatabase(settings);
		try {
			CredentialConfig config = BaseCredentialManager.getCredentialConfig("ldap");
			assumeTrue(directoryReachable(config), "directory not reachable: " + config.getParameters().get("url"));
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			String userName = "ldap" + System.currentTimeMillis();
			createUser(sessionController, userName, "ldap");

			login(userName, "welcome").disconnect();
			assertThrows(Exception.class, () -> login(userName, "wrong"));

			sessionController.getSystemSessionRemote().changePassword(sessionController, userName, "changed", null);
			sessionController.disconnect();
			login(userName, "changed").disconnect();
			assertThrows(Exception.class, () -> login(userName, "welcome"));
		} finally {
			broker.stop();
		}
	}

	/**
	 * A file's edit mask saves as the web UI does (GenericEditMaskSaveAction's transaction around
	 * FileObjectMainTabSaveAction's facade): a committed save reaches the database; a save whose
	 * transaction is rolled back (a later tab failing) leaves the database and the beans as they
	 * were, so the file is not shown with the name that was never stored.
	 */
	@Test
	public void fileSaveIsStoredOrRolledBackWhole() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = startContainerOnReachableDatabase(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			// a file of its own in the administrator's home folder
			FileObjectSessionFacade create = new FileObjectSessionFacade(sessionController);
			create.setWithTransaction(true);
			create.setDestinationFolder(sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder());
			create.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "file" + System.currentTimeMillis());
			Long fileId = create.create().getId();
			String stored = "saved" + System.currentTimeMillis();
			saveFile(sessionController, fileId, stored, true);
			assertEquals(stored, storedName(settings, fileId));

			saveFile(sessionController, fileId, "rolledBack" + System.currentTimeMillis(), false);
			assertEquals(stored, storedName(settings, fileId));
			assertEquals(stored, sessionController.getGlobalObjectById(fileId).getName());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	/**
	 * Creates a user with the password "welcome" as the installer does (SessionController.createUser:
	 * the system session hands an admin clone of the session to UserManager).
	 */
	private static void createUser(SessionController sessionController, String userName, String credentialManager) throws Exception {
		UserManagerBean userManagerBean = new UserManagerBean();
		userManagerBean.setCredentialManager(credentialManager);
		userManagerBean.setUserName(userName);
		userManagerBean.setAdminEnabled(new Boolean(false));
		userManagerBean.setPassWord("welcome");
		userManagerBean.setGivenName("Test");
		userManagerBean.setFamilyName("User");
		userManagerBean.setMetaDbGroupPath("SystemUser");
		userManagerBean.setDestinationFolder("/valdator/roi/Administration/User");
		assertEquals(userName, sessionController.createUser(userManagerBean).getName());
	}

	private static void saveFile(SessionController sessionController, Long fileId, String name, boolean commit) throws Exception {
		RoiTransactionHandler rth = new RoiTransactionHandler();
		rth.begin();
		FileObjectSessionFacade facade = new FileObjectSessionFacade(sessionController);
		facade.setWithTransaction(true);
		FileObjectClientBean file = (FileObjectClientBean) sessionController.getGlobalObjectById(fileId);
		facade.setGlobalObject(file);
		facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		facade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, "description of " + name);
		facade.setAttribute(FileObjectClientBean.FORMATOBJECT_ATTRIBUTE, file.getFormat());
		facade.update();
		if (commit) {
			rth.end();
		} else {
			rth.abort();
		}
	}

	private static String storedName(Properties settings, Long id) throws Exception {
		Connection connection = DriverManager.getConnection(settings.getProperty("roi.db.url"),
				settings.getProperty("roi.db.user"), settings.getProperty("roi.db.password"));
		try {
			PreparedStatement statement = connection.prepareStatement("select NAME from GLOBALOBJECT where ID=?");
			statement.setLong(1, id.longValue());
			ResultSet result = statement.executeQuery();
			result.next();
			return result.getString(1);
		} finally {
			connection.close();
		}
	}

	/**
	 * Skips the test when the database of the settings cannot be reached, else sets the container
	 * up as startContainer does.
	 */
	public static BrokerService startContainerOnReachableDatabase(Properties settings) throws Exception {
		assumeTrue(databaseReachable(settings), "database not reachable: " + settings.getProperty("roi.db.url"));
		return startContainer(settings);
	}

	/**
	 * Sets the container up as the start does (also for the tests of other parts that need it).
	 */
	public static BrokerService startContainer(Properties settings) throws Exception {
		// the credential configuration lies under the server's home folder
		System.setProperty("jboss.server.home.dir",
				new File(AdministratorLoginTest.class.getClassLoader().getResource("server").toURI()).getPath());
		settings.setProperty("roi.jms.connector", "");
		BrokerService broker = RoiServer.startBroker(settings);
		Context context = MemoryContextFactory.getRoot();
		RoiServer.bindResources(context, settings);
		new EjbContainer(context).deploy(RoiServer.DEPLOYMENT);
		// homes looked up before (by other tests in this JVM) are looked up anew
		EJBHomeHolder.ejbHomeHolder = null;
		return broker;
	}

	public static SessionController login(String userName, String passWord) throws Exception {
		CredentialObject credential = new CredentialObject();
		credential.setUserName(userName);
		credential.setPassWord(passWord);
		credential.setModulInfo("AdministratorLoginTest");
		return SessionController.connect(credential);
	}

	private static boolean directoryReachable(CredentialConfig config) {
		try {
			new LDapCredentialManager().getConnection(config).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean databaseReachable(Properties settings) {
		try {
			Connection connection = DriverManager.getConnection(settings.getProperty("roi.db.url"),
					settings.getProperty("roi.db.user"), settings.getProperty("roi.db.password"));
			connection.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

package valdator.roi.timephasedaction.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;

/**
 * Needs the database with the installers' setup data (skipped when it cannot be reached): the
 * timephased-action cron's search carries out a MoveTo action once its date has passed and the
 * object has been left alone for ten seconds, and not before; a folder's SetTimePhasedAction gives
 * the files below it that are old enough the MoveTo action.
 */
class TimePhasedActionUtilsTest {

	@Test
	void anActionRunsOnlyWhenItsDateHasPassedAndItsObjectIsNoLongerBeingChanged() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = AdministratorLoginTest.login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			String folder = "/tpa" + System.currentTimeMillis();
			String home = sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath();
			FolderObjectClientBean target = new RoiFileSystem(sessionController).createFullpath(home + folder);
			long now = System.currentTimeMillis();
			fileWithMoveTo(sessionController, target, "due", now - 60000);
			fileWithMoveTo(sessionController, target, "later", now + 3600000);
			// an object changed in the last ten seconds is left for a later run
			Thread.sleep(11000);
			fileWithMoveTo(sessionController, target, "justChanged", now - 60000);

			new TimePhasedActionUtils().findAndRunAction(sessionController, "MoveTo");

			// MoveTo's setup data: from below /Home to the same folders below /Archive
			String archive = "/Archive" + home.substring("/Home".length()) + folder;
			assertNotNull(sessionController.findGlobalObjectByPath(archive + "/due"));
			assertNull(sessionController.findGlobalObjectByPath(home + folder + "/due"));
			assertNotNull(sessionController.findGlobalObjectByPath(home + folder + "/later"));
			assertNotNull(sessionController.findGlobalObjectByPath(home + folder + "/justChanged"));
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	@Test
	void aFolderWithSetTimePhasedActionGivesTheFilesBelowItThatAreOldEnoughMoveTo() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = AdministratorLoginTest.login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			String home = sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath();
			FolderObjectClientBean folder = new RoiFileSystem(sessionController).createFullpath(home + "/stpa" + System.currentTimeMillis());
			// the setup data: MoveTo 30 days after the creation date
			GlobalObjectClientBean old = file(sessionController, folder, "old", System.currentTimeMillis() - 31L * 24 * 3600000);
			GlobalObjectClientBean young = file(sessionController, folder, "young", System.currentTimeMillis() - 29L * 24 * 3600000);
			setAction(sessionController, folder, "SetTimePhasedAction", System.currentTimeMillis() - 60000);
			Thread.sleep(11000);

			new TimePhasedActionUtils().findAndRunAction(sessionController, "SetTimePhasedAction");

			assertEquals("MoveTo", sessionController.getGlobalObjectById(old.getId()).getTimePhasedAction());
			assertNotEquals("MoveTo", sessionController.getGlobalObjectById(young.getId()).getTimePhasedAction());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	/** A file created at the given time. */
	private static GlobalObjectClientBean file(SessionController sessionController, FolderObjectClientBean folder, String name, long created) throws Exception {
		FileObjectSessionFacade create = new FileObjectSessionFacade(sessionController);
		create.setWithTransaction(true);
		create.setDestinationFolder(folder);
		create.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		create.setAttribute(GlobalObjectClientBean.CREATEDATE_ATTRIBUTE, new Date(created));
		return create.create();
	}

	/** A file whose MoveTo action falls due at the given time, set as the web UI's mask sets it. */
	private static void fileWithMoveTo(SessionController sessionController, FolderObjectClientBean folder, String name, long due) throws Exception {
		FileObjectSessionFacade create = new FileObjectSessionFacade(sessionController);
		create.setWithTransaction(true);
		create.setDestinationFolder(folder);
		create.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		setAction(sessionController, create.create(), "MoveTo", due);
	}

	/** Gives the object the action, falling due at the given time. */
	private static void setAction(SessionController sessionController, GlobalObjectClientBean object, String action, long due) throws Exception {
		GlobalObjectSessionFacade update = new GlobalObjectSessionFacade(sessionController);
		update.setWithTransaction(true);
		update.setGlobalObject(object);
		update.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTION_ATTRIBUTE, action);
		update.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE, new Date(due));
		update.update();
	}
}

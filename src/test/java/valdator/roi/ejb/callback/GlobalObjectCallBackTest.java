package valdator.roi.ejb.callback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

class GlobalObjectCallBackTest {

	/**
	 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
	 * reached): a file that the administrator makes in guest's MyFiles, a folder of the ACL Private,
	 * gets the folder's owner, so guest finds it.
	 */
	@Test
	void aFileMadeInAnotherUsersPrivateFolderGetsTheFoldersOwner() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			RoiProperties properties = new RoiProperties();
			SessionController roi = AdministratorLoginTest.login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			FileObjectSessionFacade create = new FileObjectSessionFacade(roi);
			create.setWithTransaction(true);
			create.setDestinationFolder((FolderObjectClientBean) roi.findGlobalObjectByPath("/Home/guest/MyFiles"));
			String name = "file" + System.currentTimeMillis();
			create.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
			assertEquals("guest", create.create().getOwner().getName());
			roi.disconnect();

			SessionController guest = AdministratorLoginTest.login("guest", "welcome");
			assertNotNull(guest.findGlobalObjectByPath("/Home/guest/MyFiles/" + name));
			guest.disconnect();
		} finally {
			broker.stop();
		}
	}
}

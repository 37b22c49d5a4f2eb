package valdator.roiwebui.clipboard.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.pagecontrol.controller.UserListLoaderControllerTest;

/**
 * Needs the database that scripts/database.sh builds (skipped when it cannot be reached): what
 * Copy puts on the clipboards of the Users list's area (ClipBoardCopyAction) is what Paste into a
 * group or a role takes from the clipboards of its area (a group's is none); so are the addresses
 * copied in an address book and pasted into a mailing list (ClipBoardPasteIntoMailingListAction).
 */
class ClipBoardHelperTest {

	@Test
	void usersCopiedInTheUsersListArePastedIntoAGroup() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			ClipBoardHelper helper = new ClipBoardHelper(UserListLoaderControllerTest.request(sessionController, new Hashtable()));
			helper.addToCopyClipBoard(sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User/SystemUser"),
					new ClipBoardItemBean());
			// the world group of the first data
			assertEquals(1, helper.getPasteClipBoard(sessionController.getGlobalObjectById(new Long(999))).size());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	@Test
	void addressesCopiedInAnAddressBookArePastedIntoAMailingList() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			ClipBoardHelper helper = new ClipBoardHelper(UserListLoaderControllerTest.request(sessionController, new Hashtable()));
			// the area that D4wAddressBookMainTabSaveAction gives an address book
			helper.addToCopyClipBoard(new FolderObjectClientBean() {
				public String getAreaName() {
					return "AddressBook";
				}
			}, new ClipBoardItemBean());
			assertEquals(1, helper.getPasteClipBoard("AddressMailingList").size());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

package valdator.roi.sessionfacade.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GroupMemberRelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roi.server.RoiServer;

/**
 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
 * reached): a group is created in the groups' folder as the group mask does, and a second group
 * of the same name is refused.
 */
public class DirectoryGroupObjectSessionFacadeTest {

	@Test
	public void aGroupNameIsTakenOnce() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			String name = "group" + System.currentTimeMillis();
			assertEquals(name, createGroup(sessionController, name).getName());
			RoiException refused = assertThrows(RoiException.class, () -> createGroup(sessionController, name));
			assertEquals("valdator.roi.remote.exception.GroupAlreadyExists", refused.getErrorKey());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	@Test
	public void aGroupAmongItsOwnMembersIsExpandedOnce() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) createGroup(sessionController, "self" + System.currentTimeMillis());
			GroupMemberRelationObjectClientBeanDefinition member = new GroupMemberRelationObjectClientBeanDefinition(sessionController);
			member.setSystemOption("CheckForCycle", "false");
			group.addRelationship(group, member);
			assertEquals(1, group.getAllMembers().length);
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	private static GlobalObjectClientBean createGroup(SessionController sessionController, String name) throws Exception {
		DirectoryGroupObjectSessionFacade facade = new DirectoryGroupObjectSessionFacade(sessionController);
		facade.setWithTransaction(true);
		facade.setDestinationFolder((FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Administration/Group"));
		facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		return facade.create();
	}
}

package valdator.desk4web.forum.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.desk4web.forum.sessionfacade.beans.D4wForumSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;

/**
 * Needs the database (skipped when it cannot be reached): the updater run from its main() gives
 * a forum whose name lacks ".txt" that ending, and the rename stays.
 */
class TestUpdateApplicationForumVersion_4_1_3Test {

	@Test
	void theUpdaterKeepsTheRename() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			String name = "D4WFORUM_" + (1000000 + System.currentTimeMillis() % 9000000);
			D4wForumSessionFacade facade = new D4wForumSessionFacade(sessionController);
			facade.setDestinationFolder((FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Home/roi"));
			facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
			Long id = facade.create().getId();

			TestUpdateApplicationForumVersion_4_1_3.main(new String[0]);

			Connection connection = DriverManager.getConnection(settings.getProperty("roi.db.url"),
					settings.getProperty("roi.db.user"), settings.getProperty("roi.db.password"));
			try {
				PreparedStatement pstmt = connection.prepareStatement("select NAME from globalobject where ID=?");
				pstmt.setLong(1, id.longValue());
				ResultSet rs = pstmt.executeQuery();
				rs.next();
				assertEquals(name + ".txt", rs.getString(1));
			} finally {
				connection.close();
			}
		} finally {
			broker.stop();
		}
	}
}

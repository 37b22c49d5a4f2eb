package valdator.desk4web.address.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.desk4web.address.sessionfacade.beans.D4wAddressMailingListSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.MailSearchBean;
import valdator.roi.ejb.common.MailSearchUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;

/**
 * Needs the database that scripts/database.sh builds and the installers fill (skipped when it
 * cannot be reached): the recipient search finds a mailing list by its name, under the address
 * that the mail mask expands to the list's members.
 */
public class MailSearchMailingListImplTest {

	@Test
	public void theRecipientSearchFindsAMailingList() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			String name = "list" + System.currentTimeMillis();
			D4wAddressMailingListSessionFacade facade = new D4wAddressMailingListSessionFacade(sessionController);
			facade.setWithTransaction(true);
			facade.setDestinationFolder((FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Address"));
			facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
			Long id = facade.create().getId();
			ArrayList found = new MailSearchUtils(sessionController).getMailAddresse(name);
			assertEquals(1, found.size());
			assertEquals("TextKey:valdator.desk4web.address.mailsearch.Mailinglist:@" + id + ".list", ((MailSearchBean) found.get(0)).getMailAddress());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

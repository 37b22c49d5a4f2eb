package valdator.roiwebui.pagecontrol.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;

/**
 * Needs the database that scripts/database.sh builds (skipped when it cannot be reached): the Mail
 * menu's Reply (parameter.mail.Reply) opens the mail mask for the ticked mail with the action that
 * MailObjectMainTabLoadAction fills as a reply.
 */
class MailReplyTest {

	@Test
	void replyOpensTheMailMaskOfTheTickedMailAsAReply() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			Hashtable requestAttributes = new Hashtable();
			ExecuteActionForm form = new ExecuteActionForm();
			form.setP(new String[] { "objectIds||10023", "folderId||10021" });
			new ExecuteAction().execute(null, form, UserListLoaderControllerTest.request(sessionController, requestAttributes),
					"parameter.mail.Reply");

			TabLoaderActionForm tab = (TabLoaderActionForm) requestAttributes.get("TabLoaderActionForm");
			assertEquals("/roiwebui_module/genericEditMaskLoadAction.do?editMaskName=MailObject&attribute(action)=reply", tab.getSubPage());
			assertTrue(tab.getUrlParameters().contains("objectIds=10023"), tab.getUrlParameters());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

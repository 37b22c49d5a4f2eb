package valdator.roiwebui.pagecontrol.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.activemq.broker.BrokerService;
import org.apache.struts.action.ActionForward;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.actionforms.MessageTabActionForm;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.OpenRemoteDocumentActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;

/**
 * Needs the database that scripts/database.sh builds and the installers fill (skipped when it cannot
 * be reached): executeAction of parameter.document.OpenRemote: with pathOrId the page that opens the document
 * gets its id and name, without one the message page shows the controller's message.
 */
class OpenRemoteDocumentControllerTest {

	@Test
	void opensTheDocumentOrShowsTheMessage() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			Hashtable attributes = open(sessionController, "42/a.txt");
			OpenRemoteDocumentActionForm form = (OpenRemoteDocumentActionForm) attributes.get("OpenRemoteDocumentActionForm");
			assertEquals("DEFAULTSERVER", form.getRemoteServer());
			assertEquals("42", form.getPathOrId());
			assertEquals("a.txt", form.getNameOrId());

			attributes = open(sessionController, null);
			assertEquals("valdator.roiwebui.openremotedocument.Error", ((MessageTabActionForm) attributes.get("MessageTabActionForm")).getMessageKey());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	/** The request's attributes after executeAction, whose page must exist. */
	private static Hashtable open(SessionController sessionController, String pathOrId) throws Exception {
		Hashtable attributes = new Hashtable();
		HttpServletRequest request = UserListLoaderControllerTest.request(sessionController, attributes);
		ExecuteActionForm form = new ExecuteActionForm();
		form.setP(pathOrId == null ? new String[] { "remoteServer||DEFAULTSERVER" }
				: new String[] { "remoteServer||DEFAULTSERVER", "pathOrId||" + pathOrId });
		ActionForward forward = new ExecuteAction().execute(null, form, request, "parameter.document.OpenRemote");
		assertTrue(new File("src/main/webapp" + forward.getPath()).isFile(), forward.getPath());
		return attributes;
	}
}

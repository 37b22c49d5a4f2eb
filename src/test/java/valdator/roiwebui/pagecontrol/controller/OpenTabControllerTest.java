package valdator.roiwebui.pagecontrol.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;

/**
 * Needs the database that scripts/database.sh builds (skipped when it cannot be reached): the Copy
 * of the address export's message box (executeWithParam('parameter.clipboard.CopyFromHtmlList',
 * '&p=objectIds||file&p=folderId||folder')) opens the copy of the exported file; a New ... entry (WithoutObjectId) gets none of the ticked rows;
 * Send as mail hands every ticked document to the mail mask.
 */
class OpenTabControllerTest {

	/** The tab that executeAction opens for roi with the shipped configuration and the request's p. */
	static TabLoaderActionForm openTab(String parameterIdentifier, String... p) throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			Hashtable requestAttributes = new Hashtable();
			ExecuteActionForm form = new ExecuteActionForm();
			form.setP(p);
			new ExecuteAction().execute(null, form, UserListLoaderControllerTest.request(sessionController, requestAttributes),
					parameterIdentifier);
			sessionController.disconnect();
			return (TabLoaderActionForm) requestAttributes.get("TabLoaderActionForm");
		} finally {
			broker.stop();
		}
	}

	@Test
	void theExportBoxsCopyOpensTheCopyOfTheFile() throws Exception {
		TabLoaderActionForm tab = openTab("parameter.clipboard.CopyFromHtmlList", "objectIds||10023", "folderId||10021");
		assertEquals("/roiwebui_module/clipBoardCopyFromHtmlListAction.do", tab.getSubPage());
		assertTrue(tab.getUrlParameters().contains("objectIds=10023"), tab.getUrlParameters());
	}

	@Test
	void aNewEntryOpensAnEmptyMaskWhateverRowsAreTicked() throws Exception {
		String url = openTab("parameter.folder.New", "objectIds||10023,10024", "collectItemsId||c1", "folderId||10021").getUrlParameters();
		assertTrue(url.contains("folderId=10021") && !url.contains("objectIds") && !url.contains("collectItemsId"), url);
	}

	@Test
	void sendAsMailHandsEveryTickedDocumentToTheMailMask() throws Exception {
		TabLoaderActionForm tab = openTab("parameter.mail.SendAsMail", "objectIds||10023,10024");
		String url = tab.getSubPage() + tab.getUrlParameters();
		assertTrue(url.contains("10023%2C10024") && url.contains("attribute(multipleIds)=true"), url);
	}

	@Test
	void anIdentifierThatTheConfigurationLacksOpensNoTab() throws Exception {
		assertNull(openTab("parameter.folder.NoSuchEntry", "objectIds||10023"));
	}
}

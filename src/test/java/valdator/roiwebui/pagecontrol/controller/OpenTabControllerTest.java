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
 * Needs the database that scripts/database.sh builds (skipped when it cannot be reached): the Copy
 * of the address export's message box (executeWithParam('parameter.clipboard.CopyFromHtmlList',
 * '&p=objectIds||file&p=folderId||folder')) opens the copy of the exported file; a New ... entry (WithoutObjectId) gets none of the ticked rows.
 */
class OpenTabControllerTest {

	@Test
	void theExportBoxsCopyOpensTheCopyOfTheFile() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			Hashtable requestAttributes = new Hashtable();
			ExecuteActionForm form = new ExecuteActionForm();
			form.setP(new String[] { "objectIds||10023", "folderId||10021" });
			new ExecuteAction().execute(null, form, UserListLoaderControllerTest.request(sessionController, requestAttributes),
					"parameter.clipboard.CopyFromHtmlList");

			TabLoaderActionForm tab = (TabLoaderActionForm) requestAttributes.get("TabLoaderActionForm");
			assertEquals("/roiwebui_module/clipBoardCopyFromHtmlListAction.do", tab.getSubPage());
			assertTrue(tab.getUrlParameters().contains("objectIds=10023"), tab.getUrlParameters());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	@Test
	void aNewEntryOpensAnEmptyMaskWhateverRowsAreTicked() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			Hashtable requestAttributes = new Hashtable();
			ExecuteActionForm form = new ExecuteActionForm();
			form.setP(new String[] { "objectIds||10023,10024", "collectItemsId||c1", "folderId||10021" });
			new ExecuteAction().execute(null, form, UserListLoaderControllerTest.request(sessionController, requestAttributes),
					"parameter.folder.New");

			String url = ((TabLoaderActionForm) requestAttributes.get("TabLoaderActionForm")).getUrlParameters();
			assertTrue(url.contains("folderId=10021") && !url.contains("objectIds") && !url.contains("collectItemsId"), url);
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

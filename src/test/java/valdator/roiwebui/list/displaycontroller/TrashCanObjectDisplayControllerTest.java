package valdator.roiwebui.list.displaycontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.list.entrycontroller.TrashCanObjectEntryController;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
 * reached): a folder deleted into the trash can, as ClipBoardDeleteAction does without "delete
 * totally", gets in its trash can row the folder it was deleted from, where its restore link
 * (restoreDeletedObjectsAction) puts it back.
 */
class TrashCanObjectDisplayControllerTest {

	@Test
	void aDeletedFoldersRowNamesTheFolderItWasDeletedFrom() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			FolderObjectClientBean home = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(10005));
			FolderObjectSessionFacade facade = new FolderObjectSessionFacade(sessionController);
			facade.setWithTransaction(true);
			facade.setDestinationFolder(home);
			facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "trash" + System.currentTimeMillis());
			GlobalObjectClientBean folder = facade.create();

			RoiTransactionHandler rth = new RoiTransactionHandler();
			rth.begin();
			SuperObjectClientBeanDefinition def = folder.getDefinition(sessionController);
			def.setSystemOption("parentFolderOfDeleteObject", home);
			def.setSystemOption("SetExpirationDateInsteadOfDelete", "");
			folder.delete(def);
			rth.end();

			WebContext webContext = new WebContext();
			webContext.setHttpSession(new DummyHttpSession());
			GlobalObjectClientBean deleted = sessionController.getGlobalObjectById(folder.getId());
			ListEntryBean row = new TrashCanObjectEntryController().fillEntryBean(webContext, deleted);
			TrashCanObjectDisplayController controller = new TrashCanObjectDisplayController();
			controller.setConfigurator(new AreaNameControllerConfigurator() {
				public AreaNameControlBean getAreaNameControlBeanById(String folderId) {
					return null;
				}
			});
			controller.fillEntryBean(webContext, row);

			assertEquals("" + home.getId(), row.getAttribute("restoreIcon"));
			assertEquals(home.getName(), row.getAttribute("path"));
			assertEquals("roi", row.getAttribute("lastModifier"));
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

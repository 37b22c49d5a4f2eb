package valdator.roiprotocols.list.loadhelper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.OpenFileHelper;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.beans.UnclosedSmbObjectsFilterBean;
import valdator.roiprotocols.list.actionforms.UnclosedSmbObjectsListActionForm;
import valdator.roiprotocols.list.common.UnclosedSmbObjectsItemContainer;
import valdator.roiprotocols.smb.service.roi.ShareAccessor;
import valdator.roiwebui.pagecontrol.controller.UserListLoaderControllerTest;
import valdator.webcomponents.common.WebContext;

/**
 * Needs the database that scripts/database.sh builds and scripts/install.sh fills (skipped when it
 * cannot be reached): the list of the objects that the SMB server holds open shows those that its
 * filter (the name) lets through.
 */
class UnclosedSmbObjectsListLoadHelperTest {

	@Test
	void theFilterSelectsTheOpenObjectsThatAreListed() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
		Long files = sessionController.findGlobalObjectByPath("/valdator/roi/Files").getId();
		Long userFolder = sessionController.findGlobalObjectByPath("/valdator/roi/Administration/User").getId();
		try {
			OpenFileHelper.randomFileHash.put(files, new ShareAccessor());
			OpenFileHelper.randomFileHash.put(userFolder, new ShareAccessor());
			javax.servlet.http.HttpServletRequest request = UserListLoaderControllerTest.request(sessionController, new Hashtable());
			UnclosedSmbObjectsListLoadHelper helper = new UnclosedSmbObjectsListLoadHelper(WebContext.getInstance(request), request);
			UnclosedSmbObjectsListActionForm listForm = new UnclosedSmbObjectsListActionForm();
			UnclosedSmbObjectsFilterBean filterBean = new UnclosedSmbObjectsFilterBean();
			filterBean.setName("Files");
			listForm.setFilterBean(filterBean);

			helper.generateFilterArrays(listForm);
			UnclosedSmbObjectsItemContainer[] listed = helper.getItemContainer(listForm);

			assertEquals(1, listed.length);
			assertEquals(files, ((valdator.roi.ejb.client.beans.GlobalObjectClientBean) listed[0].getObject()).getId());
		} finally {
			OpenFileHelper.randomFileHash.remove(files);
			OpenFileHelper.randomFileHash.remove(userFolder);
			sessionController.disconnect();
			broker.stop();
		}
	}
}

package valdator.roiwebui.clipboard.actions;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.activemq.broker.BrokerService;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.webcomponents.common.DummyHttpSession;

/**
 * Needs the database that scripts/database.sh builds (skipped when it cannot be reached): a delete
 * of objects from several folders (folderId -1, one folder id an object in folderIds) takes each
 * object only out of its own folder, also after an object that may not be deleted.
 */
class ClipBoardDeleteActionTest {

	@Test
	void eachObjectIsDeletedFromItsOwnFolderAfterOneThatMayNotBeDeleted() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			FolderObjectClientBean base = folder(sessionController,
					(FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(10005)), "delete" + System.currentTimeMillis());
			FolderObjectClientBean first = folder(sessionController, base, "first"), second = folder(sessionController, base, "second");
			GlobalObjectClientBean kept = folder(sessionController, first, "kept"), both = folder(sessionController, first, "both");
			RoiTransactionHandler rth = new RoiTransactionHandler();
			rth.begin();
			kept.setSystemFlags(GlobalObjectClientBean.SYSTEMFLAG_NOTDELETE);
			// a link of the folder in a second folder, as Paste as link makes it
			second.addItem(both);
			rth.end();

			HttpSession session = new DummyHttpSession();
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("getSession") ? session : null);
			RoiWebUILogin login = new RoiWebUILogin();
			login.init(request, sessionController);
			login.setIsLogedIn(true);
			session.setAttribute(RoiWebUILogin.class.getName(), login);
			ClipBoardActionForm form = new ClipBoardActionForm();
			form.setObjectIds(kept.getId() + "," + both.getId());
			form.setFolderId("-1");
			form.setFolderIds(first.getId() + "," + second.getId());
			form.setAsk(false);
			new ClipBoardDeleteAction().execute(new ActionMapping() {
				public ActionForward findForward(String name) {
					return new ActionForward(name, "/" + name + ".jsp", false);
				}
			}, form, request, null);

			assertNotNull(first.getItem("both"));
			assertNull(second.getItem("both"));
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	private static FolderObjectClientBean folder(SessionController sessionController, FolderObjectClientBean parent, String name)
			throws Exception {
		FolderObjectSessionFacade facade = new FolderObjectSessionFacade(sessionController);
		facade.setWithTransaction(true);
		facade.setDestinationFolder(parent);
		facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		return (FolderObjectClientBean) facade.create();
	}
}

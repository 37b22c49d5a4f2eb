package valdator.roiwebui.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.webcomponents.common.DummyHttpSession;

import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

/**
 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
 * reached): the welcome page's message comes from the folder of the session's language before the
 * folder itself.
 */
class RoiWebUIHelperTest {

	@Test
	void theFileOfTheSessionsLanguageComesBeforeTheFileOfTheFolderItself() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			FolderObjectClientBean home = sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder();
			String name = "welcome" + System.currentTimeMillis();
			FolderObjectClientBean messages = create(new FolderObjectSessionFacade(sessionController), home, name);
			create(new FileObjectSessionFacade(sessionController), messages, "general.html");
			create(new FileObjectSessionFacade(sessionController), create(new FolderObjectSessionFacade(sessionController), messages, "de"), "deutsch.html");
			HttpSession session = new DummyHttpSession();
			session.setAttribute("org.apache.struts.action.LOCALE", new Locale("de", "", ""));
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(RoiWebUIHelperTest.class.getClassLoader(),
					new Class[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("getSession") ? session : null);
			String path = "/" + home.getParents()[0].getName() + "/" + home.getName() + "/" + name;
			assertEquals("deutsch.html", new RoiWebUIHelper().findFileObjectInFolderWithLanguage(sessionController, path, request).getName());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	private static FolderObjectClientBean create(FolderObjectSessionFacade facade, FolderObjectClientBean folder, String name) throws Exception {
		facade.setWithTransaction(true);
		facade.setDestinationFolder(folder);
		facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		return (FolderObjectClientBean) facade.create();
	}

	private static void create(FileObjectSessionFacade facade, FolderObjectClientBean folder, String name) throws Exception {
		facade.setWithTransaction(true);
		facade.setDestinationFolder(folder);
		facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		facade.create();
	}
}

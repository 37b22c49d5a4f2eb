package valdator.roiwebui.pagecontrol.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.activemq.broker.BrokerService;
import org.apache.struts.action.ActionForward;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.OpenWindowActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.ParameterControllerConfigurator;

/**
 * Needs the database that scripts/database.sh builds and scripts/install.sh fills (skipped when it
 * cannot be reached), as roi's session loads the web UI's configuration. The bookmarks of the portal menu as executeAction runs them with the shipped configuration: the
 * pull-down entry opens the bookmark mask with the list's context, and a saved web link entry
 * (ACTION ForwardAction, as PortalMenuEntryMainTabSaveAction stores it) is handed on to its own
 * parameter, which opens its url.
 */
class BookmarkControllerTest {

	private static BrokerService broker;
	private static SessionController sessionController;
	private final Hashtable requestAttributes = new Hashtable();

	@BeforeAll
	static void login() throws Exception {
		broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		sessionController = AdministratorLoginTest.login("roi", "roi");
	}

	@AfterAll
	static void logout() throws Exception {
		sessionController.disconnect();
		broker.stop();
	}

	private HttpServletRequest request() {
		return UserListLoaderControllerTest.request(sessionController, requestAttributes);
	}

	@Test
	void theMenuEntryOpensTheBookmarkMaskForTheListsFolderAndSelection() throws Exception {
		ExecuteActionForm form = new ExecuteActionForm();
		form.setP(new String[] { "folderId||5", "objectIds||7" });

		new ExecuteAction().execute(null, form, request(), "parameter.portalmenuentry.New");

		TabLoaderActionForm tab = (TabLoaderActionForm) requestAttributes.get("TabLoaderActionForm");
		// every ticked object, not only the first (GenericEditMaskLoadAction keeps them with multipleIds)
		assertTrue(tab.getSubPage().endsWith("editMaskName=PortalMenuEntry&attribute(multipleIds)=true"), tab.getSubPage());
		assertTrue(tab.getUrlParameters().contains("folderId=5") && tab.getUrlParameters().contains("objectIds=7"));
	}

	@Test
	void aWebLinkBookmarkOpensItsUrl() throws Exception {
		HttpServletRequest request = request();
		ParameterControlBean entry = new ParameterControlBean();
		entry.setParameterIdentifier("parameter.custom.Link_1");
		entry.setAction("ForwardAction");
		entry.getParameters().put("ParameterIdentifier", "parameter.OpenWebLink");
		entry.getTransParameters().put("url", "http://localhost:8080/roiwebui/");
		new ParameterControllerConfigurator(request).storeConfig(entry);

		ActionForward forward = new ExecuteAction().execute(null, new ExecuteActionForm(), request, "parameter.custom.Link_1");

		assertEquals("http://localhost:8080/roiwebui/", ((OpenWindowActionForm) requestAttributes.get("OpenWindowActionForm")).getUrl());
		assertTrue(new File("src/main/webapp" + forward.getPath()).isFile(), forward.getPath());
	}
}

package valdator.roiwebui.viewmasks.sessioninfoobject.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;
import valdator.roiwebui.pagecontrol.beans.ViewMaskTabControlBean;
import valdator.roiwebui.pagecontrol.controller.UserListLoaderControllerTest;
import valdator.roiwebui.pagecontrol.xmlcontroller.ViewMaskControllerConfigurator;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;

/**
 * Needs the database that scripts/database.sh builds and scripts/install.sh fills (skipped when it
 * cannot be reached): a row of the session list (a SessionInfoObject, an internal object) opens its
 * view mask, whose SMB tab reads the session that the main tab leaves in the mask's context.
 */
class SessionInfoObjectMaskTest {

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

	/** The SessionInfoObject of roi's session, as the session list lists it. */
	private String sessionInfoId() throws Exception {
		SuperObjectClientBean[] infos = sessionController.getSuperObjectByAttributes(sessionController,
				sessionController.getClassObject(SessionInfoObjectClientBean.CLASS_NAME), new String[] { SessionInfoObjectClientBean.SISESSIONID_ATTRIBUTE },
				new Object[] { sessionController.getSessionId() }, new int[] { 0 }, new boolean[] { false }, new int[] { 1 }, null, null);
		return infos[0].getId().toString();
	}

	@Test
	void aSessionRowOpensTheSessionsViewMask() throws Exception {
		ExecuteActionForm form = new ExecuteActionForm();
		form.setP(new String[] { "objectIds||" + sessionInfoId() });

		new ExecuteAction().execute(null, form, UserListLoaderControllerTest.request(sessionController, requestAttributes), "parameter.class.Info");

		TabLoaderActionForm tab = (TabLoaderActionForm) requestAttributes.get("TabLoaderActionForm");
		assertTrue(tab != null && tab.getSubPage().contains("viewMaskName=SessionInfoObject"), tab == null ? "no tab" : tab.getSubPage());
	}

	@Test
	void theSmbTabReadsTheSessionOfTheMainTab() throws Exception {
		HttpServletRequest request = UserListLoaderControllerTest.request(sessionController, requestAttributes);
		GenericViewMaskActionForm form = new GenericViewMaskActionForm();
		form.setObjectIds(sessionInfoId());
		ViewMaskContext context = new ViewMaskContext();
		// the tabs' loads in the mask's order, with one context, as GenericViewMaskLoadAction runs them
		ArrayList tabs = new ViewMaskControllerConfigurator(request).getViewMaskControlBean("SessionInfoObject").getTabs();
		for (int i = 0; i < tabs.size(); i++) {
			((ViewMaskTabControlBean) tabs.get(i)).getTabLoadActionInterface().loadTabValues(context, form, request, sessionController, null);
		}

		assertTrue(form.getAttribute("openFiles") instanceof List, "the SMB tab's open files");
	}
}

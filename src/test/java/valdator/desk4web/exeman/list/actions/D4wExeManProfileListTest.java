package valdator.desk4web.exeman.list.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.activemq.broker.BrokerService;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

import valdator.desk4web.exeman.list.actionforms.D4wExeManListActionForm;
import valdator.desk4web.exeman.list.actionforms.D4wExeManListHolderActionForm;
import valdator.desk4web.exeman.list.loadhelper.D4wExeManListLoadHelper;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;
import valdator.roiwebui.pagecontrol.controller.UserListLoaderControllerTest;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHolderHelper;
import valdator.webcomponents.pulldownmenu.common.PullDownMainMenuBean;
import valdator.webcomponents.pulldownmenu.common.PullDownMenuItemBean;

/**
 * Needs the database that scripts/database.sh builds and scripts/install.sh fills (skipped when it
 * cannot be reached): the list of the ExeMan profiles, /valdator/roi/ExeMan, with the profile that
 * the installer makes.
 */
class D4wExeManProfileListTest {

	@Test
	void theMenusEditOpensTheTickedProfilesEditMask() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			Hashtable requestAttributes = new Hashtable();
			HttpServletRequest request = UserListLoaderControllerTest.request(sessionController, requestAttributes);
			GlobalObjectClientBean folder = sessionController.findGlobalObjectByPath("/valdator/roi/ExeMan");
			GlobalObjectClientBean profile = sessionController.findGlobalObjectByPath("/valdator/roi/ExeMan/Standard Windows");
			D4wExeManListActionForm listForm = new D4wExeManListActionForm();
			new D4wExeManListLoadHelper(WebContext.getInstance(request), request).createPullDownMenu(request, listForm, "ExeManProfile", folder);
			String edit = null;
			for (Object item : ((PullDownMainMenuBean) listForm.getMenuBean().getMainMenus().get(0)).getSubMenu().getMenuItems()) {
				if ("valdator.roiwebui.pulldownmenu.Edit".equals(((PullDownMenuItemBean) item).getMenuTextKey())) {
					edit = ((PullDownMenuItemBean) item).getParameterIdentifier();
				}
			}

			// the entry gets the ticked row (PullDownMenu.jspf: objectIds) and the list's folder
			ExecuteActionForm form = new ExecuteActionForm();
			form.setP(new String[] { "objectIds||" + profile.getId(), "folderId||" + folder.getId() });
			new ExecuteAction().execute(null, form, request, edit);

			TabLoaderActionForm tab = (TabLoaderActionForm) requestAttributes.get("TabLoaderActionForm");
			assertEquals("/roiwebui_module/genericEditMaskLoadAction.do?editMaskName=D4wExeManProfile", tab.getSubPage());
			assertTrue(tab.getUrlParameters().contains("objectIds=" + profile.getId()), tab.getUrlParameters());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}

	@Test
	void theChosenStandardProfileIsStoredAsTheUsers() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("guest", "welcome");
			final HttpSession session = new DummyHttpSession();
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletRequest.class },
					(proxy, method, args) -> method.getName().equals("getSession") ? session : null);
			RoiWebUILogin login = new RoiWebUILogin();
			login.init(request, sessionController);
			login.setIsLogedIn(true);
			session.setAttribute(RoiWebUILogin.class.getName(), login);
			new ListHolderHelper(request).getWindowForm(null, true).setListActionForm(new D4wExeManListActionForm());
			ActionMapping mapping = new ActionMapping() {
				public ActionForward findForward(String name) {
					return new ActionForward(name, "/" + name + ".jsp", false);
				}
			};
			String profile = sessionController.findGlobalObjectByPath("/valdator/roi/ExeMan/Standard Windows").getId().toString();

			// the row's choice (ListTable.jspf) sends standardItemId; another value first, so that the store is seen
			for (String standard : new String[] { "-1", profile }) {
				D4wExeManListHolderActionForm form = new D4wExeManListHolderActionForm();
				form.setStandardItemId(standard);
				assertEquals("showList", new D4wExeManProfileListSetStandardAction().execute(mapping, form, request, null).getName());
				assertEquals(standard, sessionController.getLoginUser().getApplicationUserProfile("desk4web",
						"valdator.desk4web.ExeManProfile").getAppValue());
			}
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

package valdator.roiwebui.helpsystem.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.activemq.broker.BrokerService;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.helpsystem.actionforms.HelpSystemActionForm;
import valdator.roiwebui.helpsystem.beans.HelpSystemItemBean;
import valdator.webcomponents.common.DummyHttpSession;

/**
 * Needs the database that scripts/database.sh builds and scripts/install.sh fills (skipped when it
 * cannot be reached): the help that the portal's Help link opens lists the pages of the setup data,
 * which the web UI's installer put into /valdator/roi/HelpSystem, in the order of their names.
 */
class HelpSystemLoadActionTest {

	@Test
	void theHelpListsTheSetupDataPagesByName() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			final HttpSession session = new DummyHttpSession();
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletRequest.class },
					(proxy, method, args) -> method.getName().equals("getSession") ? session : null);
			RoiWebUILogin login = new RoiWebUILogin();
			login.init(request, sessionController);
			login.setIsLogedIn(true);
			session.setAttribute(RoiWebUILogin.class.getName(), login);
			ActionMapping mapping = new ActionMapping() {
				public ActionForward findForward(String name) {
					return new ActionForward(name, "/" + name + ".jsp", false);
				}
			};
			HelpSystemActionForm form = new HelpSystemActionForm();
			form.setHelpSystemPath("/valdator/roi/HelpSystem");

			assertEquals("showHelpSystem", new HelpSystemLoadAction().execute(mapping, form, request, null).getName());
			String[] pages = new File("src/main/resources/setup/roiwebui/helpsystem").list();
			Arrays.sort(pages);
			List<String> shown = new ArrayList<>();
			for (Object item : form.getItems()) {
				shown.add(sessionController.getGlobalObjectById(Long.valueOf(((HelpSystemItemBean) item).getId())).getName());
			}
			assertEquals(Arrays.asList(pages), shown);
			assertEquals(shown.get(0), sessionController.getGlobalObjectById(Long.valueOf(form.getItemToDisplay().getId())).getName());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

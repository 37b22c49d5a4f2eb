package valdator.roiwebui.list.loadhelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.editmasks.sessioninfoobject.beans.SessionInfoFilterBean;
import valdator.roiwebui.list.actionforms.SessionInfoListActionForm;
import valdator.roiwebui.list.common.SessionInfoItemContainer;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

/**
 * Needs the database of scripts/database.sh (skipped when it cannot be reached): the sessions list
 * of the administration, filtered by the user name of its filter mask.
 */
class SessionInfoListLoadHelperTest {

	private static SessionInfoItemContainer[] sessionsOf(HttpServletRequest request, String userName) throws Exception {
		SessionInfoListLoadHelper helper = new SessionInfoListLoadHelper(WebContext.getInstance(request), request);
		SessionInfoListActionForm form = new SessionInfoListActionForm();
		SessionInfoFilterBean filter = new SessionInfoFilterBean();
		filter.setUserName(userName);
		form.setFilterBean(filter);
		helper.generateFilterArrays(form);
		return helper.getItemContainer(form);
	}

	@Test
	void theUserNameOfTheFilterListsTheSessionsOfThatUserOnly() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			final HttpSession session = new DummyHttpSession();
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletRequest.class },
					(proxy, method, args) -> method.getName().equals("getSession") ? session : null);
			WebSessionHelper.setSessionController(request, sessionController);

			SessionInfoItemContainer[] sessions = sessionsOf(request, "roi");
			assertTrue(sessions.length > 0);
			for (int i = 0; i < sessions.length; i++) {
				assertEquals("roi", ((SessionInfoObjectClientBean) sessions[i].getObject()).getSiLoginUser().getName());
			}
			// a name that no user has matches no session
			assertNull(sessionsOf(request, "nobody" + System.currentTimeMillis()));
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}

package valdator.roiwebui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.actionforms.SaveParamsActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.webcomponents.common.DummyHttpSession;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.activemq.broker.BrokerService;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

/**
 * Needs the database of scripts/database.sh (skipped when it cannot be reached): a value saved in
 * the user's profile also reaches the session only under a key that the login reads from it.
 */
class SaveParamsActionTest {

	@Test
	void aSavedValueReplacesOnlyTheSessionValuesOfTheProfile() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			HttpSession session = new DummyHttpSession();
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("getSession") ? session : null);
			RoiWebUILogin login = RoiWebUILogin.getInstance(request, "roi", "roi");
			session.setAttribute("LoginUserName", "roi");
			for (String key : new String[] { "TreeSize", "LoginUserName" }) {
				SaveParamsActionForm form = new SaveParamsActionForm();
				form.setKeyIdent(key);
				form.setValue("30");
				new SaveParamsAction().execute(new ActionMapping() {
					public ActionForward findForward(String name) {
						return new ActionForward(name);
					}
				}, form, request, null);
			}
			login.disconnect();
			assertEquals("30", session.getAttribute("TreeSize"));
			assertEquals("roi", session.getAttribute("LoginUserName"));
		} finally {
			broker.stop();
		}
	}
}

package valdator.roiwebui.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.server.RoiServer;
import valdator.roiwebui.actionforms.InterSearchActionForm;
import valdator.roiwebui.actions.InterSearchLoadAction;
import valdator.webcomponents.common.DummyHttpSession;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.activemq.broker.BrokerService;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

/**
 * Needs the database of scripts/database.sh (skipped when it cannot be reached): the web UI's
 * login of a user in a session, as the login page and the actions that follow it make it.
 */
class RoiWebUILoginTest {

	private static HttpServletRequest request(final HttpSession session, final Hashtable parameters) {
		return (HttpServletRequest) Proxy.newProxyInstance(RoiWebUILoginTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getSession") ? session
						: method.getName().equals("getParameter") ? parameters.get(args[0]) : null);
	}

	@Test
	void aLoginWaitingForItsKeyIsNotCompletedByAnUnknownTransferredSessionId() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			ActionMapping mapping = new ActionMapping() {
				public ActionForward findForward(String name) {
					return new ActionForward(name);
				}
			};
			HttpSession session = new DummyHttpSession();
			Hashtable parameters = new Hashtable();
			parameters.put("userName", "roi");
			parameters.put("passWord", "roi");
			RoiWebUILogin login = RoiWebUILogin.getInstance(request(session, parameters));
			assertTrue(login.isConnected());
			assertNull(login.checkSessionTimeOut(mapping));

			// the network access settings ask for a key: init leaves the login incomplete
			login.setIsLogedIn(false);
			parameters.clear();
			parameters.put("transferedWsSessionId", "WS_" + System.currentTimeMillis());
			RoiWebUILogin next = RoiWebUILogin.getInstance(request(session, parameters));
			assertFalse(next.getIsLogedIn());
			assertNotNull(next.checkSessionTimeOut(mapping));
			login.disconnect();
		} finally {
			broker.stop();
		}
	}

	@Test
	void theInterSearchSendsARequestWithoutALoginToTheLogoutPage() throws Exception {
		ActionMapping mapping = new ActionMapping() {
			public ActionForward findForward(String name) {
				return new ActionForward(name);
			}
		};
		ActionForward forward = new InterSearchLoadAction().execute(mapping, new InterSearchActionForm(),
				request(new DummyHttpSession(), new Hashtable()), null);
		assertEquals("showLogout", forward.getPath());
	}
}

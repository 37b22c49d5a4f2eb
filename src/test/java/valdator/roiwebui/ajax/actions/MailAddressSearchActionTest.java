package valdator.roiwebui.ajax.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.ajax.actionforms.MailAddressSearchActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.webcomponents.common.DummyHttpSession;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

class MailAddressSearchActionTest {

	@Test
	void onlyALoggedInUserGetsSuggestionsAndNotBeforeTheThirdCharacterOfTheLastAddress() throws Exception {
		final HttpSession session = new DummyHttpSession();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getSession") ? session : null);
		ActionMapping mapping = new ActionMapping() {
			public ActionForward findForward(String name) {
				return new ActionForward(name, "/" + name + ".jsp", false);
			}
		};
		MailAddressSearchActionForm form = new MailAddressSearchActionForm();
		form.setField("meier@example.org; ab");

		assertNull(new MailAddressSearchAction().getXmlContent(mapping, form, request, null));

		RoiWebUILogin login = new RoiWebUILogin();
		login.init(request, new SessionController(null) {
			public void isConnected() {
			}
		});
		login.setIsLogedIn(true);
		session.setAttribute(RoiWebUILogin.class.getName(), login);
		String xml = new MailAddressSearchAction().getXmlContent(mapping, form, request, null);
		assertTrue(xml.contains("ajax-response"));
		assertFalse(xml.contains("<item>"));
	}
}

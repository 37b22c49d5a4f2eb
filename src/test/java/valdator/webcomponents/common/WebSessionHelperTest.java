package valdator.webcomponents.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class WebSessionHelperTest {

	private static HttpSession containerSession() {
		final Hashtable attributes = new Hashtable();
		return (HttpSession) Proxy.newProxyInstance(WebSessionHelperTest.class.getClassLoader(),
				new Class[] { HttpSession.class }, (proxy, method, args) -> {
					if (method.getName().equals("getAttribute")) return attributes.get(args[0]);
					if (method.getName().equals("setAttribute")) attributes.put(args[0], args[1]);
					return null;
				});
	}

	private static HttpServletRequest request(final HttpSession session) {
		return (HttpServletRequest) Proxy.newProxyInstance(WebSessionHelperTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getSession") ? session : null);
	}

	@Test
	void aSingleSignOnLoginSharesItsAttributesAcrossContainerSessions() {
		HttpSession first = containerSession();
		assertSame(first, WebSessionHelper.getSession(request(first)));

		DummyHttpSession shared = new DummyHttpSession();
		first.setAttribute("embeddedSession", new CustomHttpSession(shared, first, false));
		WebSessionHelper.setSessionController(request(first), "controller");
		assertEquals("controller", shared.getAttribute("sessionController"));
		// the container session keeps a copy, which the single sign-on login looks for
		assertEquals("controller", first.getAttribute("sessionController"));

		HttpSession second = containerSession();
		second.setAttribute("embeddedSession", new CustomHttpSession(shared, second, true));
		assertEquals("controller", WebSessionHelper.getSessionController(request(second)));

		WebSessionHelper.getSession(request(second)).invalidate();
		assertTrue(shared.getIsInvalid());
		assertNull(WebSessionHelper.getSessionController(request(first)));
	}
}

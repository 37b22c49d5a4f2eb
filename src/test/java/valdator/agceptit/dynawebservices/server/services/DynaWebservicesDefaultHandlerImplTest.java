package valdator.agceptit.dynawebservices.server.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import valdator.agceptit.dynawebservices.client.test.beans.TestRequestBean;
import valdator.agceptit.dynawebservices.client.test.beans.TestResponseBean;
import valdator.agceptit.dynawebservices.server.test.services.Test1Service;

/**
 * A dynamic provider runs the "<serviceMethod>Impl" that the request names and answers with the
 * web-service session the call runs in.
 */
class DynaWebservicesDefaultHandlerImplTest {

	@Test
	void theRequestsServiceMethodChoosesTheImplementation() throws Exception {
		TestRequestBean req = new TestRequestBean();
		req.setValue("x");
		req.setServiceMethod("testMethod2");
		TestResponseBean resp = new Test1Service().testMethod1(req);
		assertEquals("x (modified by test 1.f2)", resp.getResponseValue());
		assertNotNull(resp.getWsSessionId());

		TestRequestBean next = new TestRequestBean();
		next.setServiceMethod("testMethod1");
		next.setWsSessionId(resp.getWsSessionId());
		assertEquals(resp.getWsSessionId(), new Test1Service().testMethod1(next).getWsSessionId());
	}
}

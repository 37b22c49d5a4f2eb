package valdator.agceptit.dynawebservices.client.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.apache.soap.Constants;
import org.apache.soap.Fault;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;

/**
 * A dynamic service runs the "<serviceMethod>Impl" the request names, so every call sends its
 * method with the request; a service that fails answers a SOAP fault, which the call hands back as
 * the response's error and as its log error.
 */
class DynaWebservicesCallTest {

	@Test
	void sendsTheMethodAndReportsAFault() throws Exception {
		Fault fault = new Fault();
		fault.setFaultCode(Constants.FAULT_CODE_SERVER);
		fault.setFaultString("login failed");
		StringWriter envelope = new StringWriter();
		new Response("urn:StaticNgOsService", "login", fault, null, null, Constants.NS_URI_SOAP_ENC, new SOAPContext())
				.buildEnvelope().marshall(envelope, new SOAPMappingRegistry(), new SOAPContext());
		final byte[] answer = envelope.toString().getBytes("UTF-8");
		final StringBuffer request = new StringBuffer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(bytes);
			request.append(bytes.toString("UTF-8"));
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(500, answer.length);
			OutputStream os = exchange.getResponseBody();
			os.write(answer);
			os.close();
		});
		server.start();
		try {
			DynaWebservicesCall call = new DynaWebservicesCall("http://127.0.0.1:" + server.getAddress().getPort() + "/dynawebservices/call");
			LoginRequestBean req = new LoginRequestBean();
			req.setUserName("user");
			LoginResponseBean resp = call.login(null, req);

			assertTrue(request.toString().contains("<serviceMethod xsi:type=\"xsd:string\">login</serviceMethod>"), request.toString());
			assertTrue(request.toString().contains("xmlns:ns1=\"urn:StaticNgOsService\""), request.toString());
			assertEquals(Constants.FAULT_CODE_SERVER, resp.getErrorKey());
			assertEquals("login failed", resp.getLogError());
			assertTrue(call.getLogError().toString().contains("login failed"));
			assertTrue(call.getLogMessage().toString().contains("StaticNgOsService.login"));
		} finally {
			server.stop(0);
		}
	}
}

package valdator.webcomponents.webservices.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashSet;

import org.apache.soap.Constants;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

/**
 * The web-service clients send one request bean to "urn:<service>" and get the service's response
 * bean back, typed; a call that fails answers a response bean of the asked type with the error.
 */
class WebServiceUtilsTest {

	@Test
	void sendsTheRequestBeanAndReadsTheTypedResponse() throws Exception {
		ItemBean item = new ItemBean();
		item.setAttributes(new String[] { "\"42\"", "\"/a\"" });
		ItemsResponseBean answer = new ItemsResponseBean();
		answer.setItems(new ItemBean[] { item });
		answer.setResultCount(1);
		answer.setWsSessionId("WSSID_1");
		// the answer in the form the SOAP router writes it
		SOAPMappingRegistry smr = new SOAPMappingRegistry();
		WebServiceUtils.mapBeanTypes(smr, "urn:NgFSWebService", ItemsResponseBean.class, new HashSet());
		Response resp = new Response("urn:NgFSWebService", "getItemsAttributes", new Parameter("return", ItemsResponseBean.class,
				answer, null), null, null, Constants.NS_URI_SOAP_ENC, new SOAPContext());
		StringWriter envelope = new StringWriter();
		resp.buildEnvelope().marshall(envelope, smr, new SOAPContext());

		StringBuffer request = new StringBuffer();
		HttpServer server = serve(200, envelope.toString(), request);
		try {
			GetItemsAttributesRequestBean req = new GetItemsAttributesRequestBean();
			ObjectLookupBean olb = new ObjectLookupBean();
			olb.setFullPath("/a");
			req.setObjects(new ObjectLookupBean[] { olb });
			req.setRequestAttributes(new String[] { "id", "anyPath" });
			req.setWsSessionBean(new WebServiceSessionBean());

			ItemsResponseBean got = (ItemsResponseBean) new WebServiceUtils().callWebService("S1", url(server), req,
					"NgFSWebService", "getItemsAttributes", ItemsResponseBean.class);

			assertArrayEquals(item.getAttributes(), got.getItems()[0].getAttributes());
			assertEquals(1, got.getResultCount());
			assertEquals("WSSID_1", got.getWsSessionId());
			String xml = request.toString();
			assertTrue(xml.contains("<ns1:getItemsAttributes xmlns:ns1=\"urn:NgFSWebService\""), xml);
			assertTrue(xml.contains("<requestBean xsi:type=\"ns1:GetItemsAttributesRequestBean\">"), xml);
			assertTrue(xml.contains("<wsSessionId xsi:type=\"xsd:string\">S1</wsSessionId>"), xml);
			assertTrue(xml.contains("<fullPath xsi:type=\"xsd:string\">/a</fullPath>"), xml);
			assertTrue(xml.contains("xsi:type=\"ns1:ObjectLookupBean\""), xml);
			// the server's session bean never goes over the wire
			assertFalse(xml.contains("wsSessionBean"), xml);
		} finally {
			server.stop(0);
		}
	}

	@Test
	void aFailedCallAnswersTheErrorInTheAskedType() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		String url = "http://127.0.0.1:" + closed.getLocalPort() + "/dynawebservices/call";
		closed.close();

		ItemsResponseBean got = (ItemsResponseBean) new WebServiceUtils().callWebService(null, url,
				new GetItemsAttributesRequestBean(), "NgFSWebService", "getItemsAttributes", ItemsResponseBean.class);

		assertEquals(WebServiceUtils.CALL_FAILED, got.getErrorKey());
		assertTrue(got.getLogError() != null);
	}

	/**
	 * A loopback HTTP server that records the request body and answers with the given status and
	 * body.
	 */
	static HttpServer serve(final int status, final String body, final StringBuffer request) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			request.append(bytes.toString("UTF-8"));
			byte[] out = body.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		return server;
	}

	static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/dynawebservices/call";
	}
}

package valdator.clientexecute.client.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.Test;

import valdator.clientexecute.client.beans.SessionCacheBean;
import valdator.commons.http.HTTPUtils;
import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.server.NgFSWebServiceTest;

/**
 * The client execution server answers a browser's "system:" request without a connection to the
 * server, with the action's result as "name=value" lines; a connected client gets its unique id
 * from the server's ClientExecute service at the address the browser names and sends the browser
 * on with it. A second client on the machine registers its user and port with the first.
 */
class ClientExecuteProtocolHandlerTest {

	@Test
	void answersIsConnectedWithoutALogin() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			Socket browser = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			Socket accepted = server.accept();
			new ClientExecuteProtocolHandler(accepted, "tester", server.getLocalPort(), server.getLocalPort()).start();
			OutputStream os = browser.getOutputStream();
			os.write("GET /system:isConnected?p=userName||tester HTTP/1.1\r\nHost: localhost\r\n\r\n".getBytes());
			os.flush();
			String answer = new StringUtils().streamToString(browser.getInputStream());
			browser.close();
			assertTrue(answer.startsWith("HTTP/1.1 200"), answer);
			assertTrue(answer.contains("status=ok\n"), answer);
			assertTrue(answer.contains("isConnected=false\n"), answer);
		} finally {
			server.close();
		}
	}

	@Test
	void getsItsUniqueIdFromTheServer() throws Exception {
		Server soap = NgFSWebServiceTest.startRouter(new ServletContextHandler(ServletContextHandler.SESSIONS));
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			// the user is connected already (postLogin)
			SessionCacheBean scb = new SessionCacheBean();
			scb.setUserName("tester2");
			scb.setPassWord("secret");
			scb.setWsSessionId("WSSID_tester2");
			scb.setIsConnected(true);
			scb.setLastCheckConnectionTime(System.currentTimeMillis());
			ClientExecuteProtocolHandler.sessCache.put("tester2", scb);
			String url = "http://127.0.0.1:" + ((ServerConnector) soap.getConnectors()[0]).getLocalPort() + "/dynawebservices/call";

			Socket browser = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			new ClientExecuteProtocolHandler(server.accept(), "winuser", server.getLocalPort(), server.getLocalPort()).start();
			OutputStream os = browser.getOutputStream();
			os.write(("GET /getUniqueId?p=userName||tester2&p=url||" + url + "&p=redirectUrl||http://roi.example&p=nextPage||/roiwebui/page.do"
					+ " HTTP/1.1\r\nHost: localhost\r\n\r\n").getBytes());
			os.flush();
			String answer = new StringUtils().streamToString(browser.getInputStream());
			browser.close();
			assertTrue(answer.startsWith("HTTP/1.1 302"), answer);
			assertTrue(Pattern.compile("Location: http://roi.example/roiwebui/page.do\\?&uniqueId=CE_\\d+&logonUser=winuser\r\n")
					.matcher(answer).find(), answer);
		} finally {
			server.close();
			soap.stop();
		}
	}

	@Test
	void signsOnAtTheServerItIsConnectedTo() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			SessionCacheBean scb = new SessionCacheBean();
			scb.setUserName("tester3");
			scb.setPassWord("secret");
			scb.setServer("http://roi.example");
			scb.setWsSessionId("WSSID_tester3");
			scb.setIsConnected(true);
			scb.setLastCheckConnectionTime(System.currentTimeMillis());
			ClientExecuteProtocolHandler.sessCache.put("tester3", scb);
			Socket browser = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			new ClientExecuteProtocolHandler(server.accept(), "winuser", server.getLocalPort(), server.getLocalPort()).start();
			browser.getOutputStream().write("GET /singleSignOn?p=userName||tester3&p=redirectUrl||http://other.example HTTP/1.1\r\n\r\n".getBytes());
			String answer = new StringUtils().streamToString(browser.getInputStream());
			browser.close();
			assertTrue(answer.contains("Location: http://roi.example/roiwebui/roiwebui_module/loginSSO.do?userName=tester3&passWord=secret&"), answer);
		} finally {
			server.close();
		}
	}

	@Test
	void registersASlave() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			new Thread(() -> {
				try {
					new ClientExecuteProtocolHandler(server.accept(), "winuser", server.getLocalPort(), server.getLocalPort()).run();
				} catch (Exception e) {
				}
			}).start();
			// as ClientExecuteServer sends it
			String answer = new HTTPUtils().sendRequest("http://localhost:" + server.getLocalPort() + "/registerSlave?p=userName||second"
					+ "&" + "p=slavePort||9989");
			assertEquals("OK", answer);
			assertEquals("9989", ClientExecuteProtocolHandler.routingTable.get("second"));
		} finally {
			server.close();
		}
	}
}

package valdator.clientexecute.client.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import valdator.commons.string.StringUtils;

/**
 * The client execution server answers a browser's "system:" request without a connection to the
 * server, with the action's result as "name=value" lines.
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
}

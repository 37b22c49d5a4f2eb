package valdator.commons.http;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.net.ConnectException;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class HTTPUtilsTest {

	@Test
	void sendStreamToAClosedPortThrowsTheConnectFailure() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		HTTPUtils httpUtils = new HTTPUtils();
		assertThrows(ConnectException.class, () -> httpUtils.sendStream(new ByteArrayInputStream(new byte[] {1, 2, 3}), 3,
				"http://localhost:" + port + "/dynawebservices/wsfiling?action=createTemp"));
	}
}

package jalbelix.server.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class FtpDataConnectionTest {

	private FtpDataConnection newDataConnection() throws Exception {
		Properties prop = new Properties();
		prop.setProperty("ftp.host", "127.0.0.1");
		return new FtpDataConnection(new FtpConfig(prop));
	}

	@Test
	void afterPasvTheClientConnectsToThePortTheServerListensOn() throws Exception {
		FtpDataConnection data = newDataConnection();
		assertTrue(data.setPasvCommand());
		assertEquals(InetAddress.getByName("127.0.0.1"), data.getInetAddress());
		try (Socket client = new Socket(data.getInetAddress(), data.getPort())) {
			Socket server = data.getDataSocket();
			assertNotNull(server);
			server.getOutputStream().write('x');
			assertEquals('x', client.getInputStream().read());
		}
		data.closeDataSocket();
	}

	@Test
	void afterPortTheServerConnectsToTheClient() throws Exception {
		FtpDataConnection data = newDataConnection();
		try (ServerSocket client = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			data.setPortCommand(client.getInetAddress(), client.getLocalPort());
			Socket server = data.getDataSocket();
			assertNotNull(server);
			try (Socket accepted = client.accept()) {
				server.getOutputStream().write('y');
				assertEquals('y', accepted.getInputStream().read());
			}
		}
		data.closeDataSocket();
		assertNull(data.getDataSocket());
	}
}

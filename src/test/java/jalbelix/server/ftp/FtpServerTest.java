package jalbelix.server.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import jalbelix.server.ServerEngine;

import org.junit.jupiter.api.Test;

class FtpServerTest {

	@Test
	void beforeTheLoginOnlyTheLoginCommandsAndSystAreServed() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, loopback)) {
			port = free.getLocalPort();
		}
		File config = File.createTempFile("ftpd", ".conf");
		config.deleteOnExit();
		try (Writer w = new FileWriter(config)) {
			w.write("ftp.host=127.0.0.1\nftp.port=" + port + "\n");
		}
		ServerEngine engine = new ServerEngine(new FtpServer(config));
		engine.startServer();
		try (Socket soc = new Socket(loopback, port)) {
			soc.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(soc.getInputStream(), "ISO-8859-1"));
			Writer out = new java.io.OutputStreamWriter(soc.getOutputStream(), "ISO-8859-1");
			assertTrue(in.readLine().startsWith("220 "));
			out.write("SYST\r\nLIST\r\nPASS secret\r\nUSER joe\r\nquit\r\n");
			out.flush();
			assertEquals("215 UNIX Type: L8", in.readLine());
			assertTrue(in.readLine().startsWith("530 "));
			assertTrue(in.readLine().startsWith("500 "));
			assertTrue(in.readLine().startsWith("331 "));
			// QUIT is answered and ends the connection
			assertTrue(in.readLine().length() > 4);
			assertNull(in.readLine());
		}
		finally {
			engine.stopServer();
		}
	}
}

package valdator.roiprotocols.smtp.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;

/**
 * Needs the database that scripts/database.sh builds on this machine, and the SMTP port of its
 * settings free (skipped when the database cannot be reached).
 */
public class SmtpServerTest {

	@Test
	public void mailboxWithoutAngleBracketsIsFound() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		SmtpServer server = null;
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			int port = Integer.parseInt(sessionController.getMetaDbInstance()
					.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smtp/control/Port")[0]);
			sessionController.disconnect();
			server = SmtpServer.startServer();
			try (Socket socket = new Socket("localhost", port)) {
				socket.setSoTimeout(10000);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ASCII"));
				OutputStream out = socket.getOutputStream();
				in.readLine();
				out.write("VRFY roi@localhost\r\nRCPT TO:roi@localhost\r\nRCPT TO:nobody@localhost\r\n".getBytes("ASCII"));
				out.flush();
				assertEquals("250 ok", in.readLine());
				assertEquals("250 ok", in.readLine());
				assertEquals("550 mailbox does not exist", in.readLine());
			}
		} finally {
			if (server != null) {
				server.stopServer();
			}
			broker.stop();
		}
	}
}

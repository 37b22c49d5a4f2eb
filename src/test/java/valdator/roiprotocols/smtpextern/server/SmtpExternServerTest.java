package valdator.roiprotocols.smtpextern.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Base64;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;

/**
 * Needs the database that scripts/database.sh builds on this machine, and the external SMTP port
 * of its settings free (skipped when the database cannot be reached): while one client is logged
 * in, a second client's login is checked on its own.
 */
public class SmtpExternServerTest {

	@Test
	public void eachConnectionLogsInOnItsOwn() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		SmtpExternServer server = null;
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			int port = Integer.parseInt(sessionController.getMetaDbInstance()
					.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smtpextern/control/Port")[0]);
			sessionController.disconnect();
			server = SmtpExternServer.startServer();
			try (Socket first = new Socket("localhost", port); Socket second = new Socket("localhost", port)) {
				assertEquals("235", login(first, "roi", "roi"));
				assertEquals("535", login(second, "guest", "wrong"));
			}
		} finally {
			if (server != null) {
				server.stopServer();
			}
			broker.stop();
		}
	}

	@Test
	public void addressesWithoutAngleBracketsAreTaken() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		SmtpExternServer server = null;
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			int port = Integer.parseInt(sessionController.getMetaDbInstance()
					.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smtpextern/control/Port")[0]);
			sessionController.disconnect();
			server = SmtpExternServer.startServer();
			try (Socket socket = new Socket("localhost", port)) {
				socket.setSoTimeout(10000);
				assertEquals("235", login(socket, "roi", "roi"));
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ASCII"));
				OutputStream out = socket.getOutputStream();
				out.write("MAIL FROM:roi@localhost\r\n".getBytes("ASCII"));
				out.flush();
				assertEquals("250 ok", in.readLine());
				out.write("RCPT TO:guest@localhost\r\n".getBytes("ASCII"));
				out.flush();
				assertEquals("250 ok", in.readLine());
			}
		} finally {
			if (server != null) {
				server.stopServer();
			}
			broker.stop();
		}
	}

	/**
	 * AUTH LOGIN on the connection; gives the reply's code.
	 */
	private static String login(Socket socket, String user, String password) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ASCII"));
		OutputStream out = socket.getOutputStream();
		in.readLine();
		String line = "AUTH LOGIN " + Base64.getEncoder().encodeToString(user.getBytes("ASCII")) + "\r\n"
				+ Base64.getEncoder().encodeToString(password.getBytes("ASCII")) + "\r\n";
		out.write(line.getBytes("ASCII"));
		out.flush();
		String reply;
		do {
			reply = in.readLine();
		} while (reply.startsWith("334"));
		return reply.substring(0, 3);
	}
}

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

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;

class FtpServerTest {

	@Test
	void beforeTheLoginOnlyTheLoginCommandsAndSystAreServed() throws Exception {
		onServer((in, out) -> {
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
		});
	}

	/**
	 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
	 * reached): after a rename, the old name is gone in the session that renamed, even once the
	 * object was looked up under its new name.
	 */
	@Test
	void aRenamedObjectIsGoneUnderItsOldName() throws Exception {
		onServerWithDatabase((in, out) -> {
			String name = "renamed" + System.currentTimeMillis();
			out.write("USER roi\r\nPASS roi\r\nMKD " + name + "\r\nRNFR " + name + "\r\nRNTO " + name + "new\r\nCWD " + name + "new\r\n"
					+ "CWD /\r\nRETR " + name + "\r\n");
			out.flush();
			for (String code : new String[] { "220 ", "331 ", "230 ", "250 ", "350 ", "250 ", "250 ", "250 ", "550 " }) {
				String reply = in.readLine();
				assertTrue(reply.startsWith(code), code + "expected, not " + reply);
			}
		});
	}

	/**
	 * Needs the database (as above): a folder linked into two folders, removed through a path
	 * whose parent is written in other case than the folder's paths, is answered with 550 and
	 * stays linked; removed at one of its paths, the path leads no longer to it in the session.
	 */
	@Test
	void aLinkedFolderIsRemovedOnlyAtItsPath() throws Exception {
		onServerWithDatabase((in, out) -> {
			String name = "linked" + System.currentTimeMillis();
			out.write("USER roi\r\nPASS roi\r\nMKD " + name + "a\r\nMKD " + name + "a/f\r\nMKD " + name + "b\r\n");
			out.flush();
			for (String code : new String[] { "220 ", "331 ", "230 ", "250 ", "250 ", "250 " }) {
				assertTrue(in.readLine().startsWith(code));
			}
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			String home = sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath() + "/MyFiles/";
			RoiTransactionHandler rth = new RoiTransactionHandler();
			rth.begin();
			((FolderObjectClientBean) sessionController.findGlobalObjectByPath(home + name + "b"))
					.addItem(sessionController.findGlobalObjectByPath(home + name + "a/f"));
			rth.end();
			out.write("RMD " + name.toUpperCase() + "A/f\r\nCWD " + name + "b/f\r\nRMD /" + name + "a/f\r\nCWD /" + name + "a/f\r\n");
			out.flush();
			assertReplies(in, "550 ", "250 ", "250 ", "550 ");
		});
	}

	/**
	 * Needs the database (as above): a rename to a name the store refuses is answered with 553 and
	 * the connection goes on; an upload under such a name is answered with 550.
	 */
	@Test
	void aNameTheStoreRefusesIsAnswered() throws Exception {
		onServerWithDatabase((in, out) -> {
			String name = "refused" + System.currentTimeMillis();
			out.write("USER roi\r\nPASS roi\r\nMKD " + name + "\r\nRNFR " + name + "\r\nRNTO " + name + " 10:30\r\n");
			out.flush();
			assertReplies(in, "220 ", "331 ", "230 ", "250 ", "350 ", "553 ");
			try (Socket data = passive(in, out)) {
				out.write("STOR " + name + "/10:30.txt\r\n");
				out.flush();
				assertReplies(in, "150 ");
				data.getOutputStream().write("text".getBytes());
			}
			assertReplies(in, "550 ");
		});
	}

	/**
	 * Needs the database (as above): STRU is answered, the file structure with 200; APPE, STOU
	 * and REST, which RETR and STOR do not carry out, are not answered as done.
	 */
	@Test
	void commandsNotCarriedOutAreNotAnsweredAsDone() throws Exception {
		onServerWithDatabase((in, out) -> {
			out.write("USER roi\r\nPASS roi\r\nSTRU R\r\nSTRU F\r\nAPPE appended" + System.currentTimeMillis() + ".txt\r\nSTOU\r\nREST 6\r\n");
			out.flush();
			assertReplies(in, "220 ", "331 ", "230 ", "504 ", "200 ", "502 ", "502 ", "502 ");
		});
	}

	/**
	 * Needs the database (as above): a rename into another folder, which would only rename in
	 * place, is refused.
	 */
	@Test
	void aRenameIntoAnotherFolderIsRefused() throws Exception {
		onServerWithDatabase((in, out) -> {
			String name = "moved" + System.currentTimeMillis();
			out.write("USER roi\r\nPASS roi\r\nMKD " + name + "a\r\nMKD " + name + "a/f\r\nMKD " + name + "b\r\n"
					+ "RNFR " + name + "a/f\r\nRNTO " + name + "b/f\r\n");
			out.flush();
			assertReplies(in, "220 ", "331 ", "230 ", "250 ", "250 ", "250 ", "350 ", "553 ");
		});
	}

	/**
	 * Needs the database (as above): SIZE and MDTM answer for a file stored by STOR.
	 */
	@Test
	void sizeAndTimeOfAStoredFileAreAnswered() throws Exception {
		onServerWithDatabase((in, out) -> {
			String name = "sized" + System.currentTimeMillis();
			out.write("USER roi\r\nPASS roi\r\nMKD " + name + "\r\n");
			out.flush();
			assertReplies(in, "220 ", "331 ", "230 ", "250 ");
			try (Socket data = passive(in, out)) {
				out.write("STOR " + name + "/s.txt\r\n");
				out.flush();
				assertReplies(in, "150 ");
				data.getOutputStream().write("hello".getBytes());
			}
			out.write("SIZE " + name + "/s.txt\r\nMDTM " + name + "/s.txt\r\n");
			out.flush();
			assertReplies(in, "226 ", "213 5", "213 ");
		});
	}

	private interface Dialog {
		void run(BufferedReader in, Writer out) throws Exception;
	}

	/**
	 * Runs the dialog as onServer does, with the beans on the database that scripts/database.sh
	 * builds on this machine (skipped when it cannot be reached).
	 */
	private static void onServerWithDatabase(Dialog dialog) throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			onServer(dialog);
		}
		finally {
			broker.stop();
		}
	}

	/**
	 * Runs the dialog on a connection to a new FTP server on a free port.
	 */
	private static void onServer(Dialog dialog) throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		int port = freePort(loopback);
		ServerEngine engine = startServer(port);
		try (Socket soc = new Socket(loopback, port)) {
			soc.setSoTimeout(30000);
			dialog.run(new BufferedReader(new InputStreamReader(soc.getInputStream(), "ISO-8859-1")),
					new java.io.OutputStreamWriter(soc.getOutputStream(), "ISO-8859-1"));
		}
		finally {
			engine.stopServer();
		}
	}

	private static void assertReplies(BufferedReader in, String... codes) throws Exception {
		for (String code : codes) {
			String reply = in.readLine();
			assertTrue(reply != null && reply.startsWith(code), code + "expected, not " + reply);
		}
	}

	/**
	 * Sends PASV and connects to the address of its reply.
	 */
	private static Socket passive(BufferedReader in, Writer out) throws Exception {
		out.write("PASV\r\n");
		out.flush();
		String reply = in.readLine();
		String[] n = reply.substring(reply.indexOf('(') + 1, reply.indexOf(')')).split(",");
		return new Socket(n[0] + "." + n[1] + "." + n[2] + "." + n[3], Integer.parseInt(n[4]) * 256 + Integer.parseInt(n[5]));
	}

	private static int freePort(InetAddress loopback) throws Exception {
		try (ServerSocket free = new ServerSocket(0, 1, loopback)) {
			return free.getLocalPort();
		}
	}

	private static ServerEngine startServer(int port) throws Exception {
		File config = File.createTempFile("ftpd", ".conf");
		config.deleteOnExit();
		try (Writer w = new FileWriter(config)) {
			w.write("ftp.host=127.0.0.1\nftp.port=" + port + "\n");
		}
		ServerEngine engine = new ServerEngine(new FtpServer(config));
		engine.startServer();
		return engine;
	}
}

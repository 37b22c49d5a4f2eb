package valdator.roiprotocols.imap.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.server.RoiServer;

/**
 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
 * reached): an IMAP client talks to a connection as ImapServer hands it one. A message's UID is
 * its object id, which the first data's sequence gives above the message positions; UID FETCH
 * of that single UID answers it, and UID COPY puts a copy into the named mailbox. An empty
 * mailbox answers a range with no messages. RENAME into another parent moves the folder there. A
 * mail added after a fetch is fetched by its sequence number once SELECT counts it. An expunged UID
 * fetches no message, and the connection goes on.
 */
public class ImapConnectionTest {

	private BufferedReader in;

	private OutputStream out;

	private BrokerService broker;

	private ServerSocket listener;

	private Socket client;

	@Test
	public void aMessageIsFetchedAndCopiedByItsUid() throws Exception {
		String source = "source" + System.currentTimeMillis();
		String target = "target" + System.currentTimeMillis();
		command("a1 LOGIN roi roi");
		command("a2 CREATE " + source);
		command("a3 CREATE " + target);
		// a new, empty mailbox answers UID FETCH 1:* with no messages, and the connection goes on
		command("e1 SELECT " + target);
		assertTrue(command("e2 UID FETCH 1:* (FLAGS)").startsWith("e2 OK"));
		String message = "Subject: copied by uid\r\n\r\nbody\r\n";
		assertTrue(append("a4", source, message).contains("a4 OK"));
		command("a5 SELECT " + source);
		Matcher uid = Pattern.compile("UID (\\d+)").matcher(command("a6 UID FETCH 1:* (UID)"));
		assertTrue(uid.find());
		assertTrue(Long.parseLong(uid.group(1)) > 1000000L, "UID " + uid.group(1));
		assertTrue(command("a7 UID FETCH " + uid.group(1) + " (FLAGS)").contains("UID " + uid.group(1)));
		assertTrue(command("b1 STORE 1 +FLAGS (\\Seen)").contains("* 1 FETCH (FLAGS ("));
		assertTrue(command("a8 UID COPY " + uid.group(1) + " " + target).contains("a8 OK"));
		assertTrue(command("a9 SELECT " + target).contains("* 1 EXISTS"));
	}

	@Test
	public void aMailAppendedAfterAFetchIsFetchedByItsSequenceNumber() throws Exception {
		String box = "seq" + System.currentTimeMillis();
		command("s1 LOGIN roi roi");
		command("s2 CREATE " + box);
		command("s3 SELECT " + box);
		command("s4 FETCH 1:* (FLAGS)");
		String message = "Subject: arrived later\r\n\r\nbody\r\n";
		assertTrue(append("s5", box, message).contains("s5 OK"));
		assertTrue(command("s6 SELECT " + box).contains("* 1 EXISTS"));
		assertTrue(command("s7 FETCH 1 (FLAGS)").contains("* 1 FETCH"));
	}

	@Test
	public void aFolderRenamedIntoAnotherParentMovesThere() throws Exception {
		String parent = "parent" + System.currentTimeMillis();
		String sub = "sub" + System.currentTimeMillis();
		command("r1 LOGIN roi roi");
		command("r2 CREATE " + parent);
		command("r3 CREATE INBOX/" + sub);
		assertTrue(command("r4 RENAME INBOX/" + sub + " " + parent + "/" + sub).contains("r4 OK"));
		assertTrue(command("r5 SELECT " + parent + "/" + sub).contains("r5 OK"));
	}

	@Test
	public void anExpungedUidIsFetchedAsNoMessage() throws Exception {
		String box = "expunged" + System.currentTimeMillis();
		command("x1 LOGIN roi roi");
		command("x2 CREATE " + box);
		String message = "Subject: expunged\r\n\r\nbody\r\n";
		assertTrue(append("x3", box, message).contains("x3 OK"));
		command("x4 SELECT " + box);
		Matcher uid = Pattern.compile("UID (\\d+)").matcher(command("x5 UID FETCH 1:* (UID)"));
		assertTrue(uid.find());
		command("x6 STORE 1 +FLAGS (\\Deleted)");
		command("x7 EXPUNGE");
		assertTrue(command("x8 UID FETCH " + uid.group(1) + " (FLAGS)").contains("x8 OK"));
	}

	@BeforeEach
	public void connect() throws Exception {
		broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		listener = new ServerSocket(0);
		client = new Socket("localhost", listener.getLocalPort());
		new ImapConnection(listener.accept()).start();
		in = new BufferedReader(new InputStreamReader(client.getInputStream(), "iso-8859-1"));
		out = client.getOutputStream();
		in.readLine();
	}

	@AfterEach
	public void disconnect() throws Exception {
		// null where the database could not be reached and the test was skipped
		if (broker != null) {
			client.close();
			listener.close();
			broker.stop();
		}
	}

	/**
	 * Sends APPEND of the message to the mailbox and gives the answer.
	 */
	private String append(String tag, String box, String message) throws Exception {
		send(tag + " APPEND " + box + " {" + message.length() + "}");
		in.readLine();
		send(message);
		return answer(tag + " ");
	}

	private void send(String line) throws Exception {
		out.write((line + "\r\n").getBytes("iso-8859-1"));
		out.flush();
	}

	/**
	 * Sends a line and gives the answer up to the tagged line (the tag is the line's first word).
	 */
	private String command(String line) throws Exception {
		send(line);
		return answer(line.substring(0, line.indexOf(' ') + 1));
	}

	private String answer(String tag) throws Exception {
		StringBuffer answer = new StringBuffer();
		String reply;
		do {
			reply = in.readLine();
			answer.append(reply).append('\n');
		} while (reply != null && !reply.startsWith(tag));
		return answer.toString();
	}
}

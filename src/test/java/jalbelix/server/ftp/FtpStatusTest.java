package jalbelix.server.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FtpStatusTest {

	private final FtpStatus status = new FtpStatus();

	@Test
	void aReplyIsTheCodeABlankAndTheTextWithTheArgumentsFilledIn() {
		assertEquals("227 Entering Passive Mode (127,0,0,1,4,1)\r\n",
			status.getResponse(227, new FtpRequest("PASV"), null, new String[] {"127,0,0,1,4,1"}));
		assertEquals("257 \"/a b\" is current directory.\r\n",
			status.getResponse(257, new FtpRequest("PWD"), null, new String[] {"/a b"}));
	}

	@Test
	void theTextMayDependOnTheCommand() {
		assertEquals("331 User name okay, need password.\r\n",
			status.getResponse(331, new FtpRequest("USER joe"), null, null));
		assertEquals("331 Guest login okay, send your e-mail address as password.\r\n",
			status.getResponse(331, new FtpRequest("anonymous"), null, null));
	}

	@Test
	void aReplyOfSeveralLinesMarksAllButTheLastWithAHyphen() {
		String reply = status.getResponse(214, null, null, null);
		String[] lines = reply.split("\r\n");
		assertTrue(lines.length > 2);
		for (int i = 0; i < lines.length - 1; i++) {
			assertTrue(lines[i].startsWith("214-"), lines[i]);
		}
		assertTrue(lines[lines.length - 1].startsWith("214 "));
		assertTrue(reply.endsWith("\r\n"));
	}
}

package jalbelix.server.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FtpStatusTest {

	private final FtpStatus status = new FtpStatus();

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

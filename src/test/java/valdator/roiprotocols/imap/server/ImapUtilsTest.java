package valdator.roiprotocols.imap.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ImapUtilsTest {

	@Test
	void mailboxNamesAreSentInModifiedUtf7() {
		assertEquals("Entw&APw-rfe", ImapUtils.utf7Encode("Entw\u00fcrfe"));
		assertEquals("Tom &- Jerry", ImapUtils.utf7Encode("Tom & Jerry"));
		assertEquals("~peter/mail/&U,BTFw-/&ZeVnLIqe-",
			ImapUtils.utf7Encode("~peter/mail/\u53f0\u5317/\u65e5\u672c\u8a9e"));
	}

	@Test
	void modifiedUtf7IsDecodedBackAndAMalformedRunIsKept() {
		assertEquals("~peter/mail/\u53f0\u5317/\u65e5\u672c\u8a9e",
			ImapUtils.utf7Decode("~peter/mail/&U,BTFw-/&ZeVnLIqe-"));
		assertEquals("Tom & Jerry", ImapUtils.utf7Decode("Tom &- Jerry"));
		assertEquals("a&b!c-d", ImapUtils.utf7Decode("a&b!c-d"));
	}
}

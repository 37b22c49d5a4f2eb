package valdator.roi.parser.mail;

import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.mail.MessagingException;

import org.junit.jupiter.api.Test;

class RFC2231ParserTest {

	@Test
	void anUnknownCharsetIsAMailError() {
		assertThrows(MessagingException.class,
				() -> new RFC2231Parser().getParameter("attachment; filename*=x-no-such-charset''abc.txt", "filename"));
	}
}

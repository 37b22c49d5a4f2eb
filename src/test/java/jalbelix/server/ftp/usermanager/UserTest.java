package jalbelix.server.ftp.usermanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;

class UserTest {

	private byte[] send(User user, String text) throws Exception {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		OutputStream os = user.getOutputStream(sent);
		os.write(text.getBytes("ISO-8859-1"));
		os.flush();
		return sent.toByteArray();
	}

	@Test
	void typeASendsLineEndsAsCrLfAndTypeISendsTheBytesAsTheyAre() throws Exception {
		User user = new User();
		assertArrayEquals("a\r\nb\r\nc".getBytes("ISO-8859-1"), send(user, "a\nb\r\nc"));
		assertTrue(user.setType('i'));
		assertArrayEquals("a\nb\r\n".getBytes("ISO-8859-1"), send(user, "a\nb\r\n"));
	}

	@Test
	void unsupportedTypesAndModesAreRefused() {
		User user = new User();
		assertFalse(user.setType('E'));
		assertTrue(user.setMode('S'));
		assertFalse(user.setMode('B'));
	}
}

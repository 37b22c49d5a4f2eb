package jalbelix.server.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FtpRequestTest {

	@Test
	void theCommandIsCaseInsensitiveAndTheArgumentIsTheRestOfTheLine() {
		FtpRequest request = new FtpRequest("stor My File.txt\r\n");
		assertEquals("STOR", request.getCommand());
		assertTrue(request.hasArgument());
		assertEquals("My File.txt", request.getArgument());
	}

	@Test
	void aCommandWithoutOrWithAnEmptyArgumentHasNone() {
		FtpRequest request = new FtpRequest("PWD\r\n");
		assertEquals("PWD", request.getCommand());
		assertFalse(request.hasArgument());
		assertFalse(new FtpRequest("LIST ").hasArgument());
	}
}

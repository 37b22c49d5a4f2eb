package valdator.commons.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class URLEncoderTest {

	@Test
	void onlyLettersDigitsAndTheAddedCharactersStayUnescaped() throws Exception {
		URLEncoder enc = new URLEncoder();
		enc.addSafeCharacter('/');
		assertEquals("/dav/%C3%A4%20b/c%2Bd", enc.encode("/dav/\u00e4 b/c+d"));
	}
}

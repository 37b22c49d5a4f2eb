package valdator.roi.lucene.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class RoiHtml2TextTest {

	@Test
	void accentedLettersKeepTheirText() throws Exception {
		RoiHtml2Text parser = new RoiHtml2Text();
		parser.parse(new StringReader("<p>Gr\u00fc\u00dfe aus K\u00f6ln</p>"));
		assertEquals("Gr\u00fc\u00dfe aus K\u00f6ln", parser.getText().trim());
	}
}

package valdator.commons.string;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

	private final StringUtils su = new StringUtils();

	@Test
	void splittingAtASeparatorCountsFromOneAndKeepsEmptyParts() {
		assertEquals("", su.getStringFromPos("/12/sub/doc.txt", "/", 1));
		assertEquals("12", su.getStringFromPos("/12/sub/doc.txt", "/", 2));
		assertEquals("17", su.getStringFromPos("id||17", "||", 2));
		assertNull(su.getStringFromPos("id||17", "||", 3));
		assertArrayEquals(new String[] { "a", "", "b" }, su.getStringArrayFromString("a$//$$//$b", "$//$"));
		assertEquals(Arrays.asList("-1"), StringUtils.tokenizer("-1", "$//$"));
	}

	@Test
	void getStringFrommTrennerGivesTheTextOfTheNthMarkerAndNullAfterTheLast() {
		String xml = "<a>$F{first}</a><b>$F{second}</b>";
		assertEquals("first", su.getStringFrommTrenner(xml, "$F{", "}", 1));
		assertEquals("second", su.getStringFrommTrenner(xml, "$F{", "}", 2));
		assertNull(su.getStringFrommTrenner(xml, "$F{", "}", 3));
	}

	@Test
	void replacingTakesTheSearchTextLiterally() {
		assertEquals("x.y.z", su.strReplace("x$1y$1z", "$1", "."));
		assertEquals("a-b/c", su.strReplaceFirst("a/b/c", "/", "-"));
		assertEquals("a%%return%%b%%return%%", su.strReplaceIgnoreCase("a</DIV>b</div>", "</div>", "%%return%%"));
		assertEquals("Re_ a_b_.eml", su.strReplaceToFilename("Re: a/b?.eml"));
		assertEquals("ab", su.strTrimRight(su.strTrimLeft("  ab  ", " "), " "));
	}

	@Test
	void hexAndBase64FormsRoundTrip() throws Exception {
		byte[] b = { 0x0a, (byte) 0xff, 0x00 };
		assertEquals("0AFF00", su.toHexString(b));
		assertArrayEquals(b, su.hexToByte("0aff00"));
		String enc = su.encodeToBase64("user||hash");
		assertTrue(su.isBase64(enc));
		assertFalse(su.isBase64("Hello World!"));
		assertEquals("user||hash", su.decodeFromBase64(enc));
		assertEquals("Hallo", su.streamToString(su.decodeFromBase64ToStream(su.encodeToBase64(su.stringToStream("Hallo")))));
	}

	@Test
	void getMimeCodedStringFindsTheFirstEncodedWord() {
		assertEquals("=?UTF-8?Q?Gr=C3=BC=C3=9Fe?=", su.getMimeCodedString("Re: =?UTF-8?Q?Gr=C3=BC=C3=9Fe?= all"));
		assertNull(su.getMimeCodedString("plain subject"));
		assertEquals("&lt;a href=&quot;x&quot;&gt; &amp;", su.encodeHtml("<a href=\"x\"> &"));
	}
}

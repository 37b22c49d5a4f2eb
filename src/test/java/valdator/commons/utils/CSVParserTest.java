package valdator.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class CSVParserTest {

	private ArrayList parse(String text) throws Exception {
		return new CSVParser().parseCSV(new ByteArrayInputStream(text.getBytes("ISO-8859-15")), true);
	}

	@Test
	void aShortRowGetsEmptyValuesForTheMissingColumns() throws Exception {
		ArrayList records = parse("Name;City;Zip\nMeier\n");
		Hashtable row = (Hashtable) records.get(0);
		assertEquals("Meier", row.get("Name"));
		assertEquals("", row.get("City"));
		assertEquals("", row.get("Zip"));
	}

	@Test
	void aDoubledQuoteInAQuotedValueIsOneQuote() throws Exception {
		ArrayList records = parse("Name;Note\nMeier;\"a 5\"\" screen\"\n");
		assertEquals("a 5\" screen", ((Hashtable) records.get(0)).get("Note"));
	}
}

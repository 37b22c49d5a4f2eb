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
	void headerNamesTheFieldsOfEachRecordAndQuotesKeepTheDelimiter() throws Exception {
		ArrayList records = parse("Name;City\nMeier;\"Bonn; Rhein\"\nSchulz;Köln\n");
		assertEquals(2, records.size());
		Hashtable first = (Hashtable) records.get(0);
		assertEquals("Meier", first.get("Name"));
		assertEquals("Bonn; Rhein", first.get("City"));
		assertEquals("Köln", ((Hashtable) records.get(1)).get("City"));
	}

	@Test
	void aShortRowGetsEmptyValuesForTheMissingColumns() throws Exception {
		ArrayList records = parse("Name;City;Zip\nMeier\n");
		Hashtable row = (Hashtable) records.get(0);
		assertEquals("Meier", row.get("Name"));
		assertEquals("", row.get("City"));
		assertEquals("", row.get("Zip"));
	}
}

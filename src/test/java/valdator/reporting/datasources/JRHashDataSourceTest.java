package valdator.reporting.datasources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import valdator.commons.utils.CSVParser;

/**
 * The report service turns each CSV text it is sent into a data source: every row serves its
 * values under the header's names, an "EditAble_" field reads the column of the same name, and a
 * filter keeps only the rows whose values match it ("!" keeps those that do not).
 */
class JRHashDataSourceTest {

	private static JRHashDataSource source(String csv, Hashtable filter) throws Exception {
		return new JRHashDataSource(new CSVParser().parseCSV(new ByteArrayInputStream(csv.getBytes("UTF-8")), true), filter);
	}

	private static Object value(JRHashDataSource ds, String field) throws Exception {
		return ds.getFieldValue(new JRFieldCustom(field, String.class, null));
	}

	@Test
	void rowsServeTheirValuesByHeaderName() throws Exception {
		JRHashDataSource ds = source("NormalField;EditAbleField\n\"A Field; quoted\";Please edit me\n", null);
		assertTrue(ds.next());
		assertEquals("A Field; quoted", value(ds, "NormalField"));
		assertEquals("Please edit me", value(ds, "EditAble_EditAbleField"));
		assertFalse(ds.next());
	}

	@Test
	void filtersKeepMatchingRows() throws Exception {
		String csv = "Name;City\nAnna;Bonn\nBert;Berlin\nCarl;Koeln\n";
		Hashtable filter = new Hashtable();
		filter.put("City", "^b");
		JRHashDataSource ds = source(csv, filter);
		assertTrue(ds.next());
		assertEquals("Anna", value(ds, "Name"));
		assertTrue(ds.next());
		assertEquals("Bert", value(ds, "Name"));
		assertFalse(ds.next());

		filter.put("City", "!^b");
		ds = source(csv, filter);
		assertTrue(ds.next());
		assertEquals("Carl", value(ds, "Name"));
		assertFalse(ds.next());
	}
}

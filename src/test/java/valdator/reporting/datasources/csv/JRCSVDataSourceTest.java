package valdator.reporting.datasources.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.jupiter.api.Test;

import valdator.reporting.datasources.JRFieldCustom;

/**
 * A CSV file's report fields are its header's columns, and each row's value stands under the
 * column it is written in.
 */
class JRCSVDataSourceTest {

	@Test
	void valuesStandUnderTheirColumns() throws Exception {
		File csv = File.createTempFile("datasource", ".csv");
		csv.deleteOnExit();
		FileWriter w = new FileWriter(csv);
		w.write("Name;City;Zip;Street;Country\nAnna;Bonn;53111;Markt;DE\n");
		w.close();

		JRCSVDataSource ds = new JRCSVDataSource(csv.getPath());
		assertEquals(5, ds.getFields().length);
		assertTrue(ds.next());
		assertEquals("Anna", ds.getFieldValue(new JRFieldCustom("Name", String.class, null)));
		assertEquals("Bonn", ds.getFieldValue(new JRFieldCustom("City", String.class, null)));
		assertEquals("53111", ds.getFieldValue(new JRFieldCustom("Zip", String.class, null)));
		assertEquals("Markt", ds.getFieldValue(new JRFieldCustom("Street", String.class, null)));
		assertEquals("DE", ds.getFieldValue(new JRFieldCustom("Country", String.class, null)));
		assertFalse(ds.next());
		ds.dispose();
	}
}

package valdator.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonsUtilsTest {

	@Test
	void csvWrittenByCSVWriterIsReadBackByCSVParser() throws Exception {
		Hashtable row = new Hashtable();
		row.put("NAME", "M\u00fcller & Sohn");
		row.put("CITY", "Bonn; Rhein");
		ArrayList rows = new ArrayList(Arrays.asList(new Object[] { row }));
		CSVWriter writer = new CSVWriter();
		writer.setReplaceAmpersand("+");
		writer.setHeaderColumns(new ArrayList(Arrays.asList(new String[] { "NAME", "CITY", "ZIP" })));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.writeCSV(rows, out);
		Hashtable back = (Hashtable) new CSVParser().parseCSV(new ByteArrayInputStream(out.toByteArray()), true).get(0);
		assertEquals("M\u00fcller + Sohn", back.get("NAME"));
		assertEquals("Bonn; Rhein", back.get("CITY"));
		assertEquals("", back.get("ZIP"));
	}

	@Test
	void aBundleTakesReplacedValuesAndReloadsItsChangedFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("rprbtest/Settings.properties");
		Files.createDirectories(file.getParent());
		Files.write(file, "# settings\nhost=localhost\nport=8080\n".getBytes("ISO-8859-1"));
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, old));
		try {
			ReloadablePropertyResourceBundle b = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("rprbtest.Settings");
			assertEquals("localhost", b.getString("host"));
			b.replaceProperty("port", "9090");
			b.clearCheckTimeHash();
			ResourceBundle b2 = ReloadablePropertyResourceBundle.getResourceBundle("rprbtest.Settings");
			assertEquals("9090", b2.getString("port"));
			assertEquals("# settings\nhost=localhost\nport=9090\n", new String(Files.readAllBytes(file), "ISO-8859-1").replace("\r", ""));

			Files.write(file, "host=example\n".getBytes("ISO-8859-1"));
			file.toFile().setLastModified(System.currentTimeMillis() + 5000);
			b.clearCheckTimeHash();
			assertEquals("example", ReloadablePropertyResourceBundle.getResourceBundle("rprbtest.Settings").getString("host"));
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
	}

	@Test
	void aTempFileIsDeletedAfterItsLifeTime() throws Exception {
		File f = TempFile.createTempFile(50L);
		assertTrue(f.exists());
		new FileOutputStream(f).close();
		long end = System.currentTimeMillis() + 3000;
		while (f.exists() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertFalse(f.exists());
	}
}

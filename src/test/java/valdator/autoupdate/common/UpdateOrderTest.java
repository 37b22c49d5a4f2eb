package valdator.autoupdate.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateOrderTest {

	private static String update(String version, String toVersion, String date) {
		return "<Update><Module>roi</Module><Version>" + version + "</Version><UpdateToVersion>" + toVersion
				+ "</UpdateToVersion><UpdateDate>" + date + "</UpdateDate><UpdateClass>x.Update" + toVersion
				+ "</UpdateClass></Update>";
	}

	@Test
	void updatesFromAllModuleFilesRunInTheOrderOfTheirDates(@TempDir Path dir) throws Exception {
		File modA = new File(dir.toFile(), "a");
		File modB = new File(dir.toFile(), "b");
		modA.mkdirs();
		modB.mkdirs();
		write(new File(modA, "AutoUpdateSql.xml"), "<AutoUpdate><Updates>"
				+ update("1.2", "1.3", "Wed Mar 05 10:00:00 UTC 2008")
				+ update("1.0", "1.1", "Mon Mar 03 10:00:00 UTC 2008")
				+ "</Updates></AutoUpdate>");
		write(new File(modB, "AutoUpdateSql.xml"), "<AutoUpdate><Updates>"
				+ update("1.1", "1.2", "Tue Mar 04 10:00:00 UTC 2008")
				+ "</Updates></AutoUpdate>");

		UpdateXmlTools xmlTools = new UpdateXmlTools();
		ArrayList files = xmlTools.getUpdateXMLs(dir.toString() + "/", "AutoUpdateSql.xml");
		Vector updates = xmlTools.parseUpdates(files);
		Collections.sort(updates, new UpdateComparator());

		assertEquals(3, updates.size());
		// each update starts from the version the one before it reached
		assertEquals("1.0", ((UpdateBean) updates.get(0)).getVersion());
		assertEquals("1.1", ((UpdateBean) updates.get(1)).getVersion());
		assertEquals("1.2", ((UpdateBean) updates.get(2)).getVersion());
		assertEquals("x.Update1.3", ((UpdateBean) updates.get(2)).getUpdateClass());
	}

	private static void write(File f, String s) throws Exception {
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(s.getBytes("ISO-8859-1"));
		fos.close();
	}
}

package valdator.autoupdate.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The updates edit property files (ISO-8859-1) in place: the lines they do not change keep their
 * bytes.
 */
class FileToolsTest {

	@Test
	void editingAnEntryKeepsTheOtherLinesLatin1() throws Exception {
		File f = File.createTempFile("FileToolsTest", ".properties");
		try {
			Files.write(f.toPath(), "title=Gr\u00fc\u00dfe\nport=1\n".getBytes("ISO-8859-1"));
			FileTools ft = new FileTools();
			ft.changePropertyEntry(f.getPath(), "port", "2");
			ft.insertPropertyEntry(f.getPath(), "name=M\u00fcller\n");
			ft.removePropertyEntry(f.getPath(), "port");
			assertArrayEquals("title=Gr\u00fc\u00dfe\nname=M\u00fcller\n".getBytes("ISO-8859-1"), Files.readAllBytes(f.toPath()));
		} finally {
			f.delete();
		}
	}
}

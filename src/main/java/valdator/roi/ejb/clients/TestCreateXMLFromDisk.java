/*
 * Mirrors a local directory tree as XML FolderObject entries, starting from a source path and
 * writing to an output path. The root folder is written with parent path "/". recursivDirectory
 * then walks the tree depth first, writing each subdirectory before its own children, with its
 * parent path built from the names on the way down. Plain files are ignored.
 */
package valdator.roi.ejb.clients;

import java.io.File;
import java.io.FileOutputStream;

public class TestCreateXMLFromDisk {

	public TestCreateXMLFromDisk(String[] args) {
		try {
			File fOut = new File(args[1]);
			FileOutputStream fo = new FileOutputStream(fOut);
			fileWrite(fo, "<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>");
			fileWrite(fo, "<ObjectList>");
			File f = new File(args[0]);
			String off = "";
			// The root is written before recursion so that its children, whose AddToFolder is "/"
			// plus the root name, follow their parent in the file.
			writeObject(fo, f.getName(), "/");
			recursivDirectory(fo, f, off, "/" + f.getName());
			fileWrite(fo, "</ObjectList>");
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeObject(FileOutputStream fo, String name, String path) throws Exception {
		fileWrite(fo, "  <FolderObject>");
		fileWrite(fo, "    <Name>" + name + "</Name>");
		fileWrite(fo, "    <Description>Mein erster Folder " + name + "</Description>");
		fileWrite(fo, "    <AddToFolder>" + path + "</AddToFolder>");
		fileWrite(fo, "  </FolderObject>");
	}

	private void fileWrite(FileOutputStream fo, String line) throws Exception {
		fo.write((line + "\n").getBytes());
	}

	/**
	 * Passes the path of the current directory down, so a folder c inside a/b is written with
	 * AddToFolder "/a/b".
	 */
	private void recursivDirectory(FileOutputStream fo, File f, String off, String path) throws Exception {
		if (f.isDirectory()) {
			File[] fArr = f.listFiles();
			// File.listFiles returns null when the directory cannot be read, in which case that
			// branch is skipped.
			if (fArr != null) {
				int len = fArr.length;
				for (int i = 0; i < len; i++) {
					if (fArr[i].isDirectory()) {
						writeObject(fo, fArr[i].getName(), path);
						recursivDirectory(fo, fArr[i], off + "  ", path + "/" + fArr[i].getName());
					}
				}
			}
		}
	}

	public static void main(String[] args) {
		String[] arguments = new String[2];
		arguments[0] = "c:\\sicherung_oldPC";
		arguments[1] = "c:\\disk1.xml";
		new TestCreateXMLFromDisk(arguments);
	}
}

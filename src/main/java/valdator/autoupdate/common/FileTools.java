package valdator.autoupdate.common;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Tools to work with files<br>
 * 
 */
public class FileTools {

	/**
	 * Change a propertyfile entry<br>
	 * 
	 * @param propertyFile
	 * @param entry
	 * @param entryValue
	 * @throws Exception
	 */
	public void changePropertyEntry(String propertyFile, String entry,
			String entryValue) throws Exception {
		// The whole file is read into memory and rewritten; RandomAccessFile.readLine treats each
		// byte as one character, so every byte is written back as read.
		RandomAccessFile raf = new RandomAccessFile(propertyFile, "rw");

		String line = null;
		StringBuffer lines = new StringBuffer();

		// Appends "=" so "a.b" does not also match a key like "a.bc". Keys written with ":" or
		// with spaces before "=" are not found.
		entry = new StringBuffer().append(entry).append(
				(entry.endsWith("=") ? "" : "=")).toString();

		while ((line = raf.readLine()) != null) {
			// Every line whose key matches is replaced, so duplicate keys all get the new value.
			if (line.startsWith(entry)) {
				lines.append(new StringBuffer().append(entry).append(entryValue)
						.append((entryValue.endsWith("\n") ? "" : "\n"))
						.toString());
				// skip continuation lines of the old value
				while (line.endsWith("\\")) {
					if ((line = raf.readLine()) == null) {
						break;
					}
				}
			} else {
				lines.append(new StringBuffer().append(line).append("\n")
						.toString());
			}
		}
		raf.close();

		// Truncates and rewrites the file. Bytes use ISO-8859-1, matching how readLine read them, and every line
		// ends with "\n" even if the file used "\r\n".
		FileOutputStream fos = new FileOutputStream(propertyFile);
		fos.write(lines.toString().getBytes("ISO-8859-1"));
		fos.close();
	}

	/**
	 * Insert a new entry at the end of a propertyfile<br>
	 * 
	 * @param propertyFile
	 * @param newEntry
	 * @throws Exception
	 */
	public void insertPropertyEntry(String propertyFile, String newEntry)
			throws Exception {
		RandomAccessFile raf = new RandomAccessFile(propertyFile, "rw");

		String line = null;
		StringBuffer lines = new StringBuffer();

		while ((line = raf.readLine()) != null) {
			lines.append(new StringBuffer().append(line).append("\n")
					.toString());
		}

		// No newline is added, so newEntry should end with one if more entries will follow.
		lines.append(newEntry);

		raf.close();

		FileOutputStream fos = new FileOutputStream(propertyFile);
		fos.write(lines.toString().getBytes("ISO-8859-1"));
		fos.close();
	}

	/**
	 * Remove an entry in a propertyfile<br>
	 * 
	 * @param propertyFile
	 * @param entry
	 * @throws Exception
	 */
	public void removePropertyEntry(String propertyFile, String entry)
			throws Exception {
		RandomAccessFile raf = new RandomAccessFile(propertyFile, "rw");

		String line = null;
		StringBuffer lines = new StringBuffer();

		entry = new StringBuffer().append(entry).append(
				(entry.endsWith("=") ? "" : "=")).toString();

		while ((line = raf.readLine()) != null) {
			// Removes every line whose key matches, together with its continuation lines.
			if (line.startsWith(entry)) {
				// skip continuation lines of the removed value
				while (line.endsWith("\\")) {
					if ((line = raf.readLine()) == null) {
						break;
					}
				}
			} else {
				lines.append(new StringBuffer().append(line).append("\n")
						.toString());
			}
		}
		raf.close();

		FileOutputStream fos = new FileOutputStream(propertyFile);
		fos.write(lines.toString().getBytes("ISO-8859-1"));
		fos.close();
	}

	/**
	 * Testing<br>
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		try {
			FileTools fileTools = new FileTools();
			fileTools
					.changePropertyEntry(
							"c:\\temp\\RoiTest.properties",
							"valdator.roi.database.objectaccess.Select",
							"select count(*) from GLOBALOBJECT go ,ACLUSERTABLE au , ACLOBJECTTABLE aot where (aot.ACLID=au.ACLID and aot.OBJECTID = go.ID and ((go.OWNER=? and au.USERID=0) or (go.OWNER != ? and au.USERID=999 and aot.ACLID not in (select ACLID from acluserrevoke where ACLID=aot.ACLID and USERID=?)) or (go.OWNER != ? and au.USERID=?)) and au.ACLID = ? and go.ID = ?)");
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		System.err.println("Fertig");
	}

}

/*
 * Measures how far CompressUtils shrinks data with GZIP. test2 reads a file chunk, compresses it
 * and restores it into the same buffer, printing the three sizes; test makes the same round trip
 * on a fixed text. test3 totals raw and compressed sizes over every row of one database column.
 * main opens a MySQL connection through DriverManager, runs test3 and closes the connection,
 * printing any exception instead of rethrowing it.
 */
package valdator.roi.ejb.clients;

import valdator.commons.utils.CompressUtils;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestZIP {

	public void test2() {
		try {
			// One mebibyte (1048576 bytes) is the most a single read can take, so a larger file is
			// cut off; read gets the count actually filled, or -1 for an empty file.
			byte[] buffer = new byte[1024 * 1024];
			File f = new File("c:\\roi20040329.dmp");
			FileInputStream fis = new FileInputStream(f);
			int read = fis.read(buffer);
			fis.close();

			System.err.println("0. Size : " + read);

			CompressUtils cu = new CompressUtils();

			// Compression covers the full buffer length, not only the read count, so any unfilled
			// zero bytes are compressed too.
			byte[] compressed = cu.byteArrayCompressToGZIP(buffer);
			System.err.println("1. Size : " + compressed.length);

			// Decompression writes back into buffer, overwriting the original bytes; the returned
			// count is printed as the restored size.
			read = cu.byteArrayUnCompressFromGZIP(compressed, buffer);

			System.err.println("2. Size : " + read);

		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Reads every row of the content column and adds each raw length and its compressed length to
	 * separate totals, printing both at the end to show how much storage compression would save.
	 */
	public void test3(Connection conn) {
		try {
			PreparedStatement pstmt = conn
					.prepareStatement("select content from index_content_t");
			ResultSet rs = pstmt.executeQuery();

			// These int totals wrap past Integer.MAX_VALUE, which is about 2 GiB of summed bytes.
			int nCount = 0;
			int cCount = 0;

			CompressUtils cu = new CompressUtils();

			while (rs.next()) {
				// A NULL column value makes getBytes return null, so reading its length throws and
				// the catch prints the trace without the totals.
				byte[] content = rs.getBytes(1);
				nCount += content.length;
				byte[] compressed = cu.byteArrayCompressToGZIP(content);
				cCount += compressed.length;
			}

			System.err.println("Normal : " + nCount + ", Comprimiert : "
					+ cCount);

			rs.close();

			pstmt.close();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	public void test() {
		try {
			// The text repeats long runs, which GZIP encodes compactly, and it contains non-ASCII
			// characters.
			String s = "Hier steht ein Text der gezipt werden soll kfdh kdhf hsdf kshdfkjh ds fhskfhsdkjf hdksjf hdkjhf kjsdfh jf jsdhfk jsdhfhsdfkjhsdk hiuwehzr oijekljwklejfklsdjf klsdfjkl sd ldjfl kfsdgk \u00f6lsdf f\u00f6lsdk \u00f6ksdf\u00f6sdlk f\u00f6lsdkf \u00f6skdf ksdf ospotiptorpodgf\u00f6lk\u00f6fd dkbglfdkb fdk\u00f6l kg f\u00f6lgfdk \u00f6lfdkg \u00f6lkf\u00f6lgkfd\u00f6g lkfd\u00f6lg kfd\u00f6lg kfd\u00f6g k\u00f6fdgk \u00f6lfdgk \u00f6kg\u00f6lfdkg \u00f6lfdk\u00f6g l\u00f6fdgk \u00f6lfdkg \u00f6lfdkg \u00f6lkfg \u00f6lfdk \u00f6lgf\u00f6lkfd \u00f6lgkdf\u00f6g kd\u00f6flkg \u00f6kg\u00f6ldf\u00f6kg ldfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g dfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g dfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g dfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g dfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g dfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g dfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g dfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g dfdljg fdg fdjg lkfdjlkgdflgj dlfkjg lfdjlg jfdlkg jlfdgj lfdjg lfdjlg jfdl g jfdg jlfdkjg lfdjg lfdj lkfdgl djfg jfdlkg lfdgjlkfdjglk djflg jdfg jdgkl jdflkg fdlgj lkfdjg lkdjfgkl jfdg jdflg jdlfjg lfdg ldflg lfdg jdfgj dklfg lfdgl jfdlgj dlfkg lkgk fdjgl fdjg lfdklgdjflg jfdlkjgdlfj lkfdg ldgf dfg dfg dfjg ldfg dfjg jfdlgk djfklgj lfdgjlkfdjlgkjdflkjgldfkjgkldfjlg kdjfl gfd gdfjg lkfdjgl djflg dfjg iotrj kjgdlkfgld glkfdj g d";

			// getBytes uses the platform default charset, so bytes.length depends on it: each
			// non-ASCII character is one byte in ISO-8859-1 but two in UTF-8.
			byte[] bytes = s.getBytes();
			System.err.println("0. " + s + "\n Size : " + bytes.length);

			byte[] buffer = new byte[bytes.length];

			CompressUtils cu = new CompressUtils();

			byte[] compressed = cu.byteArrayCompressToGZIP(bytes);
			System.err.println("1. Size : " + compressed.length);

			// The restored data is written into bytes itself, so the string printed next is built
			// from the decompressed output.
			int read = cu.byteArrayUnCompressFromGZIP(compressed, bytes);

			// new String decodes with the same default charset that getBytes used, so the text
			// round-trips on one machine.
			System.err.println("2. " + new String(bytes) + "\n Size : " + read);

		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	public static void main(String[] args) {
		try {
			TestZIP testZIP = new TestZIP();

			// Loading the driver class registers it with DriverManager, which older JDBC drivers
			// need before getConnection can find them.
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			String dbserver = "dbhost.example:3306";
			String dbname = "roi";
			String user = "root";
			String password = "PASSWORD";

			// User and password are passed as query parameters in the connection URL rather than
			// as separate getConnection arguments.
			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user="
					+ user + "&password=" + password;
			Connection conn = DriverManager.getConnection(cs);

			testZIP.test3(conn);

			conn.close();

		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		// Printed whether or not the connection steps failed, because the catch above does not
		// rethrow.
		System.err.println("Ende Programm");

	}

}

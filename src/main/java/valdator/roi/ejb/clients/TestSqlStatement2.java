/*
 * Writes a fixed string as bytes into the STRINGVALUE column of one METADBPROPERTYENTRYOBJECT row,
 * reads it back and saves it to a local file. The connection keeps JDBC's default auto-commit, so
 * the update is committed as soon as it runs. Only the last value assigned to content is stored,
 * after its length is printed.
 */
package valdator.roi.ejb.clients;

import valdator.commons.string.StringUtils;

import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestSqlStatement2
{

	public TestSqlStatement2()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			java.lang.Class.forName("com.mysql.jdbc.Driver").newInstance();
			String dbserver = "dbhost.example";
			String dbname = "roi";
			String user = "root";
			String password = "<DB_PASSWORD>";

			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?" +
						"user=" + user + "&" +
						"password=" + password;
			Connection conn = DriverManager.getConnection(cs);
			TestSqlStatement2.test(conn);
		     conn.close();

		}
		catch (Exception ex)
		{
			System.out.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.out.println("Programm Ende");
	}

	private static void test(Connection conn) throws Exception
	{
		String content = "<RSA_PRIVATE_KEY_XML>";
		content = "<RSA_PRIVATE_KEY_XML_PART>";
		content = "12345678901234567891234567891234567891234567891234567891234567891234567891234567912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345678912345";
		System.err.println("len: " + content.length());
		String c1 = "<RSA_PRIVATE_KEY_XML_PART>";
		PreparedStatement pstmt = conn.prepareStatement("update METADBPROPERTYENTRYOBJECT set STRINGVALUE=?,ENTRYDATATYPE=1 where ID=2226138");
		StringUtils su = new StringUtils();
		// The string is encoded with the platform default charset, the same one used to decode the
		// bytes read back below.
		pstmt.setBytes(1,content.getBytes());
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = conn.prepareStatement("select STRINGVALUE from metadbpropertyentryobject where id = 2226138");
		ResultSet rs = pstmt.executeQuery();
		// The row is expected to exist; with no matching id, next returns false and the getBytes
		// call fails.
		rs.next();
		byte [] bArr = rs.getBytes(1);
		String s = new String(bArr);
		System.err.println("Result: " + s);
		FileOutputStream fos = new FileOutputStream("c:\\test.xxx");
		fos.write(s.getBytes());
		fos.close();
		rs.close();
		pstmt.close();
	}

}

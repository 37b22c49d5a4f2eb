/*
 * Times a fixed multi-table select against a MySQL database over JDBC. main registers the driver,
 * connects with user and password passed in the URL query, and hands the connection to test. test
 * turns auto-commit off, runs the statement 1000 times and prints the elapsed milliseconds. main
 * then rolls back and closes the connection. Any exception is printed, and the end message still
 * follows.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

/**
 * <p>Titel: TestSelectStatment.java</p>
 * <p>Descrition: Testen</p>
 */

public class TestSelectStatment
{

	public TestSelectStatment()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			// Loading the class registers the MySQL driver with DriverManager.
			java.lang.Class.forName("com.mysql.jdbc.Driver").newInstance();
			String dbserver = "dbhost.example:3306";
			String dbname = "roi";
			String user = "root";
			String password = "<DB_PASSWORD>";

			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?" +
						"user=" + user + "&" +
						"password=" + password;

			Connection conn = DriverManager.getConnection(cs);
			TestSelectStatment.test(conn);
			// Rollback works here only because test turned auto-commit off on this connection.
			conn.rollback();
			conn.close();
		}
		catch (Exception ex)
		{
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
	}

	public static void test(Connection conn) throws Exception
	{
		System.err.println("Starte");
		long t1 = System.currentTimeMillis();
		conn.setAutoCommit(false);
		for (int i = 0; i < 1000; i++)
		{
			// The statement is prepared afresh on every pass, so the timing includes preparation;
			// the result set is never read.
			PreparedStatement pstmt = conn.prepareStatement("select roi_0.id,roi_0.LASTMODIFIER,roi_0.TIMEPHASEDACTION,roi_0.CREATEDATE,roi_0.CLASSID,roi_0.ACL,roi_0.LASTMODIFYDATE,roi_0.MAINOBJECT,roi_0.NAME,roi_0.EXPIRATIONDATE,roi_0.UPDATEDATE,roi_0.DESCRIPTION,roi_0.LOCKSTATE,roi_0.OWNER,roi_0.TIMEPHASEDACTIONDATE,roi_0.DELETOR,roi_0.SYSTEMFLAGS,roi_0.OBJECTTEXTKEY,roi_0.LOCKEDFORSESSION,roi_0.FLAGS,roi_0.ISFOLDER,roi_0.CREATOR from GLOBALOBJECT roi_0,RELATIONOBJECT r1,FOLDERRELATIONOBJECT r2, ACLUSERTABLE rau, ACLOBJECTTABLE raot where (roi_0.DELETOR=0 or roi_0.DELETOR =1563387) and ((roi_0.NAME= 'valdator.lisa.html.WebServiceInterface' AND (r1.LEFTOBJECT= 1626828 AND (r2.ID=r1.ID AND r1.RIGHTOBJECT=roi_0.ID)))) and (raot.ACLID=rau.ACLID and raot.OBJECTID = roi_0.ID and  ((roi_0.OWNER=1563387 and rau.USERID=0) or (roi_0.OWNER != 1563387 and rau.USERID=999 and  raot.ACLID not in (select ACLID from acluserrevoke where ACLID=raot.ACLID and (USERID=1563387))) or (roi_0.OWNER != 1563387 and (rau.USERID=1563387)))) group by roi_0.ID");
			pstmt.executeQuery();
			pstmt.close();
			pstmt = null;
		}
		// Elapsed time of all 1000 passes, in milliseconds.
		System.err.println("Ende : " + (System.currentTimeMillis() - t1));
	}
}

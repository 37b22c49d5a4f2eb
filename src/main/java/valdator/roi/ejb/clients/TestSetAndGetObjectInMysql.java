/*
 * Checks how a Hashtable of Date values passes through a MySQL blob column over JDBC. main
 * connects, turns auto-commit off and calls test. test inserts one jms_messages row with the
 * Hashtable as MESSAGEBLOB, reads the row back while printing the runtime class of the returned
 * object, and deletes the row again. main then rolls back and closes the connection, and any
 * exception is printed.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;

public class TestSetAndGetObjectInMysql
{
	
	public TestSetAndGetObjectInMysql()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			java.lang.Class.forName("com.mysql.jdbc.Driver").newInstance();
			String dbserver = "localhost:43306";
			String dbname = "roi";
			String user = "root";
			String password = "<DB_PASSWORD>";

			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?" +
						"user=" + user + "&" +
						"password=" + password;

			Connection conn = DriverManager.getConnection(cs);
			System.err.println(conn.getCatalog());
			// With auto-commit off, the insert and delete stay in one transaction that main rolls
			// back.
			conn.setAutoCommit(false);
			TestSetAndGetObjectInMysql testSetAndGetObjectInMysql = new TestSetAndGetObjectInMysql();
			testSetAndGetObjectInMysql.test(conn);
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

	public void test(Connection conn) throws Exception
	{
		Hashtable h = new Hashtable();
		h.put("aa0", new Date());
		h.put("aa1", new Date());
		h.put("aa2", new Date());
		h.put("aa3", new Date());
		h.put("aa4", new Date());
		h.put("aa5", new Date());
		h.put("aa6", new Date());
		h.put("aa7", new Date());
		h.put("aa8", new Date());
		h.put("aa9", new Date());
		h.put("aa10", new Date());
		h.put("aa11", new Date());
		PreparedStatement pstmt = conn.prepareStatement("insert into jms_messages (MESSAGEID,DESTINATION,TXID,TXOP,MESSAGEBLOB) values (?,?,?,?,?)");
		pstmt.setInt(1,1);
		pstmt.setString(2,"Test");
		pstmt.setLong(3,1234567890);
		pstmt.setString(4,"A");
		// setObject leaves the conversion of the Hashtable to the driver; the select below shows
		// which type comes back for this column.
		pstmt.setObject(5,h);
		pstmt.execute();
		pstmt = conn.prepareStatement("select * from jms_messages where messageid=?");
		pstmt.setInt(1,1);
		ResultSet rs = pstmt.executeQuery();
		while (rs.next())
		{
			Object hh = rs.getObject("MESSAGEBLOB");
			// Only the class name of the returned value is printed, not its contents.
			System.err.println("Object:" + hh.getClass().getName());
		}
		pstmt = conn.prepareStatement("delete from jms_messages where messageid = 1");
		pstmt.execute();
	}

}

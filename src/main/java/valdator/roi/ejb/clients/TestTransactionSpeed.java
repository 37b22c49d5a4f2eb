/*
 * Measures how long 120 insert-then-select rounds take on one JDBC connection to MySQL. Each call
 * to test inserts a row into ttt and then selects the whole table. The connection keeps JDBC's
 * default auto-commit, so each insert is committed on its own. main prints the total in
 * milliseconds, then the end message.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

/**
 * <p>Titel: TestTransactionSpeed.java</p>
 * <p>Descrition: Testen</p>
 */

public class TestTransactionSpeed
{

	public TestTransactionSpeed()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			long time;
			java.lang.Class.forName("com.mysql.jdbc.Driver").newInstance();
			String dbserver = "dbhost.example";
			String dbname = "roi";
			String user = "root";
			String password = "<DB_PASSWORD>";

			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?" +
						"user=" + user + "&" +
						"password=" + password;
			Connection conn = DriverManager.getConnection(cs);
			time = System.currentTimeMillis();
			for (int i = 0; i < 120; i++)
			{
				TestTransactionSpeed.test(conn,i);
			}
			System.err.println("time: " + (System.currentTimeMillis() - time));
		}
		catch (Exception ex)
		{
			System.out.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.out.println("Programm Ende");
	}

	private static void test(Connection conn,int i) throws Exception
	{
		PreparedStatement pstmt = conn.prepareStatement("insert into ttt (ID,NAME) VALUES (?,?)");
		// The id is the current millisecond plus the loop index; for example, time t with i=5
		// gives t+5.
		pstmt.setLong(1,System.currentTimeMillis()+i);
		pstmt.setString(2,"Test");
		pstmt.execute();
		pstmt = conn.prepareStatement("select * from ttt");
		pstmt.executeQuery();
		pstmt.close();
	}

}

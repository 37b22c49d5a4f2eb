/*
 * Times 1000 transactions that each insert one row into go and one row into FO with the same ID,
 * then prints the elapsed milliseconds to standard error. main opens a MySQL connection with user
 * and password in the URL, hands it to the constructor, runs testInsert and closes the connection.
 * testInsert uses only that shared connection.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class TestSQLSelectInsertBatch {

	private Connection conn = null;
	
	/**
	 * Konstruktor
	 */
	public TestSQLSelectInsertBatch(Connection conn){
		this.conn = conn;
	}
	
	
	
	private void testInsert() throws Exception {
		long time = System.currentTimeMillis();
		
		for(int i = 0; i < 1000; i++){
			// With auto-commit off, the two inserts of a pass form one transaction that the commit
			// below ends; turning it off again on later passes has no further effect.
			conn.setAutoCommit(false);
			PreparedStatement pstmt = conn.prepareStatement(
					"insert into go (ID,CLASSID,NAME,DESCRIPTION,OWNER,ACL,CREATEDATE,CREATOR,"
					+"LASTMODIFYDATE,LASTMODIFIER,DELETOR,LOCKSTATE,FLAGS,LOCKEDFORSESSION,"
					+"MAINOBJECT,EXPIRATIONDATE,ISFOLDER,OBJECTTEXTKEY)"
					+" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// The loop index is the ID, so IDs run from 0 to 999, and the FO insert below uses the
			// same i so each pair shares its ID.
			pstmt.setLong(1, i);
			pstmt.setLong(2, 1);
			pstmt.setString(3, "Name "+i);
			pstmt.setString(4, "");
			pstmt.setLong(5, 10);
			pstmt.setLong(6, 11);
			pstmt.setLong(7, 12);
			pstmt.setLong(8, 13);
			pstmt.setLong(9, 14);
			pstmt.setLong(10, 15);
			pstmt.setLong(11, 16);
			pstmt.setLong(12, 17);
			pstmt.setLong(13, 18);
			pstmt.setLong(14, 19);
			pstmt.setLong(15, 20);
			pstmt.setLong(16, 21);
			pstmt.setLong(17, 22);
			pstmt.setString(18, "x.y.z");
			pstmt.executeUpdate();
			pstmt.close();
	
			// The variable is reused after the first statement is closed; FO gets the same ID as
			// the go row with a fixed area name.
			pstmt = conn.prepareStatement("insert into FO (ID,AREANAME) values (?,?)");
			pstmt.setLong(1, i);
			pstmt.setString(2, "xxx");
			pstmt.executeUpdate();
			pstmt.close();
			
			conn.commit();
		}
				
		// The time covers preparing, executing and committing all 1000 pairs.
		System.err.println("Time = "+(System.currentTimeMillis() - time));
	
	}
	
	
	
	public static void main(String[] args){
		try {
	      Class.forName("com.mysql.jdbc.Driver").newInstance();
	      
	      String dbserver = "dbhost.example";
	      String dbname = "roi";
	      String user = "root";
	      String password = "PASSWORD";
	      
	      String cs = "jdbc:mysql://" + dbserver 
	      			+ "/" + dbname 
	      			+ "?user=" + user 
	      			+ "&password=" + password
	      			+"";
			Connection conn= DriverManager.getConnection(cs);
			
			TestSQLSelectInsertBatch testSQLSelectInsertBatch = new TestSQLSelectInsertBatch(conn);
			
			testSQLSelectInsertBatch.testInsert();
			
			
			conn.close();
		} catch(Exception ex) {
			System.out.println("An exception has been intercepted");
	  	ex.printStackTrace();
	  }

	  System.out.println("Programm Ende");
		
	}
	
	
	
}

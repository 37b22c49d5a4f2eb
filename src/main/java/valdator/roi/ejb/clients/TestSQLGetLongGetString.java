/*
 * Benchmarks reading a fixed 19-column select from globalobject over JDBC, fetching every column
 * as a string and timing the whole run. main loads the MySQL driver, opens a connection from a URL
 * with user, password and encoding options, passes it to an instance and runs test1 on it. test
 * and test1 use only that shared connection. Results go to standard error: the catalog name, names
 * starting with "Gesch" from the first pass, then the elapsed milliseconds and the total row
 * count.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestSQLGetLongGetString {

	private Connection conn = null;
	
	
	/**
	 * Das Hauptprogramm, eine Testfunktion
	 * 
	 */
	public static void main(String[] args){
		try {
	      // Loading the driver class lets it register itself with DriverManager before
	      // getConnection is called.
	      Class.forName("com.mysql.jdbc.Driver").newInstance();
	      
	      String dbserver = "dbhost.example:3306";
	      String dbname = "roi";
	      String user = "root";
	      String password = "PASSWORD";
	      
	      // cachePrepStmts asks the driver to cache prepared statements, which matters here
	      // because each pass prepares the same SQL text again.
	      String cs = "jdbc:mysql://" + dbserver 
	      			+ "/" + dbname 
	      			+ "?user=" + user 
	      			+ "&password=" + password
						+"&useUnicode=true" 
						+"&characterEncoding=ISO-8859-1"
						+"&cachePrepStmts=true"
	      			+"";
			Connection conn= DriverManager.getConnection(cs);
			System.err.println(conn.getCatalog());
			TestSQLGetLongGetString testSQLGetLongGetString = new TestSQLGetLongGetString(conn);
			
			testSQLGetLongGetString.test1();
			
			
			conn.close();
		} catch(Exception ex) {
			System.err.println("An exception has been intercepted");
	  	ex.printStackTrace();
	  }

	  System.err.println("Programm Ende");
		
	}




	/**
	 * Konstruktor
	 */
	public TestSQLGetLongGetString(Connection conn){
		this.conn = conn;
	}
	
	
	/**
	 * Runs 100 passes over rows with id below 1500000; count sums rows over all passes, so 2000
	 * matching rows give count = 200000.
	 */
	public void test() throws Exception{
		System.err.println("Start");
		long t1 = System.currentTimeMillis();
		long count = 0;
		for(int x = 0; x < 100; x++){
			PreparedStatement pstmt = conn.prepareStatement("select roi_0.ID,roi_0.OWNER,roi_0.CREATOR,roi_0.LASTMODIFIER,roi_0.CLASSID,roi_0.ACL,roi_0.CREATEDATE,roi_0.LASTMODIFYDATE,roi_0.DELETOR,roi_0.LOCKSTATE,roi_0.FLAGS,roi_0.SYSTEMFLAGS,roi_0.LOCKEDFORSESSION,roi_0.MAINOBJECT,roi_0.EXPIRATIONDATE,roi_0.ISFOLDER,roi_0.OBJECTTEXTKEY,roi_0.NAME,roi_0.DESCRIPTION from globalobject roi_0 where id < 1500000");
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()){
				// Indexes 1 to 19 match the 19 selected columns; the values are dropped, so only
				// fetching and conversion are timed.
				for(int i = 1; i <= 19; i++){
					rs.getString(i);
				}
				count++;
				// Names are checked only on the first pass so each matching name prints once, not
				// once per pass.
				if(x == 0){
					String name = rs.getString("NAME");
					if(name != null && name.startsWith("Gesch")) System.err.println("Name : "+name);
				}
			}
			pstmt.close();
		}	
		System.err.println("Time = "+(System.currentTimeMillis()-t1)+", count = "+count);
	
	
	
	
	}
	
	
	
	/**
	 * Same measurement as test, but with 1000 passes over the smaller range id below 100000.
	 */
	public void test1() throws Exception{
		System.err.println("Start");
		long t1 = System.currentTimeMillis();
		long count = 0;
		for(int x = 0; x < 1000; x++){
			PreparedStatement pstmt = conn.prepareStatement("select roi_0.ID,roi_0.OWNER,roi_0.CREATOR,roi_0.LASTMODIFIER,roi_0.CLASSID,roi_0.ACL,roi_0.CREATEDATE,roi_0.LASTMODIFYDATE,roi_0.DELETOR,roi_0.LOCKSTATE,roi_0.FLAGS,roi_0.SYSTEMFLAGS,roi_0.LOCKEDFORSESSION,roi_0.MAINOBJECT,roi_0.EXPIRATIONDATE,roi_0.ISFOLDER,roi_0.OBJECTTEXTKEY,roi_0.NAME,roi_0.DESCRIPTION from globalobject roi_0 where id < 100000");
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()){
				for(int i = 1; i <= 19; i++){
					rs.getString(i);
				}
				count++;
				if(x == 0){
					String name = rs.getString("NAME");
					if(name != null && name.startsWith("Gesch")) System.err.println("Name : "+name);
				}
			}
			pstmt.close();
		}	
		System.err.println("Time = "+(System.currentTimeMillis()-t1)+", count = "+count);
	
	}
	
	
	/**
	 * Parses the column's string value as a Long; a null or non-numeric value makes the Long
	 * constructor throw NumberFormatException.
	 */
	private Long getMyLong(ResultSet rs, String name) throws Exception {
		return new Long(rs.getString(name));
	}
	private Long getMyLong(ResultSet rs, int pos) throws Exception {
		return new Long(rs.getString(pos));
	}
	
}

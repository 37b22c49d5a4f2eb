/*
 * Inserts 1000 ACLID/USERID rows into a test table over a MySQL connection, all within one
 * transaction.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Fuellt die Testtabelle acluserrevoketabletest mit ACLID/USERID-Paaren
 * 
 */
public class TestAclUserTable {
	
	public TestAclUserTable() {	
	}

	public static void main(String[] args) {
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			String dbserver = "192.168.109.112";
			String dbname = "roi";
			String user = "root";
			String password = "<db-password>";
			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password;

			Connection conn = DriverManager.getConnection(cs);
			Statement stat = conn.createStatement();

			conn.setAutoCommit(false);
			// Auto-commit is off and the transaction is also opened explicitly, so the rows become
			// permanent only at the COMMIT below.
			stat.execute("START TRANSACTION");
			
			buildAclUserTableTest(conn);
			
			
			stat.execute("COMMIT");
			stat.close();
			conn.close();
		}
		catch (Exception ex) {
			System.out.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.out.println("Programm Ende");
	}
	
	public static void buildAclUserTableTest(Connection conn) throws Exception {
		long userIdSequence = 1L;
		long aclIdSequence = 1L;
		
		String insert = "insert into aclusertabletest (ACLID, USERID) VALUES (?,?)";
		// This second assignment sets the table that the prepared statement writes to.
		insert = "insert into acluserrevoketabletest (ACLID, USERID) VALUES (?,?)";

		userIdSequence = 1L;
		aclIdSequence=1;
		PreparedStatement pstmt = conn.prepareStatement(insert);
		for (int aclI=0; aclI<1000; aclI++) {

			pstmt.setLong(1, aclIdSequence);
			// ACLID runs from 1 to 1000, while USERID wraps through 1 to 998: sequence 1 gives 2,
			// 997 gives 998, 998 gives 1 and 1000 gives 3.
			pstmt.setLong(2, (userIdSequence%998)+1);
			
			pstmt.execute();
			System.err.println("ACL Nr: " + aclI);
			aclIdSequence++;
			userIdSequence++;
			
		}
		

		
	}
}

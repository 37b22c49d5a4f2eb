/*
 * Adds an index to a MySQL table only when no index of that name exists yet, so the same call can
 * be repeated. The connection comes either from the constructor that takes driver class, user,
 * password and URL, or from the caller. test applies addIndex to one fixed table, index and
 * column, and closeConnection releases the connection afterwards.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestAlterTableAddIndex {
	private Connection conn = null ;

	public TestAlterTableAddIndex(String[] args) {
		super();

		try {
			
			// Loading the named driver class registers it with DriverManager before the URL is
			// used.
			Class.forName(args[0]).newInstance();
			String user = args[1];
			String password = args[2];
			String cs = args[3];
			conn = DriverManager.getConnection(cs, user, password );
		}
		catch (Exception e) {
			
		}
		
	}
	
	public TestAlterTableAddIndex(Connection conn) {
		super();
		this.conn = conn;
		
	}

	public void test() throws Exception {

		String tablename = "USERPROFILEOBJECT";
		String indexname = "DUO_USERPROFILEOBJECT_IDX";
		String indexcol = "DIRECTORYUSEROBJECT";
		
		addIndex(conn, tablename, indexname, indexcol);
	}
	

	/**
	 * Legt den Index an, falls er in Mysql noch nicht vorhanden ist.
	 * @param tablename
	 * @param indexname
	 * @param indexcol
	 */
	public void addIndex(Connection conn, String tablename, String indexname, String indexcol) throws Exception {

		if (this.conn == null || tablename == null || indexname == null || indexcol == null) {
			return;
		}
		boolean addIndex = true;

		// SHOW INDEX returns one row per indexed column, with the index name in Key_name. Names
		// are compared ignoring case, and the scan stops at the first match.
		PreparedStatement pstmtS = conn.prepareStatement("show index from " + tablename);
		
		ResultSet rs = pstmtS.executeQuery();
		if (rs != null) {
			while (rs.next()) {
				String Key_name = rs.getString("Key_name");
				if (Key_name.equalsIgnoreCase(indexname)) {
					//	Index bereits vorhanden, wir brauchen den Index nicht mehr anlegen
					addIndex = false;
					break;
				}
			}
			
			rs.close();
			rs = null;
		}
		pstmtS.close();
		pstmtS = null;

		if (addIndex) {
		    // Table, index and column names are joined into the statement text, because SQL
		    // identifiers cannot be bound as parameters.
		    String alterindex = "ALTER TABLE " + tablename + " ADD INDEX " + indexname + " (" + indexcol + ")";
			PreparedStatement pstmt = conn.prepareStatement(alterindex);
				
			System.err.println("add index : " + alterindex);
			pstmt.execute();

			pstmt.close();
			pstmt = null;
		}
		else {
			System.err.println("Index " + tablename + "." + indexname + "(" + indexcol + ") schon vorhanden");
		}
	}
	


	public void closeConnection() throws Exception {
		conn.close();
		conn = null;
	}
	
	public static void main(String[] args) {
		try {
			String[] myArgs = new String[4];
			myArgs[0] = "com.mysql.jdbc.Driver";
			myArgs[1] = "root";
			myArgs[2] = "<db-password>";
			myArgs[3] = "jdbc:mysql://roihost:3306/roi";
			
			TestAlterTableAddIndex testAlterTableAddIndex = new TestAlterTableAddIndex(myArgs);
			testAlterTableAddIndex.test();
			// This runs only when test has succeeded.
			testAlterTableAddIndex.closeConnection();
			
		}
		catch(Exception ex) {
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
	}

}

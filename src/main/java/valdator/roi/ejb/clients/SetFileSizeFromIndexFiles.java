/*
 * Recomputes and stores the file size of documents whose content is kept as a count of blocks.
 * setFileSize reads document ids with their block size, and for each one setFileSizeFromFile
 * counts the blocks and reads one blob length. It adds the two parts and writes the size back. All
 * SQL comes from the database interface that DatabaseUtils supplies. main runs everything in one
 * transaction, committed at the end or rolled back on error.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Sicherheitsklasse, um den Filesize wieder zu setzen
 *
 */
public class SetFileSizeFromIndexFiles {
	private Connection connection = null;
	private DatabaseInterface dbi = null;

    public SetFileSizeFromIndexFiles (Connection conn) throws Exception {
		this.connection = conn;
		
		DatabaseUtils dbUtils = new DatabaseUtils();
		dbi = dbUtils.getDatabaseInterfaceImpl();
	}
	public void setFileSize() throws Exception {
		PreparedStatement pstmt = connection.prepareStatement(dbi.getIndexStatement22());
		ResultSet rs = pstmt.executeQuery();
		long id;
		long blocksize;
		int counter = 0;
		while (rs.next()) {
			counter++;
			id = rs.getLong(1);
			blocksize = rs.getLong(2);
			
			System.err.println("counter = " + counter + " : Set Filesize from id " + id);
			setFileSizeFromFile(id, blocksize);
		}
		pstmt.close();
		pstmt = null;
		rs.close();
		rs = null;
	
	}
	private void setFileSizeFromFile(long docid, long blocksize) throws Exception {
		long size = 0L;
		long len = 0L;
		
		PreparedStatement pstmt = connection.prepareStatement(dbi.getIndexStatement23());
		pstmt.setLong(1, docid);
		ResultSet rs = pstmt.executeQuery();
		rs.next();
		long count = rs.getLong(1); 
		// All blocks but one count as full, so a count of 3 and a blocksize of 4096 give 8192
		// here.
		size = (count-1 )* blocksize;	
		System.err.println("blocksize = " + blocksize + ", count-1 = " + (count-1) + ", size1 = " + size);
		pstmt.close();
		pstmt = null;
		rs.close();
		rs = null;
		
		pstmt = connection.prepareStatement(dbi.getIndexStatement24());
		// The blob picked by count-1 and the id supplies the rest of the size, so 8192 plus a blob
		// of 100 bytes gives 8292.
		pstmt.setLong(1, count-1);
		pstmt.setLong(2, docid);
		rs = pstmt.executeQuery();
		rs.next();
		Blob blob = rs.getBlob(1);
		len = blob.length();
		size += len;
		
		pstmt.close();
		pstmt = null;
		rs.close();
		rs = null;
		
		pstmt = connection.prepareStatement(dbi.getIndexStatement25());
		pstmt.setLong(1, size);
		pstmt.setLong(2, docid);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = null;
		
		System.err.println("Ermittelte Filesize : " + size);
		
	}
	

	
	public static void main(String[] args) {
		Connection conn = null;
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			// The arguments are user, password and database server, in that order; the database
			// name is fixed.
			String dbserver = args[2];
			String dbname = "roi";

			String user = args[0];
			String password = args[1];
			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password;

			conn = DriverManager.getConnection(cs);
			
			// With auto-commit off, the sizes of all documents are committed together at the end.
			conn.setAutoCommit(false);

			SetFileSizeFromIndexFiles setFileSizeFromIndexFiles = new SetFileSizeFromIndexFiles(conn);
			setFileSizeFromIndexFiles.setFileSize();
			
			conn.commit();
			conn.close();
		}
		catch (Exception ex) {
			try {
				// If the connection was never opened, the rollback call fails as well and the
				// empty catch absorbs that.
				conn.rollback();
			}
			catch (Exception e) {
				
			}
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
	}
	

}

/*
 * Creates the NGFSDB table with a single 'mysql' row, then walks every fileobject row and trims
 * its last stored content block so the block lengths add up to CONTENTSIZE. For each file with
 * content it reads the format row to learn which table holds the blocks, works out the last
 * block's id and expected length, and cuts that block down if it is longer. It then sums all block
 * lengths for the document and prints a line when they still differ. runUpdate only takes the
 * connection from DatabaseTools and hands it to update4_2_2, which any caller with a connection
 * can also run.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Update to version 4.2.2
 */
public class UpdateRoyiVersion_4_2_2 implements UpdateModuleInterface {

	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
		Connection conn = dbTools.getConnection();
		
		update4_2_2(conn);

		System.err.println("UpdateRoyiVersion_4_2_2 successfull");

	}

	/**
	 * The create statement has no if-not-exists guard, so on a database that already has NGFSDB it
	 * throws before any fileobject row is read.
	 */
	public static void update4_2_2(Connection conn) throws Exception {
		// create table
		PreparedStatement pstmt = conn.prepareStatement("create table NGFSDB (NGFSDBNAME varchar(32) not null,PRIMARY KEY    (NGFSDBNAME)) Type=InnoDB");
		pstmt.execute();
		pstmt.close();
		pstmt = null;

		// insert
		pstmt = conn.prepareStatement("insert into NGFSDB (NGFSDBNAME) values ('mysql')");
		pstmt.execute();
		pstmt.close();
		pstmt = null;
		
		// fix documentcontent entries
		pstmt = conn.prepareStatement("select * from fileobject");
		ResultSet rs = pstmt.executeQuery();
		if (rs != null) {
			while(rs.next()) {
				// load the filedata from database 
				long contentSize = rs.getLong("CONTENTSIZE");
				long blocksize = rs.getLong("BLOCKSIZE");
				long docid = rs.getLong("CONTENT");

				// no content, nothing to change
				if (contentSize <= 0) {
					continue;
				}
				
				PreparedStatement pstmtF = conn.prepareStatement("select * from formatobject where id = ?");
				pstmtF.setLong(1, rs.getLong("FORMATOBJECT"));
				ResultSet rsF = pstmtF.executeQuery();
				if (rsF != null) {
					if (rsF.next()) {
						// The block table comes from the format row, so files of different formats
						// are fixed in different tables; a file whose FORMATOBJECT id has no row
						// is skipped.
						String tablename = rsF.getString("TABLENAME");
	
						// get last block number
						long id = (contentSize / blocksize) - 1;
						if (contentSize % blocksize > 0) {
							id++;
						}
	
						// get last size
						long size = contentSize - (id * blocksize);
	
						PreparedStatement pstmtC = conn.prepareStatement(new StringBuffer().append("select content from ").append(tablename).append(" where docid = ? and id = ?").toString());
						pstmtC.setLong(1, docid);
						pstmtC.setLong(2, id);
	
						// try to load the last line from store 
						ResultSet rsC = pstmtC.executeQuery();
						if (rsC != null) {
							if (rsC.next()) {
								// read the database
								byte[] buffer = rsC.getBytes("CONTENT");
								
								// last block holds more than its size, cut it down
								if (buffer.length > size) {
									// Only the first size bytes of the stored buffer are streamed
									// back, so the block keeps its head and loses the tail; a
									// block no longer than size is left as it is.
									PreparedStatement pstmtU = conn.prepareStatement(new StringBuffer().append("update ").append(tablename).append(" set content=? where docid=? and id =?").toString());
									ByteArrayInputStream bais = new ByteArrayInputStream(buffer, 0, (int)size);
									pstmtU.setBinaryStream(1, bais, (int)size);
									pstmtU.setLong(2, docid);
									pstmtU.setLong(3, id);
									pstmtU.execute();
									pstmtU.close();
									pstmtU = null;
									
									System.err.println(new StringBuffer().append("update ").append(tablename).append(" where docid=").append(docid).append(" and id =").append(id).append(" (size = ").append(size).append(", oldSize=").append(buffer.length).append(")").toString());
								}					
							} 
							rsC.close();
							rsC = null;
						}
						pstmtC.close();
						pstmtC = null;
						
						// now check if sum == contentSize
						pstmtC = conn.prepareStatement(new StringBuffer().append("select sum(length(content)) from ").append(tablename).append(" where docid=?").toString());
						pstmtC.setLong(1, docid);
						rsC = pstmtC.executeQuery();
						if (rsC != null) {
							if (rsC.next()) {
								long storeSize = rsC.getLong(1);
								if (storeSize != contentSize) {
									System.err.println(new StringBuffer().append("StoreSize != contentSize (docid = ").append(docid).append(")").toString());
								}
							}
							rsC.close();
							rsC = null;
						}
						pstmtC.close();
						pstmtC = null;
					} 
					rsF.close();
					rsF = null;
				}
				pstmtF.close();
				pstmtF = null;				
			}
			rs.close();
			rs = null;
		}
		pstmt.close();
		pstmt = null;
	}
}

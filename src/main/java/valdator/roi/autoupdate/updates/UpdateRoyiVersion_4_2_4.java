/*
 * Registers three more file formats (Photoshop, SQL script and CSV), each as an INTERNALOBJECT row
 * with class id 26 followed by a FORMATOBJECT row with the same fixed id. All three are marked
 * binary and not indexed, and they name NONINDEXEDCONTENTSTORE as their TABLENAME, the column the
 * 4.2.2 update reads to find a file's block table.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Update to version 4.2.4
 */
public class UpdateRoyiVersion_4_2_4 implements UpdateModuleInterface {

	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
		Connection conn = dbTools.getConnection();
		
		// The statements run one at a time, so an error on any insert leaves the formats before it
		// in place and skips those after.
		PreparedStatement pstmt = conn.prepareStatement("insert into INTERNALOBJECT (ID,CLASSID) values (10149,26)");
		pstmt.execute();
		pstmt.close();
		pstmt = null;

		pstmt = conn.prepareStatement("insert into FORMATOBJECT (ID,NAME,MIMETYPE,ISBINARY,ISINDEXED,EXTENSION,TABLENAME) values (10149,'Photoshop','application/photoshop',1,0,'psd','NONINDEXEDCONTENTSTORE')");
		pstmt.execute();
		pstmt.close();
		pstmt = null;

		pstmt = conn.prepareStatement("insert into INTERNALOBJECT (ID,CLASSID) values (10150,26)");
		pstmt.execute();
		pstmt.close();
		pstmt = null;

		pstmt = conn.prepareStatement("insert into FORMATOBJECT (ID,NAME,MIMETYPE,ISBINARY,ISINDEXED,EXTENSION,TABLENAME) values (10150,'SQL Script','text/plain',1,0,'sql','NONINDEXEDCONTENTSTORE')");
		pstmt.execute();
		pstmt.close();
		pstmt = null;

		pstmt = conn.prepareStatement("insert into INTERNALOBJECT (ID,CLASSID) values (10151,26)");
		pstmt.execute();
		pstmt.close();
		pstmt = null;

		pstmt = conn.prepareStatement("insert into FORMATOBJECT (ID,NAME,MIMETYPE,ISBINARY,ISINDEXED,EXTENSION,TABLENAME) values (10151,'CSV Datei','application/csv',1,0,'csv','NONINDEXEDCONTENTSTORE')");
		pstmt.execute();
		pstmt.close();
		pstmt = null;

		System.err.println("UpdateRoyiVersion_4_2_4 successfull");

	}

}

/*
 * Changes the metadata of attribute 1018, UPDATEDATE, from LONG with length 16 to DATE with length
 * 0. The database column stays BIGINT(16), which is how the DATE attributes of the session-info
 * table are stored as well.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * update 4.4.1
 * 
 */
public class UpdateRoyiVersion_4_4_1 implements UpdateModuleInterface {


    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();
        // Only the metadata row changes; no ALTER TABLE is needed because the column type stays
        // the same.
        PreparedStatement pStmt = conn.prepareStatement("update ATTRIBUTEOBJECT set DATATYPE='DATE',DATALENGTH=0 where id = 1018");
        pStmt.execute();
        pStmt.close();
        pStmt = null;
        System.err.println("UpdateRoyiVersion_4_4_1 successfull");
    }

}

/*
 * Widens SESSIONINFOOBJECT.SICLIENTINFO from 50 to 255 characters and updates its attribute
 * metadata to match. Both statements run in order, and an exception from the first skips the
 * second.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * update 4.3.9
 * 
 */
public class UpdateRoyiVersion_4_3_9 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();
        PreparedStatement pStmt = conn.prepareStatement("alter table SESSIONINFOOBJECT modify SICLIENTINFO VARCHAR (255) BINARY");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // ID 1703 is the attribute row of SICLIENTINFO, whose DATALENGTH was 50. It must match the
        // new column width.
        pStmt = conn.prepareStatement("update ATTRIBUTEOBJECT set DATALENGTH=255 where ID=1703");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        System.err.println("UpdateRoyiVersion_4_3_9 successfull");
    }

}

/*
 * Adds unique indexes on FORMATOBJECT.NAME and FORMATOBJECT.EXTENSION as two separate statements.
 * Creating a unique index fails if the column already holds duplicate values. That failure stops
 * the update, and if the first index was created, it stays in place.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * update 4.4.3
 * 
 */
public class UpdateRoyiVersion_4_4_3 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();
        PreparedStatement pStmt = conn.prepareStatement("CREATE UNIQUE INDEX UNIQUE_FORMATOBJECT_NAME ON FORMATOBJECT(NAME)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // This runs only after the NAME index was created, because a failure in the first
        // statement leaves the method.
        pStmt = conn.prepareStatement("CREATE UNIQUE INDEX UNIQUE_FORMATOBJECT_EXTENSION ON FORMATOBJECT(EXTENSION)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        System.err.println("UpdateRoyiVersion_4_4_3 successfull");
    }

}

/*
 * Redefines globalobject.name as varchar(255) with collation latin1_general_ci. MODIFY replaces
 * the whole column definition, so the column ends up with only the type and collation given in
 * this statement.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * update 4.4.2
 * 
 */
public class UpdateRoyiVersion_4_4_2 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();
        // The statement runs directly on the dbTools connection, and an exception skips the
        // success message.
        PreparedStatement pStmt = conn.prepareStatement("alter table globalobject modify name varchar(255) COLLATE latin1_general_ci");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        System.err.println("UpdateRoyiVersion_4_4_2 successfull");
    }

}

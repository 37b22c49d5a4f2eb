/*
 * Adds one index, IO_CLASSID_IDX, on the CLASSID column of INTERNALOBJECT by passing the table,
 * index name and column to dbTools.addIndex with the connection from dbTools.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;

/**
 * make an index on INTERNALOBJECT.CLASSID
 *
 */
public class UpdateRoyiVersion_4_5_6 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {

        Connection conn = dbTools.getConnection();

        String tablename = "INTERNALOBJECT";
        String indexname = "IO_CLASSID_IDX";
        String indexcol = "CLASSID";
        dbTools.addIndex(conn, tablename, indexname, indexcol);
        System.err.println("UpdateRoyiVersion_4_5_6 successfull");
    }

}

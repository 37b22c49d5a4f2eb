/*
 * Adds three single-column indexes to GLOBALOBJECT, on LOCKEDFORSESSION, TIMEPHASEDACTIONDATE and
 * LOCKSTATE. Each goes through dbTools.addIndex on the connection taken from dbTools.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;

/**
 * make some indexes
 *
 */
public class UpdateRoyiVersion_4_5_5 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {

        Connection conn = dbTools.getConnection();

        String tablename = "GLOBALOBJECT";
        String indexname = "GO_LOCKEDFORSESSION_IDX";
        String indexcol = "LOCKEDFORSESSION";
        dbTools.addIndex(conn, tablename, indexname, indexcol);

        // tablename keeps GLOBALOBJECT; only the index name and column are reassigned before each
        // later call.
        indexname = "GO_TIMEPHASEDACTIONDATE_IDX";
        indexcol = "TIMEPHASEDACTIONDATE";
        dbTools.addIndex(conn, tablename, indexname, indexcol);

        indexname = "GO_LOCKSTATE_IDX";
        indexcol = "LOCKSTATE";
        dbTools.addIndex(conn, tablename, indexname, indexcol);

        System.err.println("UpdateRoyiVersion_4_5_5 successfull");
    }

}

/*
 * Creates two tables, CRYPTKEYS and CRYPTKEYCLASSES, each followed by an index on IDENT, using
 * MySQL-style DDL on the connection from dbTools. No success message is printed.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class UpdateRoyiVersion_4_5_7 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();

        PreparedStatement pStmt = null;

        // IDENT is VARCHAR BINARY, so MySQL compares it case-sensitively, and as the primary key
        // it holds each ident at most once. The key columns use latin1_swedish_ci while the table
        // default is latin1_german1_ci.
        pStmt = conn.prepareStatement("CREATE TABLE CRYPTKEYS (IDENT          VARCHAR(255)  BINARY NOT NULL," +
                "PUBLICKEY      LONGTEXT      COLLATE latin1_swedish_ci NOT NULL," +
                "PRIVATEKEY     LONGTEXT      COLLATE latin1_swedish_ci NOT NULL," +
                "PRIMARY KEY    CRYPTKEYS_PK (IDENT)"
                + ") type=innodb CHARACTER SET latin1 COLLATE=latin1_german1_ci");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("ALTER TABLE CRYPTKEYS ADD INDEX CRYPTKEYS_IDENT_IDX (IDENT)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // This table has no primary key, so one IDENT may have several CLASS rows.
        pStmt = conn.prepareStatement("CREATE TABLE CRYPTKEYCLASSES (IDENT          VARCHAR(255)  BINARY NOT NULL," +
                "CLASS          LONGTEXT      COLLATE latin1_swedish_ci NOT NULL"
                + ") type=innodb CHARACTER SET latin1 COLLATE=latin1_german1_ci");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("ALTER TABLE CRYPTKEYCLASSES ADD INDEX CRYPTKEYCLASSES_IDENT_IDX (IDENT)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

    }
}

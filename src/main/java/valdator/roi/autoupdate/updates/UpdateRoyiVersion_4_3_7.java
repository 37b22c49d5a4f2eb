/*
 * Moves every text column in the current MySQL database from collation latin1_swedish_ci to
 * latin1_german1_ci. runUpdate passes the connection to update. update lists the tables with SHOW
 * TABLES, reads the columns of each table with SHOW FULL FIELDS, and issues an ALTER TABLE MODIFY
 * for each matching column. Before the first such column of a table, it also sets that table's
 * default collation once, which tableOkHash tracks. Tables with no matching column are left alone.
 * Each ALTER is echoed to stderr. Nested finally blocks close the statements and result sets and
 * ignore errors from closing. A failing ALTER propagates and stops the remaining work.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Aendere alle Tabellen
 * 
 */
public class UpdateRoyiVersion_4_3_7 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        // The connection comes from dbTools and is passed on open; update does not close it.
        update(dbTools.getConnection());
        System.err.println("UpdateRoyiVersion_4_3_7 successfull");
    }
    
    public void update(Connection conn) throws Exception {
        // The keys are table names whose table-level collation has already been changed. The
        // values are empty strings, because only the presence of a key matters.
        Hashtable tableOkHash   = new Hashtable();
        PreparedStatement pstmt = null;
        ResultSet rs            = null;
        try {
            pstmt = conn.prepareStatement("show tables");
            rs = pstmt.executeQuery();
            if (rs != null) {
                while(rs.next()) {
                    // The first column of the SHOW TABLES output is the table name.
                    String tablename = rs.getString(1);
                    PreparedStatement pstmtC = null;
                    ResultSet rsC            = null;
                    try {
                        // The table name is joined into the statement text, since identifiers
                        // cannot be bound as JDBC parameters.
                        pstmtC = conn.prepareStatement(new StringBuffer().append("show full fields from ").append(tablename).toString());
                        rsC = pstmtC.executeQuery();
                        if (rsC != null) {
                            while(rsC.next()) {
                                // These are the labelled columns of the SHOW FULL FIELDS output.
                                // Key is "PRI" for a primary-key column, Null is "YES" or "NO",
                                // and Default is null when the column has no default.
                                String columnName = rsC.getString("Field");
                                String type       = rsC.getString("Type");
                                String collation  = rsC.getString("Collation");
                                String key  = rsC.getString("Key");
                                String nullable   = rsC.getString("Null");
                                String def        = rsC.getString("Default");
                                // non-text columns report no collation
                                if ("latin1_swedish_ci".equalsIgnoreCase(collation)) {
                                    // pk gathers the column options to restate after the type. It
                                    // starts empty, so a nullable column without a default gets
                                    // only the type and collation.
                                    String pk = "";
                                    // The modify statement restates the column type; NOT NULL and
                                    // the default value are restated too so the column keeps them.
                                    // Other column options are not restated.
                                    if (key.equalsIgnoreCase("PRI") || "NO".equalsIgnoreCase(nullable)) {
                                        pk = " NOT NULL ";
                                    }
                                    // The default is always written as a quoted string, which fits
                                    // the text columns that reach this point. Backslashes are
                                    // doubled, then single quotes are doubled, so the value stays
                                    // one SQL literal. For example, a default of it's becomes
                                    // DEFAULT 'it''s'.
                                    if (def != null) {
                                        pk = new StringBuffer().append(pk)
                                                .append(" DEFAULT '")
                                                .append(def.replace("\\", "\\\\").replace("'", "''"))
                                                .append("'").toString();
                                    }
                                    // Worked example: table T with primary-key column NAME
                                    // varchar(50) and no default gives "alter table T modify NAME
                                    // varchar(50) NOT NULL  COLLATE latin1_german1_ci".
                                    String alterTable = new StringBuffer().append("alter table ")
                                                               .append(tablename)
                                                               .append(" ")
                                                               .append("modify ")
                                                               .append(columnName)
                                                               .append(" ")
                                                               .append(type)
                                                               .append(pk)
                                                               .append(" COLLATE latin1_german1_ci").toString();
                                    PreparedStatement pstmtA = null;
                                    // Only the first matching column of a table passes this test,
                                    // because the table name is stored right away. The table-level
                                    // ALTER sets only the default collation for columns added
                                    // later and leaves existing columns unchanged, which is why
                                    // each column is still modified below.
                                    if (!tableOkHash.containsKey(tablename)) {
                                        tableOkHash.put(tablename, "");
                                        // set table-collation
                                        String alterTableName = new StringBuffer().append("alter table ")
                                                                      .append(tablename)
                                                                      .append(" COLLATE latin1_german1_ci").toString();
                                        // The statement is printed before it runs, so if it fails,
                                        // the last line printed on stderr is the failing
                                        // statement.
                                        try {
                                            System.err.println(alterTableName);
                                            pstmtA = conn.prepareStatement(alterTableName);
                                            pstmtA.execute();
                                        }finally {
                                            // An error from close is ignored, so it cannot replace
                                            // an exception from execute that is already
                                            // propagating.
                                            if (pstmtA != null) {
                                                try {
                                                    pstmtA.close();
                                                    pstmtA = null;
                                                }catch(Exception ex) {}
                                            }
                                        }
                                    }
                                    // set collation on column
                                    pstmtA = null;
                                    // Each column change is echoed with a trailing semicolon
                                    // before it runs. The semicolon is only in the printed text,
                                    // not in the executed SQL.
                                    try {
                                        System.err.println(new StringBuffer().append(alterTable).append(";").toString());
                                        pstmtA = conn.prepareStatement(alterTable);
                                        pstmtA.execute();
                                    }finally {
                                        if (pstmtA != null) {
                                            try {
                                                pstmtA.close();
                                                pstmtA = null;
                                            }catch(Exception ex) {}
                                        }
                                    }
                                }
                            }
                        }
                        
                    }finally {
                        // This cleanup runs once per table, before the outer cursor moves to the
                        // next table. The outer result set stays open during the inner queries and
                        // the ALTER statements.
                        if (rsC != null) {
                            try {
                                rsC.close();
                                rsC = null;
                            }catch(Exception ex) {}
                        }
                        if (pstmtC != null) {
                            try {
                                pstmtC.close();
                                pstmtC = null;
                            }catch(Exception ex) {}
                        }
                    }
                }
            }
        }finally {
            // This is the outer cleanup for the SHOW TABLES result set and its statement. It runs
            // whether the loop ends normally or by an exception.
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                }catch(Exception ex) {}
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                }catch(Exception ex) {}
            }
        }
    }
    
}

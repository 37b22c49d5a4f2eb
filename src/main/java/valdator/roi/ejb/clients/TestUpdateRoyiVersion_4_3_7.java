/*
 * Changes the collation of a MySQL database from latin1_swedish_ci to latin1_german1_ci. main
 * opens a JDBC connection with fixed settings and calls update, which lists the tables with "show
 * tables" and reads each table's full column list. For each column whose collation is
 * latin1_swedish_ci, it first changes the table's default collation, once per table, and then
 * restates that column with ALTER TABLE ... MODIFY. Each statement is printed to standard error
 * before it runs. The first failing statement throws out of update, so tables and columns already
 * altered keep their change and later ones are not touched.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class TestUpdateRoyiVersion_4_3_7 {

    private Connection conn = null;

    /**
     * Any exception from loading the driver, connecting or updating is printed, and the end
     * message is printed in every case.
     */
    public static void main(String[] args) {
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            String dbserver = "dbhost.example:3306";
            String dbname = "roi";
            String user = "root";
            String password = "changeme";
            // useUnicode with characterEncoding=latin1 makes the driver exchange text with the
            // server as latin1.
            String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password
                    + "&useUnicode=true&characterEncoding=latin1"
                    + "";
            Connection conn = DriverManager.getConnection(cs);
            System.err.println(conn.getCatalog());
            // The connection goes both to the constructor and to update; update works only on its
            // own parameter.
            TestUpdateRoyiVersion_4_3_7 testUpdateRoyiVersion_4_3_7 = new TestUpdateRoyiVersion_4_3_7(conn);
            testUpdateRoyiVersion_4_3_7.update(conn);
            conn.close();
        } catch (Exception ex) {
            System.err.println("An exception has been intercepted");
            ex.printStackTrace();
        }
        System.err.println("Programm Ende");
    }

    public TestUpdateRoyiVersion_4_3_7(Connection conn) {
        this.conn = conn;
    }

    /**
     * Doubles backslashes and single quotes so a value can sit inside a single-quoted MySQL
     * literal; for example O'Brien becomes O''Brien and C:\tmp becomes C:\\tmp. A null argument
     * would throw, so callers test for null first.
     */
    private static String sqlQuote(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public void update(Connection conn) throws Exception {
        // Holds the names of tables whose table-level collation has already been changed in this
        // run, so that ALTER runs once per table even when many of its columns match.
        Hashtable tableOkHash = new Hashtable();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = conn.prepareStatement("show tables");
            rs = pstmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    String tablename = rs.getString(1);

                    PreparedStatement pstmtC = null;
                    ResultSet rsC = null;
                    try {
                        // The FULL form adds the Collation and Comment columns, which the loop
                        // below reads by label.
                        pstmtC = conn.prepareStatement("show full fields from " + tablename);
                        rsC = pstmtC.executeQuery();
                        if (rsC != null) {
                            while (rsC.next()) {
                                String columnName = rsC.getString("Field");
                                String type = rsC.getString("Type");
                                String collation = rsC.getString("Collation");
                                String key = rsC.getString("Key");
                                String nullable = rsC.getString("Null");
                                // Default is null when the column has none, and in that case no
                                // DEFAULT clause is built; a null or empty Comment adds no COMMENT
                                // clause.
                                String def = rsC.getString("Default");
                                String comment = rsC.getString("Comment");
                                // non-text columns have no collation
                                if ("latin1_swedish_ci".equalsIgnoreCase(collation)) {
                                    // pk collects every clause that sits between the type and
                                    // COLLATE, not only the primary key part.
                                    String pk = "";
                                    // MODIFY replaces the whole column definition, so the type,
                                    // NOT NULL, the default, the comment and the new collation
                                    // are restated. Example: a primary key of type varchar(32)
                                    // becomes "modify id varchar(32) NOT NULL COLLATE
                                    // latin1_german1_ci".
                                    if (key.equalsIgnoreCase("PRI") || "NO".equalsIgnoreCase(nullable)) {
                                        pk = " NOT NULL ";
                                    }
                                    if (def != null) {
                                        pk = pk + " DEFAULT '" + sqlQuote(def) + "' ";
                                    }
                                    if (comment != null && comment.length() > 0) {
                                        pk = pk + " COMMENT '" + sqlQuote(comment) + "' ";
                                    }
                                    // Example: a nullable column name varchar(64) with default x
                                    // and comment it's in table t gives "alter table t modify name
                                    // varchar(64) DEFAULT 'x'  COMMENT 'it''s'  COLLATE
                                    // latin1_german1_ci"; the doubled spaces come from the padded
                                    // clauses and do no harm.
                                    String alterTable = "alter table " + tablename + " "
                                            + "modify " + columnName + " " + type + pk + " COLLATE latin1_german1_ci";
                                    PreparedStatement pstmtA = null;
                                    // The table default is changed before the first matching
                                    // column of that table, so later columns added to it take the
                                    // new collation; tables with no latin1_swedish_ci column keep
                                    // their table collation.
                                    if (!tableOkHash.containsKey(tablename)) {
                                        tableOkHash.put(tablename, "");
                                        String alterTableName = "alter table " + tablename + " COLLATE latin1_german1_ci";
                                        try {
                                            System.err.println(alterTableName);
                                            pstmtA = conn.prepareStatement(alterTableName);
                                            pstmtA.execute();
                                        } finally {
                                            if (pstmtA != null) {
                                                try {
                                                    pstmtA.close();
                                                    pstmtA = null;
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    }
                                    // Reset so that if preparing the column statement fails, the
                                    // finally below does not try to close the table-level
                                    // statement a second time.
                                    pstmtA = null;
                                    try {
                                        System.err.println(alterTable + ";");
                                        pstmtA = conn.prepareStatement(alterTable);
                                        pstmtA.execute();
                                    } finally {
                                        if (pstmtA != null) {
                                            try {
                                                pstmtA.close();
                                                pstmtA = null;
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        // The per-table listing is closed after each table, so at most one column
                        // listing is open next to the outer table listing.
                        if (rsC != null) {
                            try {
                                rsC.close();
                                rsC = null;
                            } catch (Exception e) {
                            }
                        }
                        if (pstmtC != null) {
                            try {
                                pstmtC.close();
                                pstmtC = null;
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } finally {
            // Closing the outer listing last, even after an exception, releases the server cursor
            // for the table list.
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                }
            }
        }

    }

}

/*
 * Restates every MySQL column whose reported type begins with longtext as plain longtext with
 * collation latin1_swedish_ci. main connects with the same fixed latin1 settings and calls update.
 * update walks "show tables", reads each table's full column list, prints each matching column
 * with its current collation and runs one ALTER TABLE ... MODIFY for it. No table-level ALTER is
 * issued, so each table's default collation stays as it is. An exception from any statement ends
 * the run, and columns altered before it keep their change.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class TestUpdateRoyiVersion_4_4_8 {

    private Connection conn = null;

    /**
     * Exceptions from the driver, the connection or update are printed, and the end message
     * appears in every case.
     */
    public static void main(String[] args) {
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            String dbserver = "dbhost.example:3306";
            String dbname = "roi";
            String user = "root";
            String password = "changeme";
            String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password
                    + "&useUnicode=true&characterEncoding=latin1"
                    + "";
            Connection conn = DriverManager.getConnection(cs);
            System.err.println(conn.getCatalog());
            TestUpdateRoyiVersion_4_4_8 testUpdateRoyiVersion_4_4_8 = new TestUpdateRoyiVersion_4_4_8(conn);
            // update uses the connection passed here, not the one stored by the constructor.
            testUpdateRoyiVersion_4_4_8.update(conn);
            conn.close();
        } catch (Exception ex) {
            System.err.println("An exception has been intercepted");
            ex.printStackTrace();
        }
        System.err.println("Programm Ende");
    }

    public TestUpdateRoyiVersion_4_4_8(Connection conn) {
        this.conn = conn;
    }

    public void update(Connection conn) throws Exception {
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
                        pstmtC = conn.prepareStatement("show full fields from " + tablename);
                        rsC = pstmtC.executeQuery();
                        if (rsC != null) {
                            while (rsC.next()) {
                                String columnName = rsC.getString("Field");
                                String type = rsC.getString("Type");
                                String collation = rsC.getString("Collation");
                                String key = rsC.getString("Key");
                                String nullable = rsC.getString("Null");
                                String comment = rsC.getString("Comment");
                                // Both sides are upper-cased and the match must start at position
                                // 0, so the test is case-insensitive and anchored: "longtext"
                                // matches, "text" and "mediumtext" do not. The current collation
                                // is not tested, so a column already at latin1_swedish_ci is
                                // altered again.
                                if (type.toUpperCase().indexOf("longtext".toUpperCase())==0) {
                                    // Printed before the change, so the log shows each column's
                                    // old collation.
                                    System.err.println(tablename+"."+columnName+"  "+type+"  :"+collation);
                                    String pk = "";
                                    // A primary key or a Null value of NO gives NOT NULL;
                                    // otherwise the column is restated as nullable. No DEFAULT
                                    // clause is built here.
                                    if (key.equalsIgnoreCase("PRI") || "NO".equalsIgnoreCase(nullable)) {
                                        pk = " NOT NULL ";
                                    }
                                    String commentDef = "";
                                    // Backslashes and single quotes are doubled for the
                                    // single-quoted literal; for example the comment it's becomes
                                    // COMMENT 'it''s', and a null or empty comment adds nothing.
                                    if (comment != null && comment.length() > 0) {
                                        commentDef = " COMMENT '" + comment.replace("\\", "\\\\").replace("'", "''") + "'";
                                    }
                                    // The type is always written as plain longtext, not the
                                    // reported type. Because MODIFY replaces the whole column
                                    // definition, NOT NULL, the column comment and the
                                    // collation are restated.
                                    String alterTable = "alter table " + tablename + " "
                                            + "modify " + columnName + " "
                                            + " longtext "
                                            + pk + " COLLATE latin1_swedish_ci" + commentDef;
                                    // Example: a nullable column body in table doc with comment
                                    // it's gives "alter table doc modify body  longtext  COLLATE
                                    // latin1_swedish_ci COMMENT 'it''s'".
                                    PreparedStatement pstmtA = null;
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
                        // Each table's column listing is closed before the next table is read.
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
            // The outer table listing is closed even when an ALTER has thrown.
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

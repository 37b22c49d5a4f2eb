/*
 * Copies the lower-cased name of each relation's right-hand global object into RIGHTOBJECTNAME of
 * FOLDERPATHRELATIONOBJECT. update joins RELATIONOBJECT with FOLDERPATHRELATIONOBJECT on id and
 * with globalobject on RIGHTOBJECT, then runs one update per joined row, keyed by the relation id.
 * main switches autocommit off before update and commits once afterwards, so the changes are
 * committed together; if update throws, commit is skipped.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class TestUpdateRoyiVersion_4_4_9 {

    private Connection conn = null;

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
            TestUpdateRoyiVersion_4_4_9 testUpdateRoyiVersion_4_4_9 = new TestUpdateRoyiVersion_4_4_9(conn);
            // Must precede update so that every row update belongs to the single transaction
            // committed below.
            conn.setAutoCommit(false);
            testUpdateRoyiVersion_4_4_9.update(conn);
            conn.commit();
            conn.close();
        } catch (Exception ex) {
            System.err.println("An exception has been intercepted");
            ex.printStackTrace();
        }
        System.err.println("Programm Ende");
    }

    public TestUpdateRoyiVersion_4_4_9(Connection conn) {
        this.conn = conn;
    }

    public void update(Connection conn) throws Exception {
        Hashtable tableOkHash = new Hashtable();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int count = 0;
        try {
            // Inner joins: a relation is updated only when it has a FOLDERPATHRELATIONOBJECT row
            // with the same id and its RIGHTOBJECT matches a globalobject id.
            pstmt = conn.prepareStatement("select  a.id,  a.RIGHTOBJECT,  b.RIGHTOBJECTNAME,  c.NAME  from   RELATIONOBJECT a,   FOLDERPATHRELATIONOBJECT b,   globalobject c where   a.id = b.id   and   a.RIGHTOBJECT = c.id");
            rs = pstmt.executeQuery();
            if (rs != null) {
                while (rs.next()) {
                    count++;
                    // Progress is printed at every thousandth row, so at 1000, 2000 and so on;
                    // runs shorter than 1000 rows print nothing.
                    if (count%1000==0)System.err.println("Update RIGHTOBJECTNAME COUNT : "+count);
                    long id = rs.getLong(1);
                    long rightObject = rs.getLong(2);
                    String rightObjectName = rs.getString(3);
                    String goName = rs.getString(4);
                    PreparedStatement pstmtU = null;
                    try {
                        // A fresh statement is prepared and closed for each row. The name is
                        // lower-cased with the default locale; a null NAME throws
                        // NullPointerException and ends the run before the commit.
                        pstmtU = conn.prepareStatement("update FOLDERPATHRELATIONOBJECT  set RIGHTOBJECTNAME=? where id = ?");
                        pstmtU.setString(1, goName.toLowerCase());
                        pstmtU.setLong(2, id);
                        pstmtU.executeUpdate();
                    } finally {
                        if (pstmtU != null) {
                            try {
                                pstmtU.close();
                                pstmtU = null;
                            } catch (Exception e) {}
                        }
                    }
                }
            }
        } finally {
            // The result set and query are closed even when an update throws.
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {}
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {}
            }
        }

    }

}

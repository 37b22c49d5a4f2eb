/*
 * Scans the fileobject and folderdocumentobject tables over JDBC for rows with a positive
 * contentsize and reports each one whose content is missing. Rows whose ID also appears in AFSFILE
 * are only reported as such. For the rest, the row's FORMATOBJECT id selects a content table name
 * from formatobject, and that table is counted for rows with the same docid. main only reads, yet
 * commits once at the end because auto-commit is off.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestCheckContentInTable
{
    public TestCheckContentInTable()
    {
    }
    
    public static void main(String[] args) {
        
        try {
            Class.forName ("com.mysql.jdbc.Driver").newInstance ();
            String dbserver = "roihost:3306";
            String dbname = "roi";
            String user = "root";
            String password = "<db-password>";
            String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password;
            Connection conn = DriverManager.getConnection (cs);
            System.err.println(conn.getCatalog());
            conn.setAutoCommit(false);
            TestCheckContentInTable ttt = new TestCheckContentInTable();
            ttt.check(conn);
            conn.commit();
            conn.close();
        }
        catch (Exception ex) {
            System.err.println("An exception has been intercepted");
            ex.printStackTrace();
        }
        System.err.println("Programm Ende");
        
    }
    
    public void check(Connection conn) throws Exception {
        
        String[] tables = new String[] {
            "fileobject",
            "folderdocumentobject"
        };
        
        int len = tables.length;
        
        for(int i=0; i<len; i++) {
            long count = 0;
            // The table name is spliced into the SQL text, since JDBC parameters cannot stand for
            // identifiers.
            PreparedStatement pstmt = conn.prepareStatement("select * from " + tables[i] + " where contentsize > 0");
            ResultSet rs = pstmt.executeQuery();
            while(rs.next()) {
                if(!isAdapter(conn,rs.getLong("ID"))) {
                    String contenttable = getContentTable(conn,rs.getLong("FORMATOBJECT"));
                    // Progress is printed before the increment, so it appears at counts 0, 100,
                    // 200 and so on, counting only rows outside AFSFILE.
                    if(count % 100 == 0)
                        System.err.println("check : " + tables[i] + " , " + count);
                    count ++;
                    if(!hasContent(conn,contenttable,rs.getLong("ID")))
                        System.err.println("ID " + rs.getLong("ID") + " has no content in table " + contenttable);
                } else {
                    System.err.println("check : ID " + rs.getLong("ID") + " is in afsfile");
                }
            }
            rs.close();
            rs = null;
            pstmt.close();
            pstmt = null;
        }
        
        
    }
    
    /**
     * Any SQL failure is swallowed and yields false, so a row whose lookup fails is checked as if
     * it had no AFSFILE entry.
     */
    private boolean isAdapter(Connection conn, long id) {
        boolean isAdapter = false;
        try {
            PreparedStatement pstmt = conn.prepareStatement("select * from AFSFILE where id = " + id);
            ResultSet rs = pstmt.executeQuery();
            if(rs.next())
                isAdapter = true;
            
            rs.close();
            rs = null;
            pstmt.close();
            pstmt = null;
        }
        catch (Exception e) {
        }
        return isAdapter;
    }
    
    /**
     * True when count(*) for docid in the given table is above zero. count(*) always returns one
     * row, so the next check is only a guard.
     */
    private boolean hasContent(Connection conn, String contenttable, long docid) throws Exception {
        boolean hasContent = false;
        
        PreparedStatement pstmt = conn.prepareStatement("select count(*) from " + contenttable + " where docid = " + docid);
        ResultSet rs = pstmt.executeQuery();
        if(rs.next()) {
            int count = rs.getInt(1);
            if(count > 0)
                hasContent = true;
        }
        rs.close();
        rs = null;
        pstmt.close();
        pstmt = null;
        
        return hasContent;
    }
    
    /**
     * Returns the TABLENAME column of the formatobject row with that id, or null when no row
     * matches; a null is then concatenated into hasContent's query text.
     */
    private String getContentTable(Connection conn,long formatid) throws Exception{
        String contenttable = null;
        
        PreparedStatement pstmt = conn.prepareStatement("select * from formatobject where id = " + formatid);
        ResultSet rs = pstmt.executeQuery();
        if(rs.next()) contenttable = rs.getString("TABLENAME");
        
        rs.close();
        rs = null;
        pstmt.close();
        pstmt = null;
        
        return contenttable;
    }
    
}

/*
 * Console check that a long text containing characters outside ASCII survives a round trip through
 * a MySQL table over JDBC with ISO-8859-1 connection encoding. main opens the connection, test
 * empties testlongtext, inserts two rows and prints each row's name, description length and
 * description, and main then closes the connection.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestMySqlLongtext
{
    private Connection conn = null;
    
    public static void main(String[] args)
    {
        try
        {
            // Loads the MySQL driver class so that DriverManager can find it before the connection
            // is requested.
            Class.forName ("com.mysql.jdbc.Driver").newInstance ();
            
            String dbserver = "dbhost.example:3306";
            String dbname = "roi";
            String user = "root";
            String password = "<password>";
            
            // The useUnicode and characterEncoding parameters make the driver convert strings
            // using ISO-8859-1 on this connection.
            String cs =
                "jdbc:mysql://"
                + dbserver
                + "/"
                + dbname
                + "?"
                + "user="
                + user
                + "&password="
                + password
                + "&useUnicode=true"
                + "&characterEncoding=ISO-8859-1"
                + "";
            
            Connection conn = DriverManager.getConnection (cs);
            System.err.println (conn.getCatalog ());
            TestMySqlLongtext testMySqlLongtext = new TestMySqlLongtext(conn);
            testMySqlLongtext.test();
            
            conn.close();
        }
        catch (Exception ex)
        {
            System.err.println ("An exception has been intercepted");
            ex.printStackTrace ();
        }
        
        System.err.println ("Programm Ende");
        
    }
    
    public TestMySqlLongtext(Connection conn)
    {
        this.conn = conn;
    }
    
    public void test() throws Exception
    {
        PreparedStatement pstmt = null;
        String des = "a";
        
        // Fifteen doublings turn the one-character string into 2^15 = 32768 characters; appending
        // e gives 32769, so the end of the stored text shows whether it was cut off.
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        des = des + des;
        
        des = des + "e";

        // Clearing the table first keeps ids 1 and 2 from colliding with rows left by an earlier
        // run.
        pstmt = conn.prepareStatement("delete from testlongtext");
        pstmt.execute();
        pstmt.close();
        pstmt = null;
        
        pstmt = conn.prepareStatement("insert into testlongtext (id,name,description) values (?,?,?)");
        pstmt.setLong(1, 1);
        pstmt.setString(2, "MyName_256");
        // The prefix has 11 characters, so this description is 11 + 32769 = 32780 characters long;
        // row 2 adds four more for 32784.
        pstmt.setString(3, "\u00fc\u00f6\u00e4\u00df\u00d6\u00dc\u00c4yYZz" + des);
        pstmt.execute();
        pstmt.close();
        pstmt = null;
        
        pstmt = conn.prepareStatement("insert into testlongtext (id,name,description) values (?,?,?)");
        pstmt.setLong(1, 2);
        pstmt.setString(2, "MyName_260");
        pstmt.setString(3, "HUGO\u00fc\u00f6\u00e4\u00df\u00d6\u00dc\u00c4yYZz" + des);
        pstmt.execute();
        pstmt.close();
        pstmt = null;
        
        pstmt = conn.prepareStatement("select * from testlongtext");
        
        ResultSet rs = pstmt.executeQuery();
        while (rs.next())
        {
            String name = rs.getString("NAME");
            String description = rs.getString("DESCRIPTION");
            // Comparing this printed length with the inserted one shows truncation or characters
            // changed by the encoding.
            int len = description.length();
            
            System.err.println("Name : " + name + ", " + "(" + len + ") " + "'" + description + "'"); 
        }
        
        
    }
    
}

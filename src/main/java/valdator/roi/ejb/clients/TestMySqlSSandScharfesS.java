package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Locale;

public class TestMySqlSSandScharfesS
{
    private Connection conn = null;
    
    public static void main(String[] args)
    {
        try
        {
            Class.forName ("com.mysql.jdbc.Driver").newInstance ();
            
            String dbserver = "dbhost.example:3306";
            String dbname = "roi";
            String user = "root";
            String password = "<password>";
            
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
            TestMySqlSSandScharfesS test = new TestMySqlSSandScharfesS(conn);
            test.test();
            
            conn.close();
        }
        catch (Exception ex)
        {
            System.err.println ("An exception has been intercepted");
            ex.printStackTrace ();
        }
        
        System.err.println ("Programm Ende");
        
    }
    
    public TestMySqlSSandScharfesS(Connection conn)
    {
        this.conn = conn;
    }

    public void test() throws Exception
    {
        PreparedStatement pstmt = null;
        
        // Deleting all rows first keeps id 1 free for the insert.
        pstmt = conn.prepareStatement("delete from testss");
        pstmt.execute();
        pstmt.close();
        pstmt = null;
        
        pstmt = conn.prepareStatement("insert into testss (id,LEFTOBJECTCOPY,RIGHTOBJECTNAME) values (?,?,?)");
        pstmt.setLong(1, 1);
        pstmt.setLong(2, 1);
        pstmt.setString(3, "Schu\u00df".toLowerCase());
        pstmt.execute();
        pstmt.close();
        pstmt = null;
    
        System.err.println("Schu\u00df".toLowerCase());

        Locale l = new Locale("de", "DE");
        Locale l2 = new Locale("de");
        System.err.println("Schu\u00df".toUpperCase(l));
        
    }
    
}

/*
 * Reads MySQL table status for the roi schema over a plain JDBC connection and prints sizes. main
 * loads the driver, opens the connection and runs testGetDBSize2. That method sums the data and
 * index lengths of all tables in whole megabytes and takes the free space from the first Comment
 * column that parses. testGetDBSize prints every status column of GLOBALOBJECT alone and parses
 * its Comment the same way. Both methods close their own result set and statement, and main closes
 * the connection afterwards.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestGetDBSize
{

  public static void main (String [] args)
  {
     try
     {
       // Loading the driver class by name makes it available to DriverManager before getConnection
       // is called.
       Class.forName("com.mysql.jdbc.Driver").newInstance();
       String dbserver = "dbhost.example:3306";
       String dbname = "roi";
       String user = "root";
       String password = "<password>";
       // User name and password are passed as query parameters inside the connection URL.
       String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password;
       Connection conn = DriverManager.getConnection(cs);
       testGetDBSize2(conn);
       conn.close();
     }
     catch (Exception ex)
     {
        System.err.println("An exception has been intercepted");
        ex.printStackTrace();
     }
     System.err.println("Programm Ende");
  }


  /**
   * Prints every status column of the GLOBALOBJECT table, one line each, for each row that the
   * LIKE pattern matches.
   */
  public static void testGetDBSize(Connection conn) throws Exception
  {
    PreparedStatement pstmt = conn.prepareStatement("show table status from roi like 'GLOBALOBJECT'");
    ResultSet rs = pstmt.executeQuery();

    if(rs != null)
    {
      while(rs.next())
      {
        // Any failure in a row, such as a null Comment or a non-numeric amount, is caught and
        // ignored, so output for that row stops at the failing step.
        try
        {
          System.err.println("Name : "+rs.getString("Name"));
          System.err.println("Type : "+rs.getString("Type"));
          System.err.println("Row_format : "+rs.getString("Row_format"));
          System.err.println("Rows : "+rs.getString("Rows"));
          System.err.println("Avg_row_length : "+rs.getString("Avg_row_length"));
          System.err.println("Data_length : "+rs.getString("Data_length"));
          System.err.println("Max_data_length : "+rs.getString("Max_data_length"));
          System.err.println("Index_length : "+rs.getString("Index_length"));
          System.err.println("Data_free : "+rs.getString("Data_free"));
          System.err.println("Auto_increment : "+rs.getString("Auto_increment"));
          System.err.println("Create_time : "+rs.getString("Create_time"));
          System.err.println("Update_time : "+rs.getString("Update_time"));
          System.err.println("Check_time : "+rs.getString("Check_time"));
          System.err.println("Charset : "+rs.getString("Charset"));
          System.err.println("Create_options : "+rs.getString("Create_options"));
          System.err.println("Comment : "+rs.getString("Comment"));

          // For a Comment such as "free: 4096 kB", the part after the first colon is trimmed and
          // upper-cased to "4096 KB". A space is appended so the later cut at the first space
          // always finds one, and KB gives factor 1024, so the result is 4096*1024 = 4194304.
          // Without a colon, indexOf returns -1 and the whole text is used.
          String freeBytes = rs.getString("Comment");
          freeBytes = freeBytes.substring(freeBytes.indexOf(":")+1);
          freeBytes = freeBytes.trim();
          freeBytes = (freeBytes.toUpperCase())+" ";
          System.err.println("freeBytes : "+freeBytes);
          long byteCount = 1;
          // The unit checks run in the order KB, MB, GB; text that contains none of them keeps
          // factor 1, so a bare number counts as bytes.
          if(freeBytes.indexOf("KB") >= 0)
          {
            byteCount = 1024;
          }
          else if(freeBytes.indexOf("MB") >= 0)
          {
            byteCount = 1024*1024;
          }
          else if(freeBytes.indexOf("GB") >= 0)
          {
            byteCount = 1024*1024*1024;
          }
          else if(freeBytes.indexOf("TB") >= 0)
          {
            byteCount = 0;
          }
          freeBytes = freeBytes.substring(0, freeBytes.indexOf(" "));
          long lFreeBytes = new Long(freeBytes)*byteCount;
          System.err.println("freeBytes : "+lFreeBytes);
        }
        catch (Exception e)
        {}
      }
      rs.close();
      rs = null;
    }
    pstmt.close();
    pstmt = null;
  }


  /**
   * Sums Data_length and Index_length over every table of the roi schema and prints the total in
   * megabytes together with the free-space figure.
   */
  public static void testGetDBSize2(Connection conn) throws Exception
  {
    PreparedStatement pstmt = conn.prepareStatement("show table status from roi");
    ResultSet rs = pstmt.executeQuery();
    long indexlength = 0;
    long datalength = 0;
    long lFreeBytes = -1;

    if(rs != null)
    {
      while(rs.next())
      {
        // A failing row is ignored; if the failure happens at the Index_length step, that row's
        // Data_length has already been added.
        try
        {
          // Each table's byte count is read as text, parsed through Double, divided by 1024*1024
          // and truncated before adding. For example, 1572864 bytes becomes 1 MB, so a table under
          // 1 MB adds nothing.
          datalength += new Long((long)(new Double(rs.getString("Data_length")).doubleValue()/(1024.0*1024.0)));
          indexlength += new Long((long)(new Double(rs.getString("Index_length")).doubleValue()/(1024.0*1024.0)));
          // lFreeBytes starts at -1, so only the first row whose Comment parses sets it. If
          // parsing throws, the value stays -1 and the next row tries again, and -1 is printed
          // when no row succeeds.
          if(lFreeBytes < 0)
          {
            String freeBytes = rs.getString("Comment");
            freeBytes = freeBytes.substring(freeBytes.indexOf(":")+1);
            freeBytes = freeBytes.trim();
            freeBytes = (freeBytes.toUpperCase())+" ";
            System.err.println("freeBytes : "+freeBytes);
            long byteCount = 1;
            if(freeBytes.indexOf("KB") >= 0)
            {
              byteCount = 1024;
            }
            else if(freeBytes.indexOf("MB") >= 0)
            {
              byteCount = 1024*1024;
            }
            else if(freeBytes.indexOf("GB") >= 0)
            {
              byteCount = 1024*1024*1024;
            }
            else if(freeBytes.indexOf("TB") >= 0)
            {
              byteCount = 0;
            }
            freeBytes = freeBytes.substring(0, freeBytes.indexOf(" "));
            lFreeBytes = new Long(freeBytes)*byteCount;
          }
        }
        catch (Exception e)
        {}
      }
      rs.close();
      rs = null;
      // This line prints only when a result set came back; the free figure is in bytes, not
      // megabytes.
      System.err.println("Belegt : "+(indexlength+datalength)+" MB\n"+"Frei   : "+lFreeBytes);
    }
    pstmt.close();
    pstmt = null;
  }
}

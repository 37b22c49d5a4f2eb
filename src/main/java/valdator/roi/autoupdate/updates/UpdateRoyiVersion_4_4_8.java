/*
 * Walks every table of the connected MySQL database and redefines each column whose type starts
 * with longtext as longtext with collation latin1_swedish_ci. runUpdate only fetches a connection
 * and hands it to update. update lists the tables with SHOW TABLES and reads each table's columns
 * with SHOW FULL FIELDS. It runs one ALTER TABLE per matching column while the outer result sets
 * are still open. Result sets and statements are closed in finally blocks, innermost first, and
 * errors on close are ignored.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class UpdateRoyiVersion_4_4_8 implements UpdateModuleInterface
{

  /**
   * changes all longtext columns to latin1_swedish_ci
   * 
   */
  public void runUpdate(final DatabaseTools dbTools, final String deployPath) throws Exception
  {
    Connection conn;

    conn = dbTools.getConnection();
    update(conn);
    System.err.println("UpdateRoyiVersion_4_4_8 successfull");
  }

  public void update(final Connection conn) throws Exception
  {
    Hashtable ht = new Hashtable();

    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      // Show alle Tabellen anzeigen
      pstmt = conn.prepareStatement("show tables");
      rs = pstmt.executeQuery();
      if (rs != null)
      {
        String alterTable = "";
        while (rs.next())
        {
          String tablename = rs.getString(1);
          PreparedStatement pstmtC = null;
          ResultSet rsC = null;
          try
          {
            // The FULL form is used because only SHOW FULL FIELDS returns the Collation column
            // that is read below.
            pstmtC = conn.prepareStatement("show full fields from " + tablename);
            rsC = pstmtC.executeQuery();
            if (rsC != null)
            {
              while (rsC.next())
              {
                String columnName = rsC.getString("Field");
                String type = rsC.getString("Type");
                String collation = rsC.getString("Collation");
                String key = rsC.getString("Key");

                // This is a prefix test on the upper-cased type: indexOf returning 0 means the
                // type begins with LONGTEXT. For example, "longtext" matches, while "mediumtext"
                // and "text" do not.
                if (type.toUpperCase().indexOf("longtext".toUpperCase()) == 0)
                {
                  System.err.println(tablename + "." + columnName + "  " + type + "  :" + collation);
                  String pk = "";
                  // MODIFY replaces the whole column definition, so NOT NULL is restated for
                  // primary-key columns; other columns get only the type and the collation.
                  if (key.equalsIgnoreCase("PRI"))
                  {
                    pk = " NOT NULL ";
                  }
                  // For column NOTES in table DOC that is not a key, this builds "alter table DOC
                  // modify NOTES  longtext  COLLATE latin1_swedish_ci".
                  alterTable = "alter table " + tablename + " " +
                               "modify " + columnName + " " +
                               " longtext " +
                               pk +
                               " COLLATE latin1_swedish_ci";
                  PreparedStatement pstmtA = null;
                  try
                  {
                    System.err.println(alterTable + ";");
                    pstmtA = conn.prepareStatement(alterTable);
                    pstmtA.execute();
                  }
                  finally
                  {
                    if (pstmtA != null)
                    {
                      try
                      {
                        pstmtA.close();
                        pstmtA = null;
                      }
                      catch (Exception e)
                      {}
                    }
                  }
                }
              }
            }
          }
          finally
          {
            // These are closed once per table, so at most one column listing stays open beside the
            // table list.
            if (rsC != null)
            {
              try
              {
                rsC.close();
                rsC = null;
              }
              catch (Exception e)
              {}
            }
            if (pstmtC != null)
            {
              try
              {
                pstmtC.close();
                pstmtC = null;
              }
              catch (Exception e)
              {}
            }
          }
        }
      }
    }
    finally
    {
      if (rs != null)
      {
        try
        {
          rs.close();
          rs = null;
        }
        catch (Exception e)
        {}
      }
      if (pstmt != null)
      {
        try
        {
          pstmt.close();
          pstmt = null;
        }
        catch (Exception e)
        {}
      }
    }

  }

}

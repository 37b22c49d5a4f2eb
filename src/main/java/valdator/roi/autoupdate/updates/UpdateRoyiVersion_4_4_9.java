/*
 * Sets FOLDERPATHRELATIONOBJECT.RIGHTOBJECTNAME to the lower-cased NAME of the globalobject row
 * that each relation's RIGHTOBJECT points to. update joins RELATIONOBJECT,
 * FOLDERPATHRELATIONOBJECT and globalobject on their ids. It then issues one UPDATE per joined row
 * while the select is still open and prints progress every 1000 rows. runUpdate only supplies the
 * connection.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

public class UpdateRoyiVersion_4_4_9 implements UpdateModuleInterface
{

  /**
   * sets FOLDERPATHRELATIONOBJECT.RIGHTOBJECTNAME to the lower-case name of
   * the right object
   * 
   */
  public void runUpdate(final DatabaseTools dbTools, final String deployPath) throws Exception
  {
    Connection conn;

    conn = dbTools.getConnection();
    update(conn);
    System.err.println("UpdateRoyiVersion_4_4_9 successfull");
  }

  public void update(final Connection conn) throws Exception
  {
    Hashtable ht = new Hashtable();

    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      // This is an inner join. Folder path rows that have no matching relation or global object
      // are not selected and keep their current RIGHTOBJECTNAME.
      pstmt = conn.prepareStatement("select " +
                                    " a.id, " +
                                    " a.RIGHTOBJECT, " +
                                    " b.RIGHTOBJECTNAME, " +
                                    " c.NAME " +
                                    " from  " +
                                    " RELATIONOBJECT a,  " +
                                    " FOLDERPATHRELATIONOBJECT b,  " +
                                    " globalobject c where  " +
                                    " a.id = b.id  " +
                                    " and  " +
                                    " a.RIGHTOBJECT = c.id");
      rs = pstmt.executeQuery();
      if (rs != null)
      {
        int count = 0;
        while (rs.next())
        {
          count++;
          // count is raised before the test, so messages appear after row 1000, row 2000, and so
          // on.
          if (count % 1000 == 0)
          {
            System.err.println("Update RIGHTOBJECTNAME COUNT : " + count);
          }
          long id = rs.getLong(1);
          long raid = rs.getLong(2);
          String roName = rs.getString(3);
          String goName = rs.getString(4);

          PreparedStatement pstmtU = null;
          try
          {
            pstmtU = conn.prepareStatement("update FOLDERPATHRELATIONOBJECT " +
                                           " set RIGHTOBJECTNAME=? where id = ?");
            // The name is lower-cased in Java, so "Project A" is stored as "project a". A NULL
            // NAME makes toLowerCase throw, which ends update at that row.
            pstmtU.setString(1, goName.toLowerCase());
            pstmtU.setLong(2, id);
            pstmtU.executeUpdate();
          }
          finally
          {
            // The update statement is closed after each row even when executeUpdate throws, so
            // statements do not pile up across the loop.
            if (pstmtU != null)
            {
              try
              {
                pstmtU.close();
                pstmtU = null;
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

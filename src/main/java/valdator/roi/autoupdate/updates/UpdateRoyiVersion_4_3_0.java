/*
 * Renumbers the SEQUENCE column in each array-value table so that every objectid and attributeid
 * pair runs 0, 1, 2 and so on without gaps, keeping the existing ascending order. For each table,
 * one query lists the distinct pairs. For each pair, a second query reads its sequences in
 * ascending order, and each row whose value differs from its position is updated. Errors are
 * printed to stderr and rethrown.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Update der Tabellen, die Sequence als Where-Klausel verwenden. Die
 * Sequenz muss luecklos von 0 an numeriert sein. Objekte, deren Sequenz-Wert
 * kleiner oder groeser der vorhergehenden abweichen, werden gefixt.
 */
public class UpdateRoyiVersion_4_3_0 implements UpdateModuleInterface
{
   public void runUpdate(
      final DatabaseTools dbTools,
      final String deployPath) throws Exception
   {
      try
      {
         final Connection conn = dbTools.getConnection();
         // Every table in this list is handled the same way, so each one must have objectid,
         // attributeid and SEQUENCE columns.
         final String allAvTables[] = { "AVBOOLEANARRAY", "AVDATABASEOBJECTARRAY", "AVDATEARRAY", "AVDIRECTORYOBJECTARRAY",
            "AVDOUBLEARRAY", "AVGLOBALOBJECTARRAY", "AVINTEGERARRAY", "AVINTERNALOBJECTARRAY", "AVLONGARRAY", "AVSTRINGARRAY" };

         PreparedStatement pstmt = null;
         ResultSet rs = null;

         PreparedStatement pstmtS = null;
         ResultSet rsS = null;

         PreparedStatement pstmtU = null;

         final int len = allAvTables.length;
         for (int i = 0; i < len; i++)
         {
            final String tableName = allAvTables[i];
            // Lists each distinct pair once, so a pair with several rows is renumbered only a
            // single time.
            pstmt = conn.prepareStatement("select objectid,attributeid" + " from " + tableName
               + " group by objectid,attributeid");
            rs = pstmt.executeQuery();
            if (rs != null)
            {
               while (rs.next())
               {
                  final long objectId = rs.getLong(1);
                  final long attributeId = rs.getLong(2);

                  // Alle Sequence-Werte lesen und mit der laufenden Nummer vergleichen
                  pstmtS = conn.prepareStatement("select SEQUENCE from " + tableName
                     + " where objectid=? and attributeid=?" + " order by SEQUENCE asc");
                  pstmtS.setLong(1, objectId);
                  pstmtS.setLong(2, attributeId);
                  rsS = pstmtS.executeQuery();
                  if (rsS != null)
                  {
                     // The counter restarts at 0 for each pair. Stored values 0, 2, 5 give 0 (no
                     // update), then 2 becomes 1 and 5 becomes 2. Stored values 0, 1, 2 cause no
                     // update at all.
                     long newSequence = 0;
                     while (rsS.next())
                     {
                        final long oldSequenc = rsS.getLong(1);
                        if (oldSequenc != newSequence)
                        {
                           // Ungleich - update des SEQUENCE
                           pstmtU = conn.prepareStatement("update " + tableName + " set SEQUENCE = ?"
                              + " where objectid=? and attributeid=? and SEQUENCE=?");
                           pstmtU.setLong(1, newSequence);
                           pstmtU.setLong(2, objectId);
                           pstmtU.setLong(3, attributeId);
                           pstmtU.setLong(4, oldSequenc);
                           pstmtU.executeUpdate();
                           pstmtU.close();
                           pstmtU = null;
                        }
                        // Incremented for every row, updated or not, so it always equals the
                        // number of rows read so far for this pair.
                        newSequence++;
                     }
                     rsS.close();
                     rsS = null;
                  }
                  pstmtS.close();
                  pstmtS = null;
               }
               rs.close();
               rs = null;
            }
            pstmt.close();
            pstmt = null;
         }

         System.err.println("UpdateRoyiVersion_4_3_0 successfull");
      }

      catch (final Exception e)
      {
         System.err.println("UpdateRoyiVersion_4_3_0 error : " + "\n");
         e.printStackTrace(System.err);
         throw e;
      }
   }
}

/*
 * Removes orphaned relations of three relation classes. For each class, it reads every relation's
 * left and right object ids and checks whether each id still has a row in globalobject. When
 * either one is missing, the relation's id is deleted from each table listed for that class.
 * Progress and deletions are printed to stderr.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class UpdateRoyiVersion_4_3_3 implements UpdateModuleInterface
{

   public void runUpdate(
      final DatabaseTools dbTools,
      final String deployPath) throws Exception
   {
      final Connection conn = dbTools.getConnection();
      PreparedStatement pStmt = null;
      ResultSet rs = null;

      PreparedStatement pStmtLo = null;
      PreparedStatement pStmtRo = null;
      PreparedStatement pStmtDel = null;

      /*
       * RelationObject - AnyObjectRelationObject
       * AttachmentsRelationObject GroupMemberRelationObject
       */
      final String[] myRel = { "ANYOBJECTRELATIONOBJECT", "ATTACHMENTSRELATIONOBJECT", "GROUPMEMBERRELATIONOBJECT" };
      // These arrays hold the tables to delete from for each class, matched by index, so tables[i]
      // belongs to myRel[i]. The two arrays must keep the same order and length.
      final String[] tableINTERNALOBJECT = { "INTERNALOBJECT", "RELATIONOBJECT", "AnyObjectRelationObject" };
      final String[] tableATTACHMENT = { "INTERNALOBJECT", "RELATIONOBJECT", "AttachmentsRelationObject" };
      final String[] tableGROUPMEMBER = { "INTERNALOBJECT", "RELATIONOBJECT", "GROUPMEMBERRELATIONOBJECT" };
      final Object[] tables = { tableINTERNALOBJECT, tableATTACHMENT, tableGROUPMEMBER };

      for (int i = 0, len = myRel.length; i < len; i++)
      {
         System.err.println("Check : " + myRel[i]);
         final long classIdRelationObject = dbTools.getClassIdFromClassName(myRel[i]);
         // Column 1 is the relation id, column 2 the right object and column 3 the left object, as
         // used by the checks below.
         pStmt = conn
            .prepareStatement("select a.id,b.rightobject,b.leftobject " + " from internalobject a, relationobject b"
               + " where a.id = b.id" + " and a.classid = ?");
         pStmt.setLong(1, classIdRelationObject);
         rs = pStmt.executeQuery();
         if (rs != null)
         {
            while (rs.next())
            {
               // An aggregate count with no group by returns exactly one row, so next() is called
               // without checking it. A count of 0 means the left object has no globalobject row.
               pStmtLo = conn.prepareStatement("select count(*) from globalobject where id = ?");
               pStmtLo.setLong(1, rs.getLong(3));
               ResultSet rsLo = pStmtLo.executeQuery();
               rsLo.next();
               final int countLo = rsLo.getInt(1);

               pStmtRo = conn.prepareStatement("select count(*) from globalobject where id = ?");
               pStmtRo.setLong(1, rs.getLong(2));
               ResultSet rsRo = pStmtRo.executeQuery();
               rsRo.next();
               final int countRo = rsRo.getInt(1);

               pStmtLo.close();
               pStmtLo = null;
               rsLo.close();
               rsLo = null;
               pStmtRo.close();
               pStmtRo = null;
               rsRo.close();
               rsRo = null;

               // Relation loeschen, wenn eines der beiden verknuepften Objekte fehlt
               if ((countRo == 0) || (countLo == 0))
               {
                  // For example, if relation 42 has a right object with no globalobject row,
                  // countRo is 0, so id 42 is deleted from INTERNALOBJECT, RELATIONOBJECT and the
                  // class table, in that order.
                  final long id = rs.getLong(1);
                  System.err.println("Delete relation : " + id);
                  final String[] allTables = (String[]) tables[i];
                  for (int k = 0, lenT = allTables.length; k < lenT; k++)
                  {
                     System.err.println("     Delete Table : " + allTables[k]);
                     pStmtDel = conn.prepareStatement("delete from " + allTables[k] + " where id = " + id);
                     pStmtDel.execute();
                     pStmtDel.close();
                     pStmtDel = null;
                  }
               }
            }

            // The relation query is closed only after all its rows are handled, because rs is
            // still being read while the deletes run.
            if (pStmt != null)
            {
               pStmt.close();
               pStmt = null;
            }
            if (rs != null)
            {
               rs.close();
               rs = null;
            }
         }
      }

      System.err.println("UpdateRoyiVersion_4_3_3 successfull");
   }
}

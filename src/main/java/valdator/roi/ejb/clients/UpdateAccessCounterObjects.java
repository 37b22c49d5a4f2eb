/*
 * Creates one access counter record for every row of a given table, as a one-off migration that
 * main runs over fileobject and then folderdocumentobject. Each source row's globalobject row
 * supplies the referenced id, its creation date as last access date and its creator as last
 * accessor, with the counter starting at 0. New ids come from the ROI_SEQUENCE row of SEQUENCE_T,
 * which each call reads at its start and writes back at its end, so the two calls share one id
 * range. Both calls run in one transaction that main commits or rolls back.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Migrationsprogramm zum Anlegen der AccessCounterObjects für FileObject bzw. FolderDocumentObject
 */
public class UpdateAccessCounterObjects {

   private Connection connection = null;

   public UpdateAccessCounterObjects(Connection conn) throws Exception {
      connection = conn;
   }

   /**
    * Every ID of table is assumed to exist in globalobject too; without such a row the reads from
    * rsG throw and the whole run is rolled back.
    */
   public void updateObject(String table) throws Exception {
      
      PreparedStatement pstmt = connection.prepareStatement("select * from "+table);
      ResultSet rs = pstmt.executeQuery();
      
      int counter = 0;
      
      PreparedStatement pstmtS = connection.prepareStatement("select SEQUENCE_ID from SEQUENCE_T where SEQUENCE_IDENT='ROI_SEQUENCE'");
      ResultSet rsS = pstmtS.executeQuery();
      rsS.next();
      long sequence = rsS.getLong("SEQUENCE_ID");
      pstmtS.close();
      pstmtS = null;
      rsS.close();
      rsS = null;
      // Together with the increment before each insert, the first new id is the stored value plus
      // 2: a stored 1000 becomes 1001 here and 1002 for the first row.
      sequence++;
      
      // The class id is looked up once and reused for every internalobject row.
      PreparedStatement pstmtC = connection.prepareStatement("select id from classobject where uniquename='ACCESSCOUNTEROBJECT'");
      ResultSet rsC = pstmtC.executeQuery();
      rsC.next();
      long classid = rsC.getLong(1);
      pstmtC.close();
      pstmtC = null;
      rsC.close();
      rsC = null;
      
      while (rs.next()) {
         
         counter++;
        
         sequence ++;
         
         PreparedStatement pstmtG = connection.prepareStatement("select * from globalobject where id=?");
         long id = rs.getLong("ID");
         pstmtG.setLong(1, id);
         ResultSet rsG = pstmtG.executeQuery();
         rsG.next();

         // An insert failure for one row is passed on to the caller, so the whole migration is
         // rolled back.
         try {
            // ACCESSCOUNTER is fixed at 0 in the SQL, so only four parameters are bound.
            PreparedStatement pstmtU = connection.prepareStatement("insert into accesscounterobject (ID,REFERENCEOBJECT,LASTACCESSDATE,LASTACCESSOR,ACCESSCOUNTER) values (?,?,?,?,0)");
            pstmtU.setLong(1, sequence); // accesscountobjectId
            pstmtU.setLong(2, rsG.getLong("ID")); // Referencobject
            pstmtU.setLong(3, rsG.getLong("CREATEDATE")); // LastAccessDate
            pstmtU.setLong(4, rsG.getLong("CREATOR")); // LastAccessor
            pstmtU.executeUpdate();
            pstmtU.close();
            pstmtU = null;
            //  internalobject
            pstmtU = connection.prepareStatement("insert into internalobject (ID,CLASSID) values (?,?)");
            // The internalobject row takes the same id as the accesscounterobject row, which links
            // the two.
            pstmtU.setLong(1, sequence); // accesscountobjectId
            pstmtU.setLong(2, classid); // classid
            pstmtU.executeUpdate();
            pstmtU.close();
         } catch (Exception e) {
            throw e;
         }

         if (counter % 100 == 0) {
            System.err.println(table+" : Update " + counter + " Objecte");
         }
         
         rsG.close();
         rsG =  null;
         pstmtG.close();
         pstmtG = null;

      }
      
      rs.close();
      rs = null;
      pstmt.close();
      pstmt = null;
      System.err.println("Umgesetz in " + table + " anzahl objecte: " + counter);
      
      // switch sequence
      sequence = sequence + 1;
      // The stored value is one above the last id used: from 1000 with three rows, ids 1002 to
      // 1004 are used and 1005 is stored, so the next call's first id is 1007.
      pstmtS = connection.prepareStatement("update SEQUENCE_T set SEQUENCE_ID=? where SEQUENCE_IDENT='ROI_SEQUENCE'");
      pstmtS.setLong(1, sequence);
      pstmtS.executeUpdate();
      pstmtS.close();
      pstmtS = null;
   }

   public static void main(String args[]) {

      Connection conn = null;

      try {
         Class.forName("com.mysql.jdbc.Driver").newInstance();

         // Arguments are user, password and host in that order; with fewer than three, the index
         // error lands in the catch below.
         String dbserver = args[2];
         String dbname = "roi";
         String user = args[0];
         String password = args[1];

         String cs =
            "jdbc:mysql://" +
               dbserver +
               "/" +
               dbname +
               "?user=" +
               user +
               "&password=" +
               password;

         conn = DriverManager.getConnection(cs);

         // Both tables are migrated in one transaction, which is committed only if both calls
         // succeed.
         conn.setAutoCommit(false);

         UpdateAccessCounterObjects u = new UpdateAccessCounterObjects(conn);
         u.updateObject("fileobject");
         u.updateObject("folderdocumentobject");
         conn.commit();
         conn.close();

      } catch (Exception ex) {
         // If the connection was never opened, conn is null and that exception is swallowed, as is
         // any rollback failure.
         try { conn.rollback();} catch (Exception e2) {};
         // handle any errors
         System.err.println("An exception has been intercepted");
         ex.printStackTrace();
      }

      System.err.println("Update ende");

   }

}

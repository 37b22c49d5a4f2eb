/*
 * Moves the content data out of the separate contentobject table into the fileobject and
 * folderdocumentobject rows that reference it, then removes the old structures, as a one-off
 * migration run from main. For each contentobject row, updateObject copies its fields into the
 * referencing row, deletes the contentobject and its internalobject row, and repoints docid
 * entries in three content store tables from the old id to the row's own id. main runs this for
 * both tables and checks that no contentobject rows remain. It then deletes fixed attribute and
 * class records, resets every deletor and commits. Only after that does it drop the contentobject
 * table and columns with autocommit on.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Migrationsprogramm zur Übertragung des ContentObjects in den FileObject bzw. FolderDocumentObject
 */
public class UpdateFileObjectFolderDocumentObject {

   private Connection connection = null;

   public UpdateFileObjectFolderDocumentObject(Connection conn) throws Exception {
      connection = conn;
   }

   /**
    * Only contentobject rows that table references are migrated; the rest stay for the other call
    * or for checkContentObject to report. If several rows of table reference the same
    * contentobject, only the first returned is updated.
    */
   public void updateObject(String table) throws Exception {
      
      PreparedStatement pstmt = connection.prepareStatement("select * from contentobject");
      ResultSet rsCo = pstmt.executeQuery();
      
      int counter = 0;
      
      while (rsCo.next()) {
         
         PreparedStatement pstmtO = connection.prepareStatement("select * from "+table+" where contentobject=?");
         long contentobject = rsCo.getLong("ID");
         pstmtO.setLong(1, contentobject);
         ResultSet rsO = pstmtO.executeQuery();
         
         if (rsO.next()) {
            counter++;

            // Content is set to the row's own ID rather than the old contentobject id, and
            // BlockSize is fixed at 512*1024 = 524288 for every migrated row.
            PreparedStatement pstmtU = connection.prepareStatement("update "+table
                  + " set contentobject=null,FormatObject=?,Media=?,Content=?,ContentSize=?,Characterset=?,Language=?,Readonly=?,BlockSize=(512*1024)"
                     + " where id=?");
            pstmtU.setLong(1, rsCo.getLong("FormatObject"));
            pstmtU.setLong(2, rsCo.getLong("Media"));
            // The old id is kept so that content store rows, whose docid still holds the
            // contentobject id, can be repointed to the new id after the deletes.
            long contentOldId = contentobject;
            long contentNewId = rsO.getLong("ID"); 
            pstmtU.setLong(3, contentNewId);
            pstmtU.setLong(4, rsCo.getLong("ContentSize"));
            pstmtU.setString(5, rsCo.getString("Characterset"));
            pstmtU.setString(6, rsCo.getString("Language"));
            pstmtU.setInt(7, rsCo.getInt("ReadOnly"));
            pstmtU.setLong(8, rsO.getLong("ID"));
            pstmtU.execute();
            pstmtU.close();
            //  ContentObject löschen
            PreparedStatement pstmtD = connection.prepareStatement("delete from internalobject where id=?");
            pstmtD.setLong(1, contentobject);
            pstmtD.execute();
            pstmtD.close();
            pstmtD = connection.prepareStatement("delete from contentobject where id=?");
            pstmtD.setLong(1, contentobject);
            pstmtD.execute();
            pstmtD.close();
            
            //  Content IDs überarbeiten
            renameContentID(contentOldId, contentNewId, "INDEXEDCONTENTSTORE");
            renameContentID(contentOldId, contentNewId, "NONINDEXEDCONTENTSTORE");
            renameContentID(contentOldId, contentNewId, "UNKNOWNFORMATCONTENTSTORE");
            
            
            if (counter % 100 == 0) {
               System.err.println(table+" : Update " + counter + " Objecte");
            }
         }
         
         rsO.close();
         rsO =  null;
         pstmtO.close();
         pstmtO = null;

      }
      
      rsCo.close();
      rsCo = null;
      pstmt.close();
      pstmt = null;
      System.err.println("Umgesetz in " + table + " anzahl objecte: " + counter);

   }
   
   /**
    * Repoints every row of tableName whose docid equals the old id; if no row matches, nothing
    * changes and no error is raised.
    */
   private void renameContentID(long contentOldId, long contentNewId, String tableName) throws Exception {
      PreparedStatement pstmt = connection.prepareStatement("update "+tableName+ 
      " set docid=? where docid=?");
      pstmt.setLong(1, contentNewId); // neue id
      pstmt.setLong(2, contentOldId); // docid contentobject.id
      pstmt.executeUpdate();
      pstmt.close();
      pstmt = null;
   }
   
   /**
    * Removes an attribute record and the databaseobject row with the same id; an id that matches
    * nothing deletes nothing and does not fail.
    */
   public void deleteAttributeObject(long id) throws Exception {
      PreparedStatement pstmt = connection.prepareStatement("delete from attributeobject where id = ?");
      pstmt.setLong(1, id);
      pstmt.execute();
      pstmt.close();
      pstmt = null;

      pstmt = connection.prepareStatement("delete from databaseobject where id = ?");
      pstmt.setLong(1, id);
      pstmt.execute();
      pstmt.close();
      pstmt = null;
   }
   /**
    * Same pattern as deleteAttributeObject, for classobject and its databaseobject row.
    */
   public void deleteClassObject(long id) throws Exception {
      PreparedStatement pstmt = connection.prepareStatement("delete from classobject where id = ?");
      pstmt.setLong(1, id);
      pstmt.execute();
      pstmt.close();
      pstmt = null;

      pstmt = connection.prepareStatement("delete from databaseobject where id = ?");
      pstmt.setLong(1, id);
      pstmt.execute();
      pstmt.close();
      pstmt = null;
   }
   
   /**
    * Has no where clause, so every globalobject row gets deletor 0.
    */
   public void setDeletorTo0() throws Exception {
    PreparedStatement pstmt = connection.prepareStatement("update globalobject set deletor=0");
    pstmt.execute();
    pstmt.close();
    pstmt = null;
   }
   
   /**
    * Throwing here sends main to its rollback before anything is committed or dropped; a count of
    * 3, for example, gives the message ending in 3.
    */
   public void checkContentObject() throws Exception {
      PreparedStatement pstmt = connection.prepareStatement("select count(*) from contentobject");
      ResultSet rs = pstmt.executeQuery();
      rs.next();
      int count = rs.getInt(1);
      rs.close();
      rs = null;
      pstmt.close();
      pstmt = null;
      if (count == 0) {
         System.err.println("Alle ContentObjecte wurden umgesetzt --> o.k.");
      } else {
         throw new Exception("Es sind noch ContentObjecte vorhanden "+count);
      }
   }
   
   /**
    * The statements are table and column drops, so main runs this only after the data changes are
    * committed and the migrated rows no longer refer to contentobject.
    */
   public void removeDBTables() throws Exception {
      PreparedStatement pstmt = connection.prepareStatement("drop table contentobject");
      pstmt.execute();
      pstmt.close();
      pstmt = null;
      
      pstmt = connection.prepareStatement("alter table fileobject drop column contentobject");
      pstmt.execute();
      pstmt.close();
      pstmt = null;
      
      pstmt = connection.prepareStatement("alter table folderdocumentobject drop column contentobject");
      pstmt.execute();
      pstmt.close();
      pstmt = null;
   }

   public static void main(String args[]) {

      Connection conn = null;

      try {
         Class.forName("com.mysql.jdbc.Driver").newInstance();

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

         conn.setAutoCommit(false);

         UpdateFileObjectFolderDocumentObject u = new UpdateFileObjectFolderDocumentObject(conn);
         // fileobject is processed first; each pass scans all contentobject rows that are left.
         u.updateObject("fileobject");
         u.updateObject("folderdocumentobject");
         // Runs after both passes, so any contentobject row that neither table references aborts
         // the run.
         u.checkContentObject();
         // Attribute und Klasse entfernen
         u.deleteAttributeObject(1670L);
         u.deleteAttributeObject(1030L);
         u.deleteAttributeObject(1120L);
         u.deleteAttributeObject(1121L);
         u.deleteAttributeObject(1122L);
         u.deleteAttributeObject(1123L);
         u.deleteAttributeObject(1124L);
         u.deleteAttributeObject(1125L);
         u.deleteAttributeObject(1126L);
         u.deleteClassObject(11L);
         System.err.println("set deletor=0");
         u.setDeletorTo0();
         
         conn.commit(); // change content
         
         // By this point the data migration is committed, so the rollback in the catch can no
         // longer undo it if the drops fail.
         conn.setAutoCommit(true); // delete Tables
         
         System.err.println("remove DB-Tables");
         u.removeDBTables();
         conn.close();

      } catch (Exception ex) {
         // If the connection was never opened, conn is null and that exception is swallowed, as is
         // any rollback failure.
         try { conn.rollback();} catch (Exception e2) {};
         // handle any errors
         System.out.println("An exception has been intercepted");
         ex.printStackTrace();
      }

      // Printed whether the run succeeded or failed.
      System.out.println("Update ende");

   }

}

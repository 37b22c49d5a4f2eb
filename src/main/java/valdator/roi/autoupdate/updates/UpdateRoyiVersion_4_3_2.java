/*
 * Registers a new class, FirstAssociatedRelationObject, as a subclass of RELATIONOBJECT. It looks
 * up the superclass ID by name and takes a fresh ID from dbTools, then inserts a CLASSOBJECT row
 * and a DATABASEOBJECT row under that one ID. Finally it creates the backing table, which holds an
 * ID primary key and nothing else.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class UpdateRoyiVersion_4_3_2 implements UpdateModuleInterface
{

   /**
    * There is no try/catch here, so an exception goes straight to the caller without a stderr log.
    * Statements that already ran stay applied.
    */
   public void runUpdate(
      final DatabaseTools dbTools,
      final String deployPath) throws Exception
   {
      final Connection conn = dbTools.getConnection();
      PreparedStatement pStmt = null;
      ResultSet rs = null;

      /*
       * New RelationObject - FirstAssociatedRelationObject - in
       * CLASSOBJECT / DATABASEOBJECT / DatenbankTabelle FirstAssociatedRelationObject
       */
      final long classIdRelationObject = dbTools.getClassIdFromClassName("RELATIONOBJECT");
      // The ID returned here is used both for the CLASSOBJECT row and for the DATABASEOBJECT row
      // below, which ties the two rows together.
      final long classIdFirstRel = dbTools.getSequenceId();

      // The class is not abstract, and its DATABASEOBJECTNAME names the table that is created at
      // the end of this method.
      pStmt = conn.prepareStatement("insert into CLASSOBJECT" + " (ID,SUPERCLASS,ABSTRACT,CALLBACKCLASSPATH,"
         + "SELECTORCLASSPATH,DESCRIPTION," + "CLIENTBEANCLASS,PARTITIONED,UNIQUENAME,"
         + "CLASSACL,EJBHOMECLASS,DATABASEOBJECTNAME," + "FINAL,JNDINAMEENTITYHOME,JNDINAMEEJB,JNDINAMEHOME)"
         + " values (" + classIdFirstRel + "," + classIdRelationObject + ",0," + "'"
         + "valdator.roi.ejb.callback.CustomFirstAssociatedRelationObjectCallBack'"
         + ",null," + "'FirstAssociatedRelationObject'," + "'"
         + "valdator.roi.ejb.client.beans.FirstAssociatedRelationObjectClientBean'" + "," + "0,"
         + "'FIRSTASSOCIATEDRELATIONOBJECT',0," + "'"
         + "valdator.roi.ejb.interfaces.home.FirstAssociatedRelationObjectHome'" + "," + "'"
         + "FIRSTASSOCIATEDRELATIONOBJECT',0," + "null," + "'FirstAssociatedRelationObject'," + "null)");

      pStmt.execute();
      pStmt.close();
      pStmt = null;

      pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,ACTIVE,NAME)" + " values ("
         + classIdFirstRel + ",9,1,'FirstAssociatedRelationObject')");
      pStmt.execute();
      pStmt.close();
      pStmt = null;

      // Type=InnoDB is MySQL table-option syntax. If the table already exists, this statement
      // fails and the primary key is not added.
      pStmt = conn.prepareStatement("CREATE TABLE FIRSTASSOCIATEDRELATIONOBJECT (ID BIGINT (16) NOT NULL) Type=InnoDB");
      pStmt.execute();
      pStmt.close();
      pStmt = null;

      pStmt = conn.prepareStatement("alter table FIRSTASSOCIATEDRELATIONOBJECT add primary key (id)");
      pStmt.execute();
      pStmt.close();
      pStmt = null;

      System.err.println("UpdateRoyiVersion_4_3_2 successfull");
   }
}

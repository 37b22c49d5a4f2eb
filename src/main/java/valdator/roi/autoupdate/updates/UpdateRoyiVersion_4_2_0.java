/*
 * Adds an APPLICATIONVERSION column to the versionobject table and registers it in the schema
 * metadata. It inserts a DATABASEOBJECT row of the ATTRIBUTEOBJECT class, plus an ATTRIBUTEOBJECT
 * row with the same id that is bound to the VERSIONOBJECT class. All steps run in order on one
 * connection from DatabaseTools.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Diese Klasse erweitert die Backend-Datenbank um das Attribut APPLICATIONVERSION der VersionObject-Tabelle.
 */
public class UpdateRoyiVersion_4_2_0 implements UpdateModuleInterface {

  public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {

    Connection conn = dbTools.getConnection();
    PreparedStatement pStmt = conn.prepareStatement("alter table versionobject add (APPLICATIONVERSION VARCHAR (100) BINARY)");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    long classId = dbTools.getClassIdFromClassName("ATTRIBUTEOBJECT");
    // One sequence id serves both inserts, which links the DATABASEOBJECT row to its
    // ATTRIBUTEOBJECT description.
    long newId = dbTools.getSequenceId();

    pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (?, ?, ? ,1)");
    pStmt.setLong(1, newId);
    pStmt.setLong(2, classId);
    pStmt.setString(3, "APPLICATIONVERSION");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    long classIdVersion = dbTools.getClassIdFromClassName("VERSIONOBJECT");
    pStmt = conn
        .prepareStatement("insert into ATTRIBUTEOBJECT (ID, DESCRIPTION, CLASS, DATATYPE, DATALENGTH, DATASCALE, ISUNIQUE, REQUIRED, INDEXED, SETABLE, UPDATEABLE, DATABASEOBJECTNAME, CLASSDOMAIN, VALUEDOMAIN, VALUEDEFAULT, VALUEDOMAINVALIDATED) values (?, 'ApplicationVersion', ?, 'STRING', 100, 0, 0, 1, 0, 1, 1, 'APPLICATIONVERSION', 0, 0, 0, 0)");
    pStmt.setLong(1, newId);
    pStmt.setLong(2, classIdVersion);
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    // Runs after the column exists; each existing row gets its current Version copied into
    // ApplicationVersion.
    pStmt = conn.prepareStatement("update VersionObject set ApplicationVersion=Version");
    pStmt.executeUpdate();
    pStmt.close();
    pStmt = null;

    System.err.println("UpdateRoyiVersion_4_2_0 successfull");
  }
}

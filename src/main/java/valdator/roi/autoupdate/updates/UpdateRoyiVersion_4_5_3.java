/*
 * Registers FolderDeleteRelationObject as a catalogued object type with id 32, together with its
 * one attribute, DeleteId, with id 1740. The catalogue rows go in before the table is created. The
 * CLASSOBJECT row with id 32 is inserted before the ATTRIBUTEOBJECT row whose CLASS column points
 * at it. Nothing is committed or rolled back here; a failing statement throws straight out, and
 * the connection's auto-commit setting decides what happens to earlier steps.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class UpdateRoyiVersion_4_5_3 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();

        PreparedStatement pStmt = null;
        ResultSet rs = null;

        // Id 1740 is shared with the ATTRIBUTEOBJECT row below. The name DELETEID is both that
        // attribute's DATABASEOBJECTNAME and a column of the new table.
        pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1740,10,'DELETEID',1)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (32,9,'FOLDERDELETERELATIONOBJECT',1)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("insert into CLASSOBJECT (ID,SUPERCLASS,DESCRIPTION,EJBHOMECLASS,CLIENTBEANCLASS,JNDINAMEENTITYHOME,JNDINAMEHOME,JNDINAMEEJB,SELECTORCLASSPATH,DATABASEOBJECTNAME,CLASSACL,ABSTRACT,FINAL,PARTITIONED,UNIQUENAME,CALLBACKCLASSPATH) values(32,5,'FolderDeleteRelationObject','valdator.roi.ejb.interfaces.home.FolderDeleteRelationObjectHome','valdator.roi.ejb.client.beans.FolderDeleteRelationObjectClientBean','','','FolderDeleteRelationObject','','FOLDERDELETERELATIONOBJECT' ,0,0,0,0,'FOLDERDELETERELATIONOBJECT' ,'valdator.roi.ejb.callback.CustomFolderDeleteRelationObjectCallBack')");
        pStmt.execute();
        pStmt.close();
        pStmt = null;


        // The attribute is declared LONG with CLASS 32, which matches the BIGINT column DELETEID
        // created next and the class row inserted above.
        pStmt = conn.prepareStatement("insert into ATTRIBUTEOBJECT(ID,DESCRIPTION,CLASS,DATATYPE,DATALENGTH,DATASCALE,ISUNIQUE ,REQUIRED,INDEXED,SETABLE,UPDATEABLE,DATABASEOBJECTNAME,CLASSDOMAIN,VALUEDOMAIN,VALUEDEFAULT,VALUEDOMAINVALIDATED) values (1740,'DeleteId',32,'LONG',0,0,0,1,0,1,1,'DELETEID',0,0,0,0)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;


        pStmt = conn.prepareStatement("CREATE TABLE FOLDERDELETERELATIONOBJECT (ID     BIGINT (16) NOT NULL,DELETEID           BIGINT (16))type=innodb CHARACTER SET latin1 COLLATE=latin1_german1_ci;");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("alter table FOLDERDELETERELATIONOBJECT add primary key (id)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;





        System.err.println("UpdateRoyiVersion_4_5_3 successfull");
    }

}

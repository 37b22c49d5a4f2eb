/*
 * Registers a new object type in the schema catalogue and creates its backing table. It adds a
 * CLASSOBJECT row with id 31 and a DATABASEOBJECT row with id 31, then creates the
 * CHANGEHISTORYRELATIONOBJECT table and adds its primary key. The four statements run in order on
 * the connection from dbTools, and this method neither commits nor rolls back. Whether earlier
 * steps persist after a later failure therefore depends on the connection's auto-commit setting.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class UpdateRoyiVersion_4_5_2 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();

        PreparedStatement pStmt = null;
        ResultSet rs = null;

        // DATABASEOBJECTNAME and UNIQUENAME both hold CHANGEHISTORYRELATIONOBJECT. The same string
        // is the DATABASEOBJECT name and the table name below, so all of them must change
        // together.
        pStmt = conn.prepareStatement("insert into CLASSOBJECT (ID,SUPERCLASS,DESCRIPTION,EJBHOMECLASS,CLIENTBEANCLASS,JNDINAMEENTITYHOME,JNDINAMEHOME,JNDINAMEEJB,SELECTORCLASSPATH,DATABASEOBJECTNAME,CLASSACL,ABSTRACT,FINAL,PARTITIONED,UNIQUENAME,CALLBACKCLASSPATH) values (31,5,'ChangeHistoryRelationObject','valdator.roi.ejb.interfaces.home.ChangeHistoryRelationObjectHome','valdator.roi.ejb.client.beans.ChangeHistoryRelationObjectClientBean','','','ChangeHistoryRelationObject','','CHANGEHISTORYRELATIONOBJECT',0,0,0,0,'CHANGEHISTORYRELATIONOBJECT','valdator.roi.ejb.callback.CustomChangeHistoryRelationObjectCallBack')");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (31,9,'CHANGEHISTORYRELATIONOBJECT' ,1)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("CREATE TABLE CHANGEHISTORYRELATIONOBJECT (ID BIGINT (16) NOT NULL)type=innodb CHARACTER SET latin1 COLLATE=latin1_german1_ci");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // The primary key is added only after CREATE TABLE has succeeded, because the table must
        // exist for this ALTER to run.
        pStmt = conn.prepareStatement("alter table CHANGEHISTORYRELATIONOBJECT add primary key (id)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        System.err.println("UpdateRoyiVersion_4_5_2 successfull");
    }

}

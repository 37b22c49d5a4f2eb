/*
 * Adds an UPDATEDATE column to GlobalObject and registers it as attribute 1018 of class 1, of type
 * LONG with length 16. It then fills the column from lastmodifydate. The column must exist before
 * the backfill, so the order of the four statements matters. An exception stops the statements
 * that follow it.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * update 4.4.0
 * 
 */
public class UpdateRoyiVersion_4_4_0 implements UpdateModuleInterface {


    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();
        PreparedStatement pStmt = conn.prepareStatement("alter table GlobalObject add (UPDATEDATE     BIGINT (16))");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // ID 1018 is used for both the DATABASEOBJECT row and the ATTRIBUTEOBJECT row, which
        // follows the ID pairing used for the other attributes.
        pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1018,10,'UPDATEDATE',1)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // This insert lists its columns in a different order from the other attribute inserts and
        // leaves out INDEXEDDATABASEOBJECTS and UNIQUEDATABASEOBJECTS, so those take the table
        // defaults. REQUIRED is 1 here.
        pStmt = conn.prepareStatement("insert into ATTRIBUTEOBJECT(ID  ,DESCRIPTION     ,CLASS,DATATYPE                ,DATALENGTH,DATASCALE,ISUNIQUE ,REQUIRED,INDEXED,SETABLE,UPDATEABLE,DATABASEOBJECTNAME         ,CLASSDOMAIN,VALUEDOMAIN,VALUEDEFAULT,VALUEDOMAINVALIDATED) values (1018,'UpdateDate',1    ,'LONG',16        ,0        ,0        ,1       ,0      ,1      ,1         ,'UPDATEDATE'               ,0          ,0          ,0           ,0                   )");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // The backfill gives every existing row an UPDATEDATE equal to its lastmodifydate. Rows
        // inserted later must supply the value themselves.
        pStmt = conn.prepareStatement("update globalobject set updatedate=lastmodifydate");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        System.err.println("UpdateRoyiVersion_4_4_0 successfull");
    }

}

/*
 * Adds two string columns, SIIP and SIMAC, to the SESSIONINFOOBJECT table and registers them as
 * attributes 1707 and 1708 of class 30. This uses the same DATABASEOBJECT and ATTRIBUTEOBJECT
 * layout as the session-info update above. It needs the table and class 30 to exist already. Six
 * statements run in a fixed order, and each is prepared, executed and closed before the next. An
 * exception stops the remaining statements.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * update 4.3.8
 * 
 */
public class UpdateRoyiVersion_4_3_8 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();
        // MySQL accepts the parenthesised column definition in ADD. VARCHAR(50) BINARY matches the
        // DATALENGTH 50 and 'STRING' type of the attribute rows below.
        PreparedStatement pStmt = conn.prepareStatement("alter table SESSIONINFOOBJECT add (SIIP VARCHAR (50) BINARY)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("alter table SESSIONINFOOBJECT add (SIMAC VARCHAR (50) BINARY)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // The IDs 1707 and 1708 continue the 1700 to 1706 range. Each one is reused as the ID of
        // the matching ATTRIBUTEOBJECT row.
        pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1707,10,'SiIp',1)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1708,10,'SiMac' ,1)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        // CLASS 30 ties the attribute to the SESSIONINFOOBJECT class row. DATABASEOBJECTNAME
        // 'SIIP' names the column added above.
        pStmt = conn.prepareStatement("insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1707,0,0,0,null,0,0,50,0,1,0,null,null,'SIIP'     ,0,'STRING',1,30)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        pStmt = conn.prepareStatement("insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1708,0,0,0,null,0,0,50,0,1,0,null,null,'SIMAC'    ,0,'STRING',1,30)");
        pStmt.execute();
        pStmt.close();
        pStmt = null;

        System.err.println("UpdateRoyiVersion_4_3_8 successfull");
    }

}

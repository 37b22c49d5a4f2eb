/*
 * Registers a new persisted class, SESSIONINFOOBJECT, in the metadata tables and creates its MySQL
 * table with indexes. The work is one fixed array of SQL strings run in order on the connection
 * from dbTools; deployPath is not used. The DATABASEOBJECT rows come first, then the CLASSOBJECT
 * row with ID 30, then seven ATTRIBUTEOBJECT rows, 1700 to 1706, that point back to class 30. The
 * CREATE TABLE and its two indexes come last. An exception from any statement leaves the method,
 * so the statements after it are not run.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Klasse SessionInfoObject mit ihren Attributen und ihrer Tabelle anlegen
 * 
 */
public class UpdateRoyiVersion_4_3_4 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {

        // The connection belongs to dbTools and is never closed here; only the statements created
        // on it are closed.
        Connection conn = dbTools.getConnection();
        PreparedStatement pStmt = null;
        // The rows are linked by their numbers. Each ATTRIBUTEOBJECT ID reuses the ID of the
        // DATABASEOBJECT row with the same name, and its CLASS of 30 is the CLASSOBJECT ID. Its
        // DATABASEOBJECTNAME is a column in the CREATE TABLE. For example, 1702 'SiModulInfo'
        // becomes column SIMODULINFO VARCHAR(50), which matches DATALENGTH 50. DATE attributes are
        // stored as BIGINT(16) and BOOLEAN SIACTIVE as INT(1). SISESSIONID has ISUNIQUE=1 and
        // INDEXED=1, which matches its unique index. The indexes must follow CREATE TABLE because
        // they refer to that table.
        String[] sql= new String[]{
            "insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (30,      9,'SESSIONINFOOBJECT'           ,1)",
            "insert into CLASSOBJECT (ID,SUPERCLASS,ABSTRACT,CALLBACKCLASSPATH,SELECTORCLASSPATH,DESCRIPTION,CLIENTBEANCLASS,PARTITIONED,UNIQUENAME,EJBHOMECLASS,CLASSACL,DATABASEOBJECTNAME,FINAL,JNDINAMEENTITYHOME,JNDINAMEEJB,JNDINAMEHOME) values (30,4,0,'valdator.roi.ejb.callback.CustomSessionInfoObjectCallBack','','SessionInfoObject','valdator.roi.ejb.client.beans.SessionInfoObjectClientBean',0,'SESSIONINFOOBJECT','valdator.roi.ejb.interfaces.home.SessionInfoObjectHome',0,'SESSIONINFOOBJECT',0,'','SessionInfoObject','')",
            "insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1700,10,'SiSessionId'             ,1)",
            "insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1701,10,'SiLoginUser'             ,1)",
            "insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1702,10,'SiModulInfo'             ,1)",
            "insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1703,10,'SiClientInfo'            ,1)",
            "insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1704,10,'SiLoginDate'             ,1)",
            "insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1705,10,'SiLastAccessDate'        ,1)",
            "insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1706,10,'SiActive'                ,1)",
            "insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1700,0,0,0,null,1,0,16,0,1,0,null,null,'SISESSIONID',1,'LONG',1,30)",
            "insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1701,0,0,0,null,0,0,0,0,1,0,null,null,'SILOGINUSER',0,'DIRECTORYOBJECT',1,30)",
            "insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1702,0,0,0,null,0,0,50,0,1,0,null,null,'SIMODULINFO',0,'STRING',1,30)",
            "insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1703,0,0,0,null,0,0,50,0,1,0,null,null,'SICLIENTINFO',0,'STRING',1,30)",
            "insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1704,0,0,0,null,0,0,0,0,1,0,null,null,'SILOGINDATE',0,'DATE',1,30)",
            "insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1705,0,0,0,null,0,0,0,0,1,0,null,null,'SILASTACCESSDATE',0,'DATE',1,30)",
            "insert into ATTRIBUTEOBJECT (ID,CLASSDOMAIN,REQUIRED,VALUEDEFAULT,INDEXEDDATABASEOBJECTS,ISUNIQUE,DATASCALE,DATALENGTH,VALUEDOMAINVALIDATED,UPDATEABLE,VALUEDOMAIN,UNIQUEDATABASEOBJECTS,DESCRIPTION,DATABASEOBJECTNAME,INDEXED,DATATYPE,SETABLE,CLASS) values (1706,0,0,0,null,0,0,1,0,1,0,null,null,'SIACTIVE',0,'BOOLEAN',1,30)",
            "CREATE TABLE SESSIONINFOOBJECT (ID BIGINT (16) NOT NULL,SISESSIONID BIGINT (16),SILOGINUSER BIGINT (16),SIMODULINFO VARCHAR (50) BINARY,SICLIENTINFO VARCHAR (50) BINARY,SILOGINDATE BIGINT (16),SILASTACCESSDATE BIGINT (16),SIACTIVE INT (1),PRIMARY KEY (ID)) Type=InnoDB",
            "CREATE  INDEX IDX_SISESSIONID  ON SESSIONINFOOBJECT(SISESSIONID)",
            "CREATE UNIQUE INDEX UNIQUE_SISESSIONID ON SESSIONINFOOBJECT(SISESSIONID)",
            
        };
        int len = sql.length;
        // Each string runs as complete SQL with no bound parameters, in array order.
        for(int i=0;i<len;++i) {
            // A new statement is prepared for each string and closed before the next one, so only
            // one is open at a time.
            pStmt = conn.prepareStatement(sql[i]);
            pStmt.execute();
            pStmt.close();
            pStmt = null;
        }

        // This line is reached only after every statement has run, because any exception leaves
        // the method earlier.
        System.err.println("UpdateRoyiVersion_4_3_4 successfull");
    }

}

/*
 * Adds two columns to GlobalObject and registers them in the metadata tables DATABASEOBJECT and
 * ATTRIBUTEOBJECT. runUpdate takes one connection from the given DatabaseTools and runs seven
 * statements on it in turn; each statement is prepared, executed and closed before the next one
 * starts. The order matters: the columns are added first, then the metadata rows that name them,
 * and last the update that fills the new date column. A failing statement throws out of runUpdate,
 * and the remaining statements do not run.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class UpdateRoyiVersion_4_4_4 implements UpdateModuleInterface
{

  /**
   * changes the GLOBALOBJECT and add some informations in the DatabaseObject
   * and AttributeObject
   * 
   */
  public void runUpdate(final DatabaseTools dbTools, final String deployPath) throws Exception
  {
    Connection conn;

    conn = dbTools.getConnection();

    // The BINARY attribute on the VARCHAR column is MySQL syntax that gives the column a binary
    // collation, so comparisons on it are case-sensitive.
    PreparedStatement pStmt = conn.prepareStatement("alter table GlobalObject add (TIMEPHASEDACTION   VARCHAR(50)  BINARY)");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    pStmt = conn.prepareStatement("alter table GlobalObject add (TIMEPHASEDACTIONDATE   BIGINT (16))");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    // IDs 1019 and 1020 come back as the ATTRIBUTEOBJECT IDs below, with the same name in
    // DATABASEOBJECTNAME, which pairs each metadata row with its column.
    pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1019,10,'TIMEPHASEDACTION'        ,1)");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    pStmt = conn.prepareStatement("insert into DATABASEOBJECT (ID,CLASSID,NAME,ACTIVE) values (1020,10,'TIMEPHASEDACTIONDATE'    ,1)");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    pStmt = conn.prepareStatement(
        "insert into ATTRIBUTEOBJECT(ID  ,DESCRIPTION               ,CLASS,DATATYPE                ,DATALENGTH,DATASCALE,ISUNIQUE ,REQUIRED,INDEXED,SETABLE,UPDATEABLE,DATABASEOBJECTNAME         ,CLASSDOMAIN,VALUEDOMAIN,VALUEDEFAULT,VALUEDOMAINVALIDATED) values                            (1019,'TimePhasedAction'        ,1    ,'STRING'                ,50        ,0        ,0        ,1       ,0      ,1      ,1         ,'TIMEPHASEDACTION'         ,0          ,0          ,0           ,0                   )");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    // The attribute is typed DATE with DATALENGTH 0, while the column that holds it is the BIGINT
    // added above.
    pStmt = conn.prepareStatement(
        "insert into ATTRIBUTEOBJECT(ID  ,DESCRIPTION               ,CLASS,DATATYPE                ,DATALENGTH,DATASCALE,ISUNIQUE ,REQUIRED,INDEXED,SETABLE,UPDATEABLE,DATABASEOBJECTNAME         ,CLASSDOMAIN,VALUEDOMAIN,VALUEDEFAULT,VALUEDOMAINVALIDATED) values                            (1020,'TimePhasedActionDate'    ,1    ,'DATE'                  ,0         ,0        ,0        ,1       ,0      ,1      ,1         ,'TIMEPHASEDACTIONDATE'     ,0          ,0          ,0           ,0                   )");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    // MySQL's ADD COLUMN without a default leaves existing rows NULL, so every row is set to 0
    // here.
    pStmt = conn.prepareStatement("update globalobject set TIMEPHASEDACTIONDATE=0");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    System.err.println("UpdateRoyiVersion_4_4_4 successfull");

  }

}

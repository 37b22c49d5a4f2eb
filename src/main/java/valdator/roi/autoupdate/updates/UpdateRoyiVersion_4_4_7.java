/*
 * Adds the index DUO_USERPROFILEOBJECT_IDX on column DIRECTORYUSEROBJECT of table
 * USERPROFILEOBJECT. The DDL itself is left to DatabaseTools.addIndex, which receives the
 * connection that the same DatabaseTools supplied.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;

public class UpdateRoyiVersion_4_4_7 implements UpdateModuleInterface
{

  /**
   * add index for USERPROFILEOBJECT
   * 
   */
  public void runUpdate(final DatabaseTools dbTools, final String deployPath) throws Exception
  {
    Connection conn;

    conn = dbTools.getConnection();

    String tablename;
    String indexname;
    String indexcol;

    tablename = "USERPROFILEOBJECT";
    indexname = "DUO_USERPROFILEOBJECT_IDX";
    indexcol = "DIRECTORYUSEROBJECT";

    dbTools.addIndex(conn, tablename, indexname, indexcol);

    System.err.println("UpdateRoyiVersion_4_4_7 successfull");

  }

}

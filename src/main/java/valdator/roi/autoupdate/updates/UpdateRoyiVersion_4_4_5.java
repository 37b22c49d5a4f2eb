/*
 * Creates the ROICREDENTIALALIASES table and seeds it with one row for each DISTINGUISHEDNAME in
 * ROICREDENTIALMANAGER. The name serves as both the alias and the target. The table is created
 * first on the same connection; then the select result is walked, and each row is inserted through
 * its own prepared statement.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class UpdateRoyiVersion_4_4_5 implements UpdateModuleInterface
{

  /**
   * create table ROICREDENTIALALIASES
   * 
   */
  public void runUpdate(final DatabaseTools dbTools, final String deployPath) throws Exception
  {
    Connection conn;

    conn = dbTools.getConnection();

        // ALIAS is the primary key. If the source table holds a distinguished name twice, the
        // second insert fails and aborts the update partway through.
        PreparedStatement pStmt = conn.prepareStatement("CREATE TABLE ROICREDENTIALALIASES " +
            "(" +
            "ALIAS                   VARCHAR(255)  BINARY NOT NULL," +
            "DISTINGUISHEDNAME       VARCHAR(255)  BINARY NOT NULL," +
            "PRIMARY KEY ROICREDENTIALALIASES_PK (ALIAS))" +
            "type=innodb " +
            "CHARACTER SET latin1 " +
            "COLLATE=latin1_german1_ci");
    pStmt.execute();
    pStmt.close();
    pStmt = null;

    String select = "select DISTINGUISHEDNAME from ROICREDENTIALMANAGER";
    pStmt = conn.prepareStatement(select);
    ResultSet rs = pStmt.executeQuery();
    if (rs != null)
    {
      while (rs.next())
      {
        String name = rs.getString(1);
        // Both parameters get the same value, so a name N becomes the row (N, N), an alias that
        // maps to itself.
        PreparedStatement pStmtI = conn.prepareStatement("insert into ROICREDENTIALALIASES (ALIAS,DISTINGUISHEDNAME) values (?,?)");
        pStmtI.setString(1, name);
        pStmtI.setString(2, name);
        pStmtI.execute();
        pStmtI.close();
        pStmtI = null;
      }
    }

    System.err.println("UpdateRoyiVersion_4_4_5 successfull");

  }

}

/*
 * Renames a column of a fixed table over JDBC in three steps: it adds the new column, copies the
 * values from the old column into it, and drops the old column. The connection is either opened
 * from four string arguments or supplied by the caller. main builds the arguments for a MySQL
 * driver, then calls renameColumn and closeConnection in that order; closeConnection must come
 * last because it sets the shared connection field to null.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class TestRenameDBColumn
{
  private Connection conn = null;

  /**
   * Konstruktor mit Verbindungsaufbau zu einer Datenbank
   * @param pArgs
   */
  public TestRenameDBColumn(String[] pArgs)
  {
    try
    {
      // pArgs is read as driver class, user, password and connection string. Any failure, such as
      // a short array, an unknown driver or a refused connection, is swallowed and leaves conn
      // null.
      Class.forName(pArgs[0]).newInstance();

      String user = pArgs[1];
      String password = pArgs[2];
      String cs = pArgs[3];

      conn = DriverManager.getConnection(cs, user, password);
    }
    catch (Exception e)
    {}
  }

  /**
   * Konstruktor mit bestehender Verbindung
   * @param conn
   */
  public TestRenameDBColumn(Connection conn)
  {
    this.conn = conn;
  }

  public void renameColumn() throws Exception
  {
    // When the connection is null the method returns without running any statement; the table
    // name, both column names and the column type are literals concatenated into the SQL.
    if (conn != null)
    {
      String tablename = "xy";
      String sourcecolumn = "namexy";
      String destinationcolumn = "name";
      String columntype = "VARCHAR(255)";


      String indedx[] = null;
      String UNIQUENAME = "GlobalObject";


      PreparedStatement pstmt = null;

      // schritt 1 : neue spalte anlegen

      pstmt = conn.prepareStatement("alter table " + tablename + " add column (" + destinationcolumn + " " + columntype + " )");
      // The steps must run in this order: the new column has to exist before the update can fill
      // it, and the source column is dropped only after its values were copied. If a later step
      // throws, the earlier steps stay applied.
      pstmt.execute();
      pstmt.close();
      pstmt = null;

      // schritt 2 : daten umschreiben

      pstmt = conn.prepareStatement("update " + tablename + " set " + destinationcolumn+"="+sourcecolumn);
      pstmt.execute();
      pstmt.close();
      pstmt = null;

      // schritt 3 : alte spalte löschen

      pstmt = conn.prepareStatement("alter table " + tablename + " drop column " + sourcecolumn);
      pstmt.execute();
      pstmt.close();
      pstmt = null;
    }
  }


  public void closeConnection() throws Exception
  {
    // If the constructor failed to connect, conn is null and this throws a NullPointerException,
    // which main catches and prints.
    conn.close();
    conn = null;
  }

  /**
   * Benennt eine Spalte in der Datenbank um
   * @param args
   */
  public static void main(String[] args)
  {

    try
    {
      String[] myArgs = new String[4];

      // mysql
      myArgs[0] = "com.mysql.jdbc.Driver";
      myArgs[1] = "root";
      myArgs[2] = "<password>";
      myArgs[3] = "jdbc:mysql://db.example:3306/roi";



      TestRenameDBColumn testRenameDBColumn = new TestRenameDBColumn(myArgs);
      testRenameDBColumn.renameColumn();
      testRenameDBColumn.closeConnection();
    }
    catch (Exception ex)
    {
      System.err.println("An exception has been intercepted");
      ex.printStackTrace();
    }
    System.err.println("Programm Ende");
  }

}

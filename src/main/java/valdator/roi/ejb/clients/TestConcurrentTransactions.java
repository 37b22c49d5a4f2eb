/*
 * JDBC concurrency test. main starts 100 threads with ids 1000 to 1099. Each thread opens its own
 * MySQL connection with auto-commit off and inserts 20 rows. It reads each row back on the same
 * connection before the transaction is committed. A row that cannot be found is reported, the
 * transaction is rolled back and the loop stops. The finally block commits and closes the
 * connection.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestConcurrentTransactions extends Thread
{
private long myId = 0;

public TestConcurrentTransactions(long myId)
  {
  this.myId = myId;
  }

public void run()
  {
  Connection conn = null;
  long id = 0;
  long mySubId = 100;

  try
    {
    conn = createDbConnection();

    for (int i=0;i<20;i++)
      {
      // Joins the decimal digits rather than adding: myId 1000 and mySubId 100 give "1000100",
      // which is 1000100. Sub-ids stay within 100..119, always three digits, so ids from different
      // threads never collide.
      id = new Long(myId+""+(mySubId));
      PreparedStatement pstmt = conn.prepareStatement("insert into CONCURRENTTRANSACTIONS_T (ID) values (?)");
      pstmt.setLong(1,id);
      pstmt.execute();
      pstmt.close();

      pstmt = conn.prepareStatement("select * from CONCURRENTTRANSACTIONS_T where ID = ?");
      pstmt.setLong(1,id);
      ResultSet rSet = pstmt.executeQuery();
      // The row was inserted in this same uncommitted transaction, so its own connection is
      // expected to see it.
      if (rSet.next())
        {
        System.err.println("ID: "+id+" gefunden");
        rSet.close();
        }
      else
        {
        System.err.println("Achtung, "+id+" nicht gefunden !!!");
        conn.rollback();
        break;
        }

      pstmt.close();

      mySubId += 1;
      }
    }
  catch (Exception e)
    {
    e.printStackTrace();
    }
  finally
    {
    try
      {
      // Runs after a normal end and after an exception alike; after the rollback path there is
      // nothing left to commit.
      conn.commit();
      conn.close();
      }
    catch (Exception e)
      {
      }
    }
  }

private Connection createDbConnection()
  throws Exception
  {

  Class.forName("com.mysql.jdbc.Driver").newInstance();

  String dbserver = "10.0.0.50";
  String dbname = "roi";
  String user = "root";
  String password = "<db-password>";

  String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password;

  Connection conn = DriverManager.getConnection(cs);

  // With auto-commit off, all inserts of one thread form a single transaction that ends at the
  // commit in finally.
  conn.setAutoCommit(false);

  return conn;
  }


public static void main(String[] args)
  {
  try
    {
    long id = 1000;
    long myId = id;
    for (int i=0;i<100;i++)
      {
      TestConcurrentTransactions tct = new TestConcurrentTransactions(myId);
      tct.start();

      myId += 1;
      }
    }
  catch (Exception ex)
    {
    System.out.println("An exception has been intercepted");
    ex.printStackTrace();
    }

  // Printed once all threads are started, not when they finish.
  System.out.println("Programm Ende");
  }
}

/*
 * Changes the messageblob column of jms_messages to LONGBLOB and retries when the statement fails.
 * runUpdate makes up to ten attempts. Between attempts it blocks for up to ten seconds through
 * WaitThreadInternal, which starts a sleeping thread and joins it with the same timeout. After the
 * tenth failure the last exception is rethrown to the caller.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class UpdateRoyiVersion_4_4_6 implements UpdateModuleInterface
{

  /**
   * changes jms_messages.messageblob to longblob, retrying up to 10 times
   * 
   */
  public void runUpdate(final DatabaseTools dbTools, final String deployPath) throws Exception
  {
    Connection conn;

    int i = 10;
    while (true)
    {
      try
      {
        // The connection is fetched inside the try, so a failure to obtain it is retried just like
        // a failure of the ALTER.
        conn = dbTools.getConnection();

        PreparedStatement pStmt = conn.prepareStatement("alter table jms_messages modify column messageblob longblob");
        pStmt.execute();
        pStmt.close();
        pStmt = null;
        break;
      }
      catch (Exception e)
      {
        // i starts at 10, so failures 1 to 9 leave i between 9 and 1 and lead to a wait and a
        // retry; the tenth failure leaves i at 0 and rethrows.
        i = i - 1;
        if (i > 0)
        {
          System.err.println("Error truncating jms_messages, waiting 10 seconds. (" + i + ")");
          // A new thread object is made for each wait because a Thread can be started only once.
          WaitThreadInternal wti = new WaitThreadInternal(this, 10000L);
          wti.doWait();
          continue;
        }
        else
        {
          throw e;
        }
      }
    }

    System.err.println("UpdateRoyiVersion_4_4_6 successfull");

  }

  public static class WaitThreadInternal extends Thread
  {
    private long time = 0;
    private final UpdateRoyiVersion_4_4_6 owner;

    public WaitThreadInternal(final UpdateRoyiVersion_4_4_6 owner, final long time)
    {
      this.owner = owner;
      this.time = time;
    }

    // ========================================================================

    public void doWait()
    {
      try
      {
        // join(time) returns when the sleeper ends or after time ms, whichever comes first.
        // Exceptions are swallowed, so the wait can end early.
        start();
        this.join(time);
      }
      catch (Exception e)
      {}
    }

    // ========================================================================

    public void run()
    {
      try
      {
        sleep(time);
      }
      catch (Exception e)
      {}
    }
  }

}

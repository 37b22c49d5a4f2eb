/*
 * Tracks open transactions per thread id in two static tables guarded by the class lock. One maps
 * each thread to the message ids it has already handled, which addMessage and containsMessage use
 * to spot repeats. The other maps each thread to a TransInfoBean with its start time and stack
 * trace. beginTransaction fills both tables and endTransaction clears both, and each new begin
 * also prints the stack traces of transactions open longer than TRANS_TIME to standard error.
 */
package valdator.roi.ejb.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class TransactionTracker
{
  public static Hashtable transactions = new Hashtable();
  public static Hashtable transactionsLog = new Hashtable();

  /**
   * 3,600,000 ms, compared against the current time minus the start time.
   */
  public static long TRANS_TIME = 60*1000*60; // 1 h

  public static synchronized void beginTransaction(String threadId)
  {
    // A repeated begin for a thread id that is already open changes nothing, so its start time and
    // message set are kept.
    if(!transactions.containsKey(threadId))
    {
      transactions.put(threadId, new Hashtable());
      TransInfoBean transInfoBean = new TransInfoBean();

      try
      {
        // Throwing and catching here captures the caller's stack as text; if printing it fails,
        // stackTrace stays null.
        throw new Exception("Transaction tracking...");
      }
      catch(Exception e)
      {
        try
        {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          PrintStream pw = new PrintStream(baos);
          e.printStackTrace(pw);
          baos.close();
          transInfoBean.setStackTrace(new String(baos.toByteArray()));
        }
        catch(Exception s)
        {
        }

      }
      transInfoBean.setThreadId(threadId);
      transInfoBean.setStartTime(new Date().getTime());
      transactionsLog.put(threadId, transInfoBean);


      // The scan only runs here, so overdue transactions are reported only when some thread begins
      // a new one.
      checkForLongTransaction();
    }
  }

  private synchronized static void checkForLongTransaction()
  {
    for(Enumeration e = transactionsLog.elements(); e.hasMoreElements();)
    {
      TransInfoBean tib = (TransInfoBean)e.nextElement();
      if((System.currentTimeMillis() - tib.getStartTime()) > TRANS_TIME)
      {
        // Because lastMailTime starts at 0, the first overdue check reports at once; later reports
        // wait until an hour has passed since the previous one.
        if((System.currentTimeMillis() - tib.getLastMailTime()) > 1000 * 60 * 60) // nur jede Stunde neu melden
        {
          tib.setLastMailTime(System.currentTimeMillis());
          try
          {
            System.err.println("Very long transaction: "+tib.getStackTrace());
          }
          catch(Exception e2)
          {
            e2.printStackTrace(System.err);
          }
        }
      }
    }

  }

  public static synchronized void endTransaction(String threadId)
  {
    if(transactions.containsKey(threadId))
    {
      transactions.remove(threadId);
    }
    if(transactionsLog.containsKey(threadId))
    {
      transactionsLog.remove(threadId);
    }
  }

  /**
   * Prueft, ob die Nachricht in diesem Transaktionskontext bereits
   * verarbeitet wurde. Gibt TRUE zurueck, wenn sie bereits verarbeitet wurde.
   * @param threadId String
   * @param uniqueMessageId String
   * @return boolean
   */
  public static synchronized boolean containsMessage(String threadId, String uniqueMessageId)
  {
    if(transactions.containsKey(threadId))
    {
      Hashtable ht = (Hashtable)transactions.get(threadId);
      if(ht.containsKey(uniqueMessageId))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Die uebergebenen Daten werden zu dem Transaktionskontext hinzugefuegt.
   * @param threadId String
   * @param uniqueMessageId String
   */
  public static synchronized void addMessage(String threadId, String uniqueMessageId)
  {
    if(transactions.containsKey(threadId))
    {
      Hashtable ht = (Hashtable)transactions.get(threadId);
      if(!ht.containsKey(uniqueMessageId))
      {
        // Only keys matter and the empty string is a placeholder; messages for threads without an
        // open transaction are dropped.
        ht.put(uniqueMessageId, "");
      }
    }
  }

}

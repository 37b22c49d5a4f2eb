/*
 * Per-thread record kept by TransactionTracker for an open transaction: the thread id, the start
 * time and stack trace captured in beginTransaction, and the time a long-running warning was last
 * printed.
 */
package valdator.roi.ejb.common;

public class TransInfoBean
{
  private String stackTrace = null;
  private String threadId = null;
  private long startTime = 0;
  /**
   * Starting at 0 lets the first long-transaction check report at once.
   */
  private long lastMailTime = 0;

  public String getStackTrace()
  {
    return stackTrace;
  }

  public void setStackTrace(String stackTrace)
  {
    this.stackTrace = stackTrace;
  }

  public String getThreadId()
  {
    return threadId;
  }

  public void setThreadId(String threadId)
  {
    this.threadId = threadId;
  }

  public long getStartTime()
  {
    return startTime;
  }

  public void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  public long getLastMailTime()
  {
    return lastMailTime;
  }

  public void setLastMailTime(long lastMailTime)
  {
    this.lastMailTime = lastMailTime;
  }


}

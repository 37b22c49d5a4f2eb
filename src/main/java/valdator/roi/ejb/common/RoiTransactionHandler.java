/*
 * Runs a JTA UserTransaction through a begin, then end or abort, cycle on one handler instance.
 * Each call looks up the UserTransaction by the JNDI name from RoiProperties. begin starts a
 * transaction only when the thread has none, and records that in myTransaction. end commits and
 * abort rolls back only if this instance began the transaction. Both end and abort report to
 * TransactionTracker under a thread-based key and clear the flag.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.messaging.common.TransactionController;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

public class RoiTransactionHandler {

  /**
   * True only between a begin that really started a transaction and the end or abort that closes
   * it, so a handler never commits or rolls back a transaction it merely joined.
   */
  private boolean myTransaction = false;
  /**
   * -1 keeps the container's default timeout; any other value is applied on every lookup.
   */
  private int transactionTimeOut = -1;
  /**
   * Shared by all instances: raised when begin starts a transaction, lowered just before each
   * commit or rollback attempt.
   */
  private static long counter = 0;

  public RoiTransactionHandler() {
  }

  public RoiTransactionHandler(int transactionTimeOut) {
    this.transactionTimeOut = transactionTimeOut;
  }

  /**
   * Looks the transaction up afresh on every call; a lookup failure is printed and passed to
   * ExceptionUtils with the not-connected code.
   */
  private UserTransaction getUserTransaction() throws Exception {
    UserTransaction userTa = null;
    try {
      RoiProperties rp = new RoiProperties();
      String jndiName = rp.getUserTransactionJndiName();
      //UserTransaction
      userTa = (UserTransaction) EJBHomeHolder.getHome(jndiName);

      // The timeout only affects transactions begun afterwards, so it must be set before begin.
      if (transactionTimeOut != -1) {
        userTa.setTransactionTimeout(transactionTimeOut);
      }
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException("No UserConnection",
          "valdator.roi.remote.exception.UserNotConnected", ExceptionUtils.USERNOTCONNECTED_CODE);
    }
    return userTa;
  }

  public void begin() throws Exception {
    try {
      UserTransaction userTa = getUserTransaction();
      // If a transaction is already active, this handler joins it and leaves myTransaction false,
      // which makes its end and abort do nothing.
      if (userTa.getStatus() == Status.STATUS_NO_TRANSACTION) {
        counter++;
        userTa.begin();
        myTransaction = true;
        // end and abort build the same key from the current thread's hashCode, so they match this
        // entry only when called on the same thread.
        TransactionTracker.beginTransaction("ThreadId_" +
                                            Thread.currentThread().hashCode());
      }
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }

  public void abort() throws Exception {
    try {
      if (myTransaction) {
        UserTransaction userTa = getUserTransaction();
        // Skips rollback when the transaction has already finished on this thread.
        if (userTa.getStatus() != Status.STATUS_NO_TRANSACTION) {
          try {
            counter--;
            userTa.rollback();
          }
          finally {
            TransactionTracker.endTransaction("ThreadId_" +
                                              Thread.currentThread().hashCode());
            myTransaction = false;
          }
        }
      }
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }

  public void end() throws Exception {
    try {
      if (myTransaction) {
        UserTransaction userTa = getUserTransaction();
        if (userTa.getStatus() != Status.STATUS_NO_TRANSACTION) {
          // Failures here are swallowed so that the commit still runs.
          try {
            TransactionController.beginCommit();
          }
          catch (Exception e) {

          }
          try {
            counter--;
            userTa.commit();
          }
          finally {
            try {
              TransactionController.endCommit();
            }
            catch (Exception e) {
            }
            TransactionTracker.endTransaction("ThreadId_" +
                                              Thread.currentThread().hashCode());
            myTransaction = false;
          }
        }
      }
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }

  public String getStatusString() throws Exception {
    return getStatusString(getUserTransaction());
  }

  /**
   * Maps each JTA Status constant to its name; an unlisted code keeps its number, e.g. 42 gives
   * "STATUS_UNKNOWN : 42".
   */
  public String getStatusString(UserTransaction userTa) throws Exception {
    String status = null;
    try {
      switch (userTa.getStatus()) {
        case Status.STATUS_ACTIVE:
          status = "STATUS_ACTIVE";
          break;
        case Status.STATUS_MARKED_ROLLBACK:
          status = "STATUS_MARKED_ROLLBACK";
          break;
        case Status.STATUS_PREPARED:
          status = "STATUS_PREPARED";
          break;
        case Status.STATUS_COMMITTED:
          status = "STATUS_COMMITTED";
          break;
        case Status.STATUS_ROLLEDBACK:
          status = "STATUS_ROLLEDBACK";
          break;
        case Status.STATUS_UNKNOWN:
          status = "STATUS_UNKNOWN";
          break;
        case Status.STATUS_NO_TRANSACTION:
          status = "STATUS_NO_TRANSACTION";
          break;
        case Status.STATUS_PREPARING:
          status = "STATUS_PREPARING";
          break;
        case Status.STATUS_COMMITTING:
          status = "STATUS_COMMITTING";
          break;
        case Status.STATUS_ROLLING_BACK:
          status = "STATUS_ROLLING_BACK";
          break;
        default:
          status = "STATUS_UNKNOWN : " + userTa.getStatus();
      }
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
    return status;
  }

}

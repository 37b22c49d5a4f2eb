/*
 * Serves one client TCP socket on its own thread, reading NetBIOS session frames and answering
 * session setup, keepalive and SMB frames, with SMB requests handed to SmbProtocol and the reply
 * written back. The run loop reads with a 500 ms socket timeout so that between reads it can run
 * session locks and unlocks, send queued messages and force completion of transactions flagged as
 * timed out. Each message is handled inside a controlled transaction on the UserConnection while
 * holding that object's monitor. If completing it reports no commit, a one-shot
 * TransactionTimerTask raises the timed-out flag 500 ms later, and the next read timeout then
 * forces completion. A second timer checks the session every 10 s and closes the streams once the
 * socket reports closed or shut down.
 */
package valdator.roiprotocols.smb.service;

import valdator.commons.utils.WaitThread;
import valdator.roi.exception.RoiException;
import valdator.roiprotocols.smb.service.roi.ShareAccessor;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;

public class SmbConnection
    extends Thread {

  /**
   * Package-visible so the keepalive task can inspect and close it; set to null after the run loop
   * closes it.
   */
  Socket clientSocket = null;
  private UserConnection userConnection = null;
  /**
   * Set true before a read starts and back to false once the read message has been handled; while
   * true, a loop pass only logs "already running".
   */
  boolean isRunning = false;
  /**
   * Shared by all connections: raised at the start of every loop pass and lowered once when the
   * pass ends, whether normally, on a break or on an exception.
   */
  public static long staticCounter = 0;

  private InputStream inputStream = null;
  private OutputStream outputStream = null;
  /**
   * At most one pending transaction timer exists, because a new one is created only while this is
   * null; the task resets it to null when it fires.
   */
  private Timer transTT = null;

  /**
   * Konstruktor
   * @param clientSocket Socket
   */
  public SmbConnection(Socket clientSocket) {
    this.clientSocket = clientSocket;

    try {
      // The short read timeout makes blocked reads return with SocketTimeoutException, which the
      // run loop uses as its idle tick; failure to set it is ignored.
      clientSocket.setSoTimeout(500);
    }
    catch (Exception e) {}

    userConnection = new UserConnection();
    try {
      // If the address cannot be read, the exception is ignored and the remote address stays
      // unset.
      userConnection.setRemoteAddress(clientSocket.getInetAddress()
                                      .getHostAddress());
    }
    catch (Exception e) {}
    userConnection.setClientSocket(clientSocket);
  }

  /**
   * handle incoming messages
   * @param inputStream InputStream
   * @param outputStream OutputStream
   * @param netbiosMessage NetbiosMessage
   * @return int
   * @throws IOException
   */
  private int handleNetbiosMessage(final InputStream inputStream,
                                   final OutputStream outputStream,
                                   final NetbiosMessage netbiosMessage) throws IOException {
    // Negative results tell the run loop to stop serving this connection.
    if (netbiosMessage == null)
      return -1;

    switch (netbiosMessage.getMessageType()) {
      // Keepalive frames are only logged; no reply is written.
      case 133:
        if (SmbLog.isLog(4, userConnection))
          SmbLog.log(4, "NetBIOS keepalive from " + userConnection.getClientName(), userConnection);
        break;

      case 0:
        if (SmbLog.isLog(4, userConnection))
          SmbLog.log(4, "Reading SMB message from '" + userConnection.getClientName() + "'...", userConnection);
        SmbMessage smbMessage = null;
        SmbMessage replyMessage = null;
        try {
          smbMessage = SmbMessage.readMessage(clientSocket, inputStream, netbiosMessage.getMessageLength(), userConnection);
        }
        finally {
          // Restores the 500 ms timeout whether reading succeeded or threw, because the run loop's
          // idle handling depends on it.
          clientSocket.setSoTimeout(500);
        }
        if (SmbLog.isLog(4, userConnection))
          SmbLog.log(4, "Message read...", userConnection);

        if (SmbLog.isLog(3, userConnection))
          SmbLog.log(3, "command: " + smbMessage.getMessageCommand(), userConnection);

        // handle message
        try {
          long time = System.currentTimeMillis();

          try {
            replyMessage = SmbProtocol.handleSmbMessage(userConnection, smbMessage,
                outputStream);
          }
          catch (valdator.roi.exception.RoiException re) {
            // A RoiException whose error key matches neither case leaves replyMessage null, which
            // is logged as "reply not sent!" further down.
            if (re.getErrorKey().equals(
                "valdator.roi.remote.exception.NoAccess")) {
              replyMessage = new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
            }
            else if (re.getErrorKey().equals("valdator.roi.remote.exception.LockException")) {
              replyMessage = new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_LOCKED);
            }
          }
          catch (Exception e) {
            if (e instanceof SmbError) {
              SmbError smbE = (SmbError) e;
              replyMessage = new SmbMessage(smbMessage, smbE.getErrorClass(),
                                            smbE.getErrorCode());
            }
            else {
              e.printStackTrace(System.err);

              // Any other exception is printed and answered with error class 0x02, code 0x01.
              replyMessage = new SmbMessage(smbMessage, 0x02, 0x01);
            }
          }
          if (SmbLog.isLog(4, userConnection))
            SmbLog.log(4, "Time handleSmbMessage: " + (System.currentTimeMillis() - time), userConnection);

          boolean release = false;

          if (replyMessage != null) {
            time = System.currentTimeMillis();
            // When the reply asks for no answer, nothing is sent and neither message is released.
            if (replyMessage.getSendAnswer()) {
              replyMessage.sendMessage(outputStream, userConnection);

              if (SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "reply sent!", userConnection);
              if (SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "Time Send Message: " + (System.currentTimeMillis() - time), userConnection);
              if (SmbLog.isLog(4, userConnection))
                SmbLog.log(4,
                           "Time Send Message Flush: " +
                           (System.currentTimeMillis() - time), userConnection);
              release = true;
              replyMessage.release();
            }

            if (SmbLog.isLog(4, userConnection))
              SmbLog.log(4, "Time Send Message all: " + (System.currentTimeMillis() - time), userConnection);

          }
          else
            SmbLog.log(2, "reply not sent!", userConnection);

          time = System.currentTimeMillis();
          // The request is released only after its reply was actually sent and released.
          if (release)
            smbMessage.release();
          if (SmbLog.isLog(4, userConnection))
            SmbLog.log(4, "Time release: " + (System.currentTimeMillis() - time), userConnection);

        }
        catch (Exception e) {
          if (e instanceof SmbError) {
            SmbError smbE = (SmbError) e;
            // An SmbError thrown while sending or releasing is stored on the reply, which is not
            // sent again.
            replyMessage.setError(smbE.getErrorClass(), smbE.getErrorCode());
          }
          e.printStackTrace(System.err);
        }

        break;

      case 10:
        netbiosMessage.getMessageLength();
        byte[] data = netbiosMessage.getMessageData();
        // ISO-8859-1 maps each byte to one character, so the client name keeps exactly the bytes
        // received.
        String clientName = new String(data, "ISO-8859-1");
        userConnection.setClientName(clientName);

        // The reply is a bare four-byte frame: type zero and zero length, with no payload.
        byte[] response = new byte[4];
        response[0] = 0;
        response[1] = 0;
        response[2] = 0;
        response[3] = 0;

        // Locks the same stream object that ASyncSendThread locks, so its frames cannot interleave
        // with this reply.
        synchronized (outputStream) {
          outputStream.write(response);
          outputStream.flush();
        }
        break;

      // Session request (0x81 in the NetBIOS session service): the payload holds the called name
      // followed by the calling name.
      case 129:
        int length = netbiosMessage.getMessageLength();

        data = netbiosMessage.getMessageData();

        int offset = 0;
        int count = 0;
        // Parsing is bounded by the smaller of the declared length and the real payload; a null
        // payload yields no names.
        int end = (data == null) ? 0 : Math.min(length, data.length);
        while (offset < end) {
          NetbiosName name = new NetbiosName(data, offset);
          int nameLen = name.getDataLen();
          // A non-positive name length would never advance the offset, so parsing stops there
          // instead of looping forever.
          if (nameLen <= 0)
            break;
          if (SmbLog.isLog(4, userConnection))
            SmbLog.log(4, "Netbios name (" + count + "): " + name.getName(), userConnection);
          offset += nameLen;

          // For example, two 34-byte names are read at offsets 0 and 34: the first becomes the
          // server name, the second the client name, and any later names are only logged.
          if (count == 0)
            userConnection.setServerName(name.getName());
          else if (count == 1)
            userConnection.setClientName(name.getName());
          count++;
        }
        response = new byte[4];

        // 0x82 is the positive session response frame type, sent with zero length.
        response[0] = (byte) 0x82;
        response[1] = 0;
        response[2] = 0;
        response[3] = 0;

        synchronized (outputStream) {
          outputStream.write(response);
          outputStream.flush();
        }
        break;

      default:
        SmbLog.log(2, "Unknown message: " + netbiosMessage.getMessageType(), userConnection);
        break;
    }
    long time = System.currentTimeMillis();
    // Returns the frame type of every non-null message, including unknown ones, so the caller
    // stops only on a negative type.
    int iRet = netbiosMessage.getMessageType();
    if (SmbLog.isLog(4, userConnection))
      SmbLog.log(4, "Time getMessageType: " + (System.currentTimeMillis() - time), userConnection);
    return iRet;
  }

  /**
   * run
   */
  public void run() {
    long cTime = System.currentTimeMillis();
    Timer timer = new Timer();
    // Starts after 10 s and repeats every 10 s until the timer is cancelled at the end of run.
    timer.schedule(new KeepSessionAliveTimerTask(this, userConnection), 10000, 10000);

    try {
      try {
        // Disables Nagle's algorithm so small replies go out at once; failure is ignored.
        clientSocket.setTcpNoDelay(true);
      }
      catch (Exception e) {}

      this.inputStream = clientSocket.getInputStream();
      // Writes are buffered, so every writer must flush to put a frame on the wire.
      this.outputStream = new BufferedOutputStream(clientSocket.
          getOutputStream(), 4096);
      long time = 0;
      boolean isConnected = true;
      long timeLastLocks = System.currentTimeMillis();
      while (isConnected) {
        increaseStaticCounter();
        time = System.currentTimeMillis();
        NetbiosMessage netbiosMessage = null;
        if (!isRunning) {
          isRunning = true;
          try {
            long timeRM = System.currentTimeMillis();
            long timeLastCommand = System.currentTimeMillis();
            // Each pass either reads a whole frame and breaks out, or times out and does
            // background work before trying again.
            while (true) {
              // read with socket timeout, so queued work can be done in between
              boolean doBreak = false;
              try {
                netbiosMessage = NetbiosMessage.readMessage(inputStream, userConnection);
                timeLastCommand = System.currentTimeMillis();
                doBreak = true;
              }
              catch (SocketTimeoutException te) {
                // The flag is raised by TransactionTimerTask when an earlier transaction was left
                // uncommitted.
                if (userConnection.isTransactionTimedOut()) {
                  // complete transaction now
                  userConnection.completeControlledTransactionForced();
                  userConnection.setTransactionTimedOut(false);
                }
              }

              // perform locks now if necessary
              if (userConnection != null && userConnection.getSession() != null && (!doBreak || System.currentTimeMillis() - timeLastLocks > 500)) {
                timeLastLocks = System.currentTimeMillis();
                userConnection.getSession().performLocks();
                userConnection.getSession().performUnLocks();
              }

              // Breaking only after the lock step lets pending locks run before the new message is
              // handled.
              if (doBreak)
                break;

              // no message read: send queued messages
              if (userConnection != null && netbiosMessage == null) {
                SmbMessage msgFromQueue = userConnection.
                    getFromMessageQueue();

                if (msgFromQueue != null) {
                  ASyncSendThread st = new ASyncSendThread(this, outputStream,
                      userConnection, msgFromQueue);
                  st.start();
                  // Joining right away makes the queued send finish before the next read, so only
                  // one writer at a time comes from this loop.
                  st.join();

                  // Optional pause after each queued send, taken from SmbConstants.
                  if (SmbConstants.oplockAfterSendTimeOut > 0) {
                    WaitThread wt = new WaitThread(SmbConstants.oplockAfterSendTimeOut);
                    wt.doWait();
                  }

                }
              }

              if (userConnection != null && userConnection.getDisconnectNow()) {
                isConnected = false;
                // Leaves netbiosMessage null, which ends the outer loop in the handling block
                // below.
                break;
              }

            }

            if (SmbLog.isLog(4, userConnection))
              SmbLog.log(4, "Time readMessage: " + (System.currentTimeMillis() - timeRM), userConnection);
            if (netbiosMessage != null) {
              if (SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "NBMessage read: " + netbiosMessage.getMessageType(), userConnection);
            }
          }
          catch (Exception e) {
            // Rethrown so the outer catch lowers the counter and ends the connection.
            throw e;
          }

          // handle message
          synchronized (userConnection) {

            // Every handled frame runs in its own controlled transaction, which is aborted or
            // completed below.
            userConnection.beginControlledTransaction();
            if (netbiosMessage != null) {

              long timeHandleNBM = System.currentTimeMillis();
              int handleRet = handleNetbiosMessage(inputStream, outputStream, netbiosMessage);

              if (SmbLog.isLog(4, userConnection))
                SmbLog.log(4,
                    "Time handleNetbiosMessage: " +
                    (System.currentTimeMillis() - timeHandleNBM), userConnection);
              if (SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "handleRet: " + handleRet, userConnection);

              // something went wrong
              if (handleRet < 0) {
                decreaseStaticCounter();
                if (SmbLog.isLog(4, userConnection))
                  SmbLog.log(4, "Static Counter (break 0)= " + staticCounter, userConnection);
                break;
              }


              // Cleared so the next pass reads a new frame.
              isRunning = false;
              boolean hasBenCommited = false;
              // An abort requested during handling wins over completion; the abort flag is cleared
              // so it affects only this frame.
              if (userConnection.getTransactionAbort()) {
                hasBenCommited = userConnection.abortControlledTransaction();
                userConnection.setTransactionAbort(false);
              }
              else
                hasBenCommited = userConnection.completeControlledTransaction();

              // not committed: mark the transaction as timed out after a delay
              if (!hasBenCommited && transTT == null) {
                transTT = new Timer();
                transTT.schedule(new TransactionTimerTask(this, userConnection), 500);
              }

              // handle oplocks
              ShareAccessor sac = null;
              // Drains the oplock queue, flagging each share accessor so its oplock change is
              // noticed.
              while ( (sac = userConnection.getFromOplockQueue()) != null) {
                sac.setOplockChanged(true);
              }


            }
            else {
              // Reached when the inner loop ended because of a disconnect request.
              decreaseStaticCounter();
              if (SmbLog.isLog(4, userConnection))
                SmbLog.log(4, "Static Counter (break 1)= " + staticCounter, userConnection);
              break;
            }
          }
        }
        else
          SmbLog.log(2, "already running", userConnection);

        if (SmbLog.isLog(4, userConnection))
          SmbLog.log(4, "Time: " + (System.currentTimeMillis() - time), userConnection);

        decreaseStaticCounter();

        if (SmbLog.isLog(4, userConnection))
          SmbLog.log(4, "Static Counter = " + staticCounter, userConnection);

        if (userConnection != null && userConnection.getDisconnectNow())
          isConnected = false;

      }
      // Close failures are ignored so that shutdown still reaches timer cancellation and
      // disconnect.
      try {
        inputStream.close();
        inputStream = null;
      }
      catch (Exception e) {}
      try {
        clientSocket.close();
        clientSocket = null;
      }
      catch (Exception e) {}

      if (SmbLog.isLog(4, userConnection))
        SmbLog.log(4, "Time (2): " + (System.currentTimeMillis() - time), userConnection);
    }
    catch (Exception e) {
      // Any failure in reading or handling ends the connection; the counter is lowered for the
      // interrupted pass.
      decreaseStaticCounter();
      SmbLog.log(1, "Static Counter (Exception)= " + staticCounter, userConnection);
      e.printStackTrace(System.err);
    }

    // Stops the keepalive task; disconnect below runs on both normal and exceptional exit.
    timer.cancel();
    if (SmbLog.isLog(4, userConnection)) {
      SmbLog.log(4, "--------- Ende Thread --------", userConnection);
      SmbLog.log(4, "++++++++++++++++++++++++++++++++++++++++++++++++", userConnection);
      SmbLog.log(4, "Connection closed after: " + (System.currentTimeMillis() - cTime), userConnection);
      SmbLog.log(4, "++++++++++++++++++++++++++++++++++++++++++++++++", userConnection);
    }
    userConnection.disconnect();
  }

  /**
   * decrease counter
   */
  public synchronized void decreaseStaticCounter() {
    SmbConnection.staticCounter--;
  }

  /**
   * increase counter
   */
  public synchronized void increaseStaticCounter() {
    SmbConnection.staticCounter++;
  }

  /**
   * One-shot task that marks the current transaction as timed out 500 ms after it was left
   * uncommitted; its constructor clears the flag first, and its run cancels the outer timer and
   * clears transTT so a later uncommitted transaction can schedule a new one.
   */
  private static class TransactionTimerTask
      extends TimerTask {
    private UserConnection userCon = null;
    private final SmbConnection outer;

    /**
     * Konstruktor
     * @param userCon UserConnection
     */
    private TransactionTimerTask(SmbConnection outer, final UserConnection userCon) {
      this.outer = outer;
      this.userCon = userCon;
      userCon.setTransactionTimedOut(false);
    }

    /**
     * run
     */
    public void run() {
      try {
        userCon.setTransactionTimedOut(true);

        // Cancelling ends the Timer's background thread, since each timer carries only this one
        // task.
        outer.transTT.cancel();
        outer.transTT = null;
      }
      catch (Exception e) {}
    }
  }

  /**
   * Periodic task that asks the session whether the connection is still valid and requests a
   * disconnect if not; when the socket reports closed, unconnected or shut down, it closes both
   * streams and the socket, which makes a blocked read fail and ends the run loop. Exceptions, for
   * example from a session that is not yet set, are swallowed so that the Timer keeps running.
   */
  private static class KeepSessionAliveTimerTask
      extends TimerTask {
    private UserConnection userCon = null;
    private final SmbConnection outer;

    /**
     * Konstruktor
     * @param userCon UserConnection
     */
    private KeepSessionAliveTimerTask(SmbConnection outer, final UserConnection userCon) {
      this.outer = outer;
      this.userCon = userCon;
    }

    /**
     * run
     */
    public void run() {
      try {
        boolean connected =
            userCon.getSession().checkConnection(userCon);
        try {
          if (!connected)
            outer.userConnection.setDisconnectNow(true);
          if (!outer.clientSocket.isConnected() || outer.clientSocket.isClosed() ||
              outer.clientSocket.isInputShutdown() ||
              outer.clientSocket.isOutputShutdown()) {
            outer.inputStream.close();
            outer.outputStream.close();
            outer.clientSocket.close();
          }

        }
        catch (Exception e) {}
      }
      catch (Exception e) {
      }
    }
  }

  /**
   * Sends one queued message under the output stream lock, flushes it and then releases it; the
   * run loop starts and joins one of these per queued message.
   */
  public static class ASyncSendThread
      extends Thread {
    private OutputStream outputStream = null;
    private UserConnection userConnection = null;
    private SmbMessage msgFromQueue = null;
    private final SmbConnection outer;

    /**
     * Konstruktor
     * @param outputStream OutputStream
     * @param userConnection UserConnection
     * @param msgFromQueue SmbMessage
     */
    public ASyncSendThread(SmbConnection outer, final OutputStream outputStream,
                           final UserConnection userConnection,
                           SmbMessage msgFromQueue) {
      this.outer = outer;
      this.outputStream = outputStream;
      this.userConnection = userConnection;
      this.msgFromQueue = msgFromQueue;
    }

    /**
     * run
     */
    public void run() {
      try {
        synchronized (outputStream) {
          msgFromQueue.sendMessage(outputStream, userConnection);
          outputStream.flush();
        }
        // Release happens outside the lock; if sending fails, the exception is printed and the
        // message is not released.
        msgFromQueue.release();
      }
      catch (Exception e) {
        e.printStackTrace(System.err);
      }
    }
  }

}

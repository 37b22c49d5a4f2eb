package valdator.roiprotocols.smb.service;

import java.io.OutputStream;

/**
 * NT Notify Thread class.
 *
 */
public class NtNotifyThread extends Thread {

  // User connection that owns this NT notify
  private UserConnection userConnection;

  // SMB message that contains the NT notify request details
  private SmbMessage smbMessage;

  // Output stream, used to send the SMB response
  private OutputStream outputStream;

  // Finished flag
  private boolean finished = false;

  /**
   * Class constructor
   *
   * @param conn   User connection
   * @param smb    NT notify thread SMB
   * @param os     Output stream for sending the SMB response
   */
  public NtNotifyThread( UserConnection conn, SmbMessage smb, OutputStream os) {

    //  Set the connection/SMB/output stream details
    userConnection = conn;
    // The request is kept both to build the reply and as the key when cancel removes this thread
    // from the connection.
    smbMessage     = smb;

    outputStream  = os;
  }

  /**
   * Cancel the notify request
   */
  public void cancel() {

    // Set the finished flag
    finished = true;

    // Remove the notify request
    userConnection.removeNotifyThread( smbMessage, this);
  }

  /**
   * Main processing method for the thread
   */
  public void run() {

    //  The thread waits until the request is cancelled or the client
    //  connection is lost, then sends the change notify response back
    //  to the client.

    try {

      //  Loop until cancelled or the client is no longer connected
      while ( finished == false) {

        // Sleep for a short while
        sleep( 1000L);

        // Check if the client is still connected
        if (userConnection.getSession().checkConnection( userConnection) == false)
          break;
      }
    }
    catch (Exception ex) {
    }

    //  Send the response
    try {

      //  Create the NT notify response
      SmbMessage replySMB = new SmbMessage( smbMessage, true);

      //  Send the response
      replySMB.sendMessage(outputStream, userConnection);
      // Reached after cancel, a lost connection or any exception in the wait loop, so a reply goes
      // out in every case. Cancel is noticed within about one second.
      outputStream.flush();

      //  Release the response
      replySMB.release();
    }
    catch (Exception ex) {
      // A failed send is only printed; the thread ends either way.
      ex.printStackTrace(System.err);
    }
  }

}

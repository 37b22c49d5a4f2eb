package valdator.roiprotocols.imap.server;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * IMAP server thread: accepts client connections and starts an
 * ImapConnection for each of them.
 */

public class ImapServer extends Thread
{
    //~ Instance fields --------------------------------------------------------

    private int port = 143;

    private ServerSocket serverSocket = null;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ImapServer object.
     *
     * @param port port to listen on, -1 keeps the default
     */
    public ImapServer(int port)
    {
        if (port != -1) {
            this.port = port;
        }
    }

    /**
     * Creates a new ImapServer object, reading the port from the metadb.
     */
    public ImapServer() {
            // Declared outside the try so finally can disconnect whatever connection was opened.
            SessionController sessionController = null;
        try {
        // setup metadb
        RoiProperties rp = new RoiProperties();
        CredentialObject credential = new CredentialObject();
        credential.setUserName(rp.getRoiSystemUser());
        credential.setPassWord(rp.getRoiSystemPassword());
        credential.setModulInfo("ImapServerService");
        sessionController = SessionController.connect(credential);
        MetaDb mdb = sessionController.getMetaDbInstance();

        // The first value of the property is used; a missing or non-numeric value ends in the
        // catch and port 143 stays.
        port = new Integer(
                            mdb.getSimplePropertyValue(
                                "MAIN_MODULE_MANAGEMENT/roiprotocols/imap/control/Port")[0])
            .intValue();
        } catch (Throwable e) {
             // keep the default port

        } finally {
      // close connection
      try {
        // Disconnect errors are ignored so construction always completes.
        if (sessionController != null)
          sessionController.disconnect();
      } catch (Exception e1) {
      }
    }
    }

    //~ Methods ----------------------------------------------------------------

    /**
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        Socket       clientSocket;

        try {
            // Binding happens here; a port in use ends run after the stack trace.
            serverSocket = new ServerSocket(port);

            // Wait for connections
            while (true) {
                // A failed accept only skips that attempt; once the socket is closed the loop ends.
                try {
                    clientSocket = serverSocket.accept();
                } catch (Exception e) {
                    if (serverSocket.isClosed()) {
                        throw e;
                    }
                    e.printStackTrace(System.err);
                    continue;
                }

                // tuning
                try{
                    // Disabled Nagle delay; failure to set it does not drop the client.
                    clientSocket.setTcpNoDelay(true);
                    }  catch(Exception e){;}

                // Each client runs in its own thread so accept returns at once.
                ImapConnection imapConnection = new ImapConnection(clientSocket);

                imapConnection.start();
            }
        }  catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Stops accepting connections: closing the listening socket ends run.
     */
    public void destroy()
    {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     *
     * @param args String[]
     */
    public static void main(String[] args)
    {
        // Port comes from the metadb, falling back to 143.
        ImapServer imapServer = new ImapServer();

        imapServer.start();
    }
}

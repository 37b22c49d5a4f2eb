/*
 * Listens for SMTP clients and gives each accepted socket its own SmtpConnection thread. The
 * constructor reads the port from MetaDb through a short-lived system session, binds the server
 * socket and starts the accept thread itself, so startServer returns a server that is already
 * running. One SmtpSession, created from the configured class before the loop, is shared by every
 * connection. stopServer sets a flag and closes the server socket to break the blocking accept.
 */
package valdator.roiprotocols.smtp.server;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smtp.common.SmtpProperties;
import valdator.roiprotocols.smtp.common.SmtpSession;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class SmtpServer extends Thread
{

    /**
     * Port to bind; stays 2500 when MetaDb cannot be reached, lacks the property or holds a
     * non-number, since every Throwable in that step is swallowed.
     */
    private int            serverSocket = 2500; 		// wird aus der MetaDb
    													// gelesen
    private ServerSocket   smtpSocket;
    /**
     * Refers only to the most recently started connection.
     */
    private SmtpConnection smtpConnection;
    private boolean        debug        = true;
    /**
     * Set by stopServer; the accept loop checks it after each accept returns or fails.
     */
    private boolean		   shutdownServer = false;

    // constructor
    public SmtpServer()
    {
        SessionController sessionController = null;
        try
        {
            MetaDb mdb;
            // connect to the server
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("SmtpServer");
            sessionController = SessionController.connect(credential);

            mdb = sessionController.getMetaDbInstance();
            // Only the first value of the Port property is used.
            serverSocket = new Integer(
                    mdb
                    .getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smtp/control/Port")[0])
                    .intValue(); // get
            // port
            // from
            // MetaDb
        }
        catch (Throwable t)
        {
            // dann nicht
        } finally
        {
        	// The session is needed only for the port lookup, so it is closed right away.
        	if (sessionController != null)
            try
            {
        	    sessionController.disconnect();
            }
    		catch (Exception e)
            {
                // do nothing because we only want to disconnect
            }
        }

        // init the Server
        try
        {
            smtpSocket = new ServerSocket(serverSocket);
        }
        catch (IOException ioexception)
        {
            handleException(ioexception, "error cannot start");
            // Without a bound socket the thread is never started, and a later stopServer's close
            // attempt fails silently.
            return;
        }
        start();
    }

    private final void handleException(Throwable throwable, String Comment)
    {
        writeErrorMsg(throwable.toString() + " " + Comment);
        if (debug)
        {
            throwable.printStackTrace();
        }
    }

    public final void run()
    {
        try
        {
        	// If the session class cannot be loaded, the outer catch logs it and no client is ever
        	// accepted.
        	SmtpSession smtpSession = generateSmtpSession();
            do
            {
                Socket socket = null;
                try
                {
                    if (debug)
                    {
                        writeStatusMsg("SMTP Server waiting for connection...");
                    }
                    socket = smtpSocket.accept();
                }
                catch (IOException ioexception)
                {
                	// während dem Shutdown sind die IOExceptions nicht wichtig
                    handleException(ioexception, "error checking port: "
                            + serverSocket);
                    // Once stopServer has closed the socket, accept throws with the flag set, so
                    // the loop ends through its while condition; any other accept error ends it
                    // here.
                    if (!shutdownServer)
                    	break;
                }
                if (!shutdownServer)
                {
	                if (debug)
	                {
	                    writeStatusMsg("SMTP Server starting new connectionhandler...");
	                }
	                smtpConnection = new SmtpConnection(smtpSession, socket);
	                smtpConnection.start();
	                if (smtpConnection == null)
	                {
	                    writeErrorMsg("ivSmtpConnection == null <- error");
	                }
                }
            }
            while (!shutdownServer);
            System.err.println("Smtp-Server stopped");
        }
        catch (Throwable exception)
        {
            handleException(exception, "Exception happened in SMTP run Loop");
        }
    }

    private SmtpSession generateSmtpSession() throws Exception
    {
    	String smtpSessionClass = SmtpProperties.getInstance().getSmtpSessionClass();
    	// The configured class needs a public no-argument constructor for newInstance.
    	Class sessionClass = Class.forName(smtpSessionClass);
    	return (SmtpSession)sessionClass.newInstance();
	}

	private final void handleException(Throwable throwable)
    {
        writeErrorMsg(throwable.toString());
    }

    private final void writeStatusMsg(String s)
    {
        System.err.println(s);
    }

    private final void writeErrorMsg(String s)
    {
        System.err.println(s);
    }

    // Control function
    public static final SmtpServer startServer()
    {
        System.out.println("Sample core SmtpServer (c) 1999-2008 Sample Vendor");
        return new SmtpServer();
    }

    public void stopServer()
    {
    	System.out.println("shutdown Smtp-Server starting");
    	shutdownServer = true;
    	// wir versuchen den Server zu beenden in dem wir das SmtpSocket schliessen. Dies sollte bwirken,
		// das der accept mit einem broken exception reagiert. Schlaegt das fehl, so wird er nicht gestopped. 
    	try
    	{
    		// Closing the socket makes a blocked accept throw, which is how the accept loop
    		// notices the flag without waiting for a client.
    		smtpSocket.close();
    	}
    	catch(Exception exception){} // hier passiert dann einfach nichts. Der Server wird einfach erst bei einem eingehenden Socket beendet
    }
    
    // Main function
    public static void main(String args[])
    {
        try
        {
            SmtpServer.startServer();
        }
        catch (Exception exception)
        {
            System.err.println(exception);
        }
    }
}

/*
 * Accepts SMTP client connections on a TCP port and runs each one on its own SmtpExternConnection
 * thread with a freshly created session. The constructor looks up the port through a temporary
 * system login, binds the server socket and starts the accept loop only if binding succeeded.
 * stopServer sets the shutdown flag and then closes the socket, which makes the blocked accept
 * throw and the loop end.
 */
package valdator.roiprotocols.smtpextern.server;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smtpextern.common.SmtpExternProperties;
import valdator.roiprotocols.smtpextern.common.SmtpExternSession;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Service to connect to client
 */
public final class SmtpExternServer extends Thread
{

  /**
   * Port used when the lookup below fails for any reason.
   */
  private int serverSocket = 2501;
  private ServerSocket smtpSocket;
  private SmtpExternConnection smtpConnection;
  private boolean debug = true;

  // for shutdown
  private boolean shutdownServer = false;

  public SmtpExternServer()
  {
    // read the port from metadb
    SessionController sessionController = null;
    try
    {
      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("SmtpExternServer");
      sessionController = SessionController.connect(credential);
      MetaDb mdb = sessionController.getMetaDbInstance();
      // The first value of the stored property is parsed as the port; a missing or non-numeric
      // value lands in the empty catch and keeps 2501.
      serverSocket = new Integer(mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smtpextern/control/Port")[0]).intValue();
    }
    catch (Throwable t)
    {
    }
    finally
    {
      if (sessionController != null)
      {
        try
        {
          // The system login is only needed for the lookup, so it is closed in every case.
          sessionController.disconnect();
        }
        catch (Exception e)
        {
        }
      }
    }

    try
    {
      smtpSocket = new ServerSocket(serverSocket);
    }
    catch (IOException e)
    {
      handleException(e, "error cannot start");
      // Without a bound socket the thread is never started.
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
      for (;;)
      {
        Socket socket = null;
        try
        {
          if (debug) writeStatusMsg("SMTP Server waiting for connection...");
          socket = smtpSocket.accept();
        }
        catch (IOException ioexception)
        {
          handleException(ioexception, "error checking port: " + serverSocket);
          // An accept failure without a shutdown ends the loop here; during a shutdown the check
          // at the end of the loop ends it instead.
          if ( !shutdownServer) break;
        }
        if ( !shutdownServer)
        {
          if (debug) writeStatusMsg("SMTP Server starting new connectionhandler...");
          // Each connection gets a session object created by reflection from the configured class
          // name; if that fails, the outer catch ends the accept loop.
          smtpConnection = new SmtpExternConnection(generateSmtpSession(), socket);
          smtpConnection.start();
          if (smtpConnection == null) writeErrorMsg("ivSmtpConnection == null <- error");
        }
        if (shutdownServer) break;
      }
      System.err.println("Smtp-Server stopped");
    }
    catch (Throwable exception)
    {
      handleException(exception, "Exception happened in SMTP run Loop");
    }
  }

  private SmtpExternSession generateSmtpSession() throws Exception
  {
    String smtpSessionClass = SmtpExternProperties.getInstance().getSmtpSessionClass();
    Class sessionClass = Class.forName(smtpSessionClass);
    return (SmtpExternSession) sessionClass.newInstance();
  }

  private final void writeStatusMsg(String s)
  {
    System.err.println(s);
  }

  private final void writeErrorMsg(String s)
  {
    System.err.println(s);
  }

  /**
   * Constructing the server already binds and starts it, so the returned instance is running
   * unless binding failed.
   */
  public final static SmtpExternServer startServer()
  {
    System.out.println("acme SmtpExternServer (c) 1999-2008 Acme Corp");
    return new SmtpExternServer();
  }

  public void stopServer()
  {
    System.out.println("shutdown Smtp-Server starting");
    // The flag is set before the socket is closed so the accept exception this triggers is
    // recognized as a shutdown.
    shutdownServer = true;
    try
    {
      smtpSocket.close();
    }
    catch (Exception e)
    {
    }
  }

  public static void main(String[] args)
  {
    try
    {
      startServer();
    }
    catch (Exception exception)
    {
      System.err.println(exception);
    }
  }
}

/*
 * Holds the SessionController behind one external SMTP connection, logs it in with the client's
 * credentials and exposes it as the system session. connect creates a controller only when none is
 * held; otherwise it asks the existing one to reconnect. disconnect always drops the controller,
 * so the next connect logs in anew.
 */
package valdator.roiprotocols.smtpextern.common;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;

import java.net.Socket;

/**
 * ngFS Smtp session Service common object
 */
public class RoiSmtpExternSession implements SmtpExternSession
{
  private SessionController sessionController = null;

  public Object getSystemSession()
  {
    System.err.println("RoiSmtpSession.getSystemSession()");
    return sessionController;
  }

  /**
   * Connected means the controller's isConnected call returns without throwing; with no controller
   * the resulting NullPointerException is caught and false is returned.
   */
  public synchronized boolean isConnected()
  {
    System.err.println("RoiSmtpSession.isConnected()");
    boolean isConnectedFlag = false;
    try
    {
      sessionController.isConnected();
      System.err.println("sessionController is connected");
      isConnectedFlag = true;
    }
    catch (Exception e)
    {
    }
    return isConnectedFlag;
  }

  /**
   * Login failures are only printed, so callers must check isConnected afterwards to learn whether
   * the credentials were accepted.
   */
  public void connect(Socket socket, String user, String password)
  {
    try
    {
      System.err.println("check, if we are connected");
      if (sessionController == null)
      {
        System.err.println("no more connected, reconnect");
        CredentialObject credential = new CredentialObject();
        credential.setUserName(user);
        credential.setPassWord(password);
        credential.setModulInfo("RoiSmtpExternSession");
        try
        {
          // The client IP is optional; if the lookup fails it stays unset and the login still
          // proceeds.
          credential.setIp(socket.getInetAddress().getHostAddress());
        }
        catch (Exception e)
        {
        }
        sessionController = SessionController.connect(credential);
      }
      else
      {
        sessionController.reconnectIfNeeded();
        System.err.println("still connected");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
  }

  public synchronized void disconnect()
  {
    try
    {
      sessionController.disconnect();

    }
    catch (Exception e)
    {
    }
    finally
    {
      sessionController = null;
    }
    System.err.println("RoiSmtpSession.disConnect()");
  }

  public void externalConnect(SessionController sessionController)
  {
    this.sessionController = sessionController;
  }

}

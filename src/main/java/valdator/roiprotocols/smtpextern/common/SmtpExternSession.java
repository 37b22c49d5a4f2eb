/*
 * Abstraction of the login session behind one SMTP connection: connect with credentials, query,
 * expose, disconnect.
 */
package valdator.roiprotocols.smtpextern.common;

import java.net.Socket;

/**
 * Smtp session
 */
public interface SmtpExternSession
{
  public abstract Object getSystemSession();

  public abstract boolean isConnected();

  public abstract void connect(Socket socket, String user, String password);

  public abstract void disconnect();
}

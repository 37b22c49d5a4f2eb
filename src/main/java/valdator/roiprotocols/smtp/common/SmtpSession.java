/*
 * Contract for the system session each SMTP connection hands to mail storage.
 */
package valdator.roiprotocols.smtp.common;

import java.net.Socket;

public interface SmtpSession
{

	public abstract Object getSystemSession();

	public abstract boolean isConnected();

	public abstract void connect(Socket socket);

	public abstract void disconnect();
}

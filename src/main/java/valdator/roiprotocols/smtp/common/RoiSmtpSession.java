/*
 * Holds one SessionController for SMTP connections, building it from the system user and password
 * read via RoiProperties when none exists, and reconnecting it when one does. The synchronized
 * methods keep connect, disconnect and the connection check from interleaving across the
 * connection threads that share this object.
 */
package valdator.roiprotocols.smtp.common;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.net.Socket;

public class RoiSmtpSession implements SmtpSession
{

	private SessionController sessionController = null; // Instanz des
														// RoiSessionControllers

	public Object getSystemSession()
	{
		System.err.println("RoiSmtpSession.getSystemSession()");
		return sessionController;
	}

	public synchronized boolean isConnected()
	{
		System.err.println("RoiSmtpSession.isConnected()");
		boolean isConnectedFlag = false;
		try
		{
			// The result depends only on whether this call throws, not on its return value; a null
			// controller throws and so yields false.
			sessionController.isConnected();
			System.err.println("sessionController is connected");
			isConnectedFlag = true;
		}
		catch (Exception exception)
		{
			// nothing to do. we need no exception, this is only for connect or reconnect
		}
		return isConnectedFlag;
	}

	public synchronized void connect(Socket socket)
	{
		try
		{
			System.err.println("check, if we are connected");
			if (sessionController == null)
			{
				System.err.println("no more connected, reconnect");
				RoiProperties rp = new RoiProperties();
				CredentialObject credential = new CredentialObject();
				credential.setUserName(rp.getRoiSystemUser());
				credential.setPassWord(rp.getRoiSystemPassword());
				credential.setModulInfo("RoiSmtpSession");
				try
				{
					// Failure to read the peer address, for example with a null socket, only
					// leaves the IP unset.
					credential.setIp(socket.getInetAddress().getHostAddress());
				}
				catch (Exception exc)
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
		catch (Exception exc)
		{
			// Beim Disconnect zählt nur, dass es nicht mehr verbunden wird; egal ob das jetzt gleich passiert oder alles geschlossen wird..
		}
		finally
		{
			// Cleared even when disconnect fails, so the next connect builds a fresh controller.
			sessionController = null;
		}
		System.err.println("RoiSmtpSession.disConnect()");
	}

	public void externalConnect(SessionController sessionController)
	{
		this.sessionController = sessionController;
	}
}

package jalbelix.server.ftp;

import valdator.roi.ejb.common.SessionController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketTimeoutException;

import jalbelix.server.ftp.usermanager.User;

/**
 * One control connection (RFC 959): greets the client, reads its command lines and hands each to
 * the method do&lt;COMMAND&gt;(FtpRequest, FtpWriter) of the subclass; a command without such a
 * method is answered with 502, one the user may not give yet with 530. The connection ends
 * after QUIT, when the client closes it or stays idle too long.
 */
public abstract class BaseFtpConnection implements Runnable {

	private static int miConnectionCount = 0;

	protected FtpConfig mConfig;
	protected FtpStatus mFtpStatus;
	protected FtpDataConnection mDataConnection;
	protected User mUser;
	protected Socket mControlSocket;
	protected FtpWriter mWriter;
	protected SessionController sessionController = null;
	protected boolean mbStopRequest = false;

	public BaseFtpConnection(FtpConfig cfg, Socket soc) {
		mConfig = cfg;
		mFtpStatus = cfg.getStatus();
		mControlSocket = soc;
		mDataConnection = new FtpDataConnection(cfg);
		mUser = new User();
		mUser.setSessionId(nextSessionId());
		mUser.setClientAddress(soc.getInetAddress());
	}

	private static synchronized String nextSessionId() {
		return "ftp-" + (++miConnectionCount);
	}

	public User getUser() {
		return mUser;
	}

	/**
	 * Serves the connection until it ends.
	 */
	public void run() {
		ConnectionService conService = mConfig.getConnectionService();
		conService.newConnection(this);
		try {
			BufferedReader in = new BufferedReader(
				new InputStreamReader(mControlSocket.getInputStream(), "ISO-8859-1"));
			mWriter = new FtpWriter(mControlSocket.getOutputStream());
			mControlSocket.setSoTimeout(mConfig.getDefaultIdleTime() * 1000);
			mWriter.write(mFtpStatus.getResponse(220, null, mUser, null));
			String commandLine;
			while (!mbStopRequest && (commandLine = in.readLine()) != null) {
				if (commandLine.trim().length() == 0) {
					continue;
				}
				FtpRequest request = new FtpRequest(commandLine);
				request.setSessionController(sessionController);
				service(request, mWriter);
				if (request.getCommand().equals("QUIT")) {
					break;
				}
				if (mUser.hasLoggedIn()) {
					mControlSocket.setSoTimeout(mUser.getMaxIdleTime() * 1000);
				}
			}
		}
		catch (SocketTimeoutException ex) {
			try {
				mWriter.write(mFtpStatus.getResponse(421, null, mUser, null));
			}
			catch (IOException ioe) {
			}
		}
		catch (IOException ex) {
			// the client has gone
		}
		finally {
			stop();
			conService.removeConnection(this);
		}
	}

	/**
	 * Answers one request.
	 */
	public void service(FtpRequest request, FtpWriter out) throws IOException {
		if (!hasPermission(request)) {
			out.write(mFtpStatus.getResponse(530, request, mUser, null));
			return;
		}
		Method method;
		try {
			method = getClass().getMethod("do" + request.getCommand(),
				new Class[] {FtpRequest.class, FtpWriter.class});
		}
		catch (NoSuchMethodException ex) {
			out.write(mFtpStatus.getResponse(502, request, mUser, null));
			return;
		}
		try {
			method.invoke(this, new Object[] {request, out});
		}
		catch (InvocationTargetException ex) {
			Throwable cause = ex.getTargetException();
			if (cause instanceof IOException) {
				throw (IOException) cause;
			}
			cause.printStackTrace(System.err);
			out.write(mFtpStatus.getResponse(451, request, mUser, null));
		}
		catch (IllegalAccessException ex) {
			out.write(mFtpStatus.getResponse(502, request, mUser, null));
		}
	}

	/**
	 * Closes the control and the data connection.
	 */
	public void stop() {
		mbStopRequest = true;
		mDataConnection.closeDataSocket();
		try {
			mControlSocket.close();
		}
		catch (IOException ex) {
		}
	}

	/**
	 * @return whether the user may give the command now
	 */
	protected abstract boolean hasPermission(FtpRequest request);
}

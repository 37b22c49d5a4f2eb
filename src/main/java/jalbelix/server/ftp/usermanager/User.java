package jalbelix.server.ftp.usermanager;

import valdator.roi.ejb.common.SessionController;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

import jalbelix.server.ftp.VirtualDirectory;

/**
 * A user of the FTP server: the one a user manager knows by name, and the one of a control
 * connection, which also holds the login state, the transfer type and mode and the ROI session.
 */
public class User {

	private String mstName = null;
	private String mstPassword = null;
	private String mstSessionId = null;
	private boolean mbEnabled = true;
	private boolean mbLoggedIn = false;
	private int miMaxIdleTime = 0;
	private int miMaxUploadRate = 0;
	private int miMaxDownloadRate = 0;
	private Long rootFolderId = null;
	private InetAddress mClientAddress = null;
	private char mcType = 'A';
	private char mcMode = 'S';
	private SessionController sessionController = null;
	private VirtualDirectory mVirtualDirectory = new VirtualDirectory();

	public String getName() {
		return mstName;
	}

	public void setName(String name) {
		mstName = name;
	}

	public String getPassword() {
		return mstPassword;
	}

	public void setPassword(String pass) {
		mstPassword = pass;
	}

	/**
	 * @return the id of the control connection
	 */
	public String getSessionId() {
		return mstSessionId;
	}

	public void setSessionId(String sessionId) {
		mstSessionId = sessionId;
	}

	public boolean getEnabled() {
		return mbEnabled;
	}

	public void setEnabled(boolean enabled) {
		mbEnabled = enabled;
	}

	/**
	 * @return the seconds a logged in user may stay idle; 0 for no limit
	 */
	public int getMaxIdleTime() {
		return miMaxIdleTime;
	}

	public void setMaxIdleTime(int idleSec) {
		miMaxIdleTime = idleSec;
	}

	public void setMaxUploadRate(int rate) {
		miMaxUploadRate = rate;
	}

	public void setMaxDownloadRate(int rate) {
		miMaxDownloadRate = rate;
	}

	/**
	 * @return the id of the folder the user's ROI session is rooted at; null if not rooted
	 */
	public Long getRootFolderId() {
		return rootFolderId;
	}

	public void setRootFolderId(Long rootFolderId) {
		this.rootFolderId = rootFolderId;
	}

	public InetAddress getClientAddress() {
		return mClientAddress;
	}

	public void setClientAddress(InetAddress clientAddress) {
		mClientAddress = clientAddress;
	}

	public VirtualDirectory getVirtualDirectory() {
		return mVirtualDirectory;
	}

	/**
	 * @return whether the user logs in as guest
	 */
	public boolean getIsAnonymous() {
		return "anonymous".equalsIgnoreCase(mstName);
	}

	public boolean hasLoggedIn() {
		return mbLoggedIn;
	}

	public void login() {
		mbLoggedIn = true;
	}

	/**
	 * Ends the login and the ROI session of it.
	 */
	public void logout() {
		mbLoggedIn = false;
		if (sessionController != null) {
			try {
				sessionController.disconnect();
			}
			catch (Exception ex) {
				ex.printStackTrace(System.err);
			}
		}
		setSessionController(null);
	}

	/**
	 * Sets the ROI session the user works in, also for the user's directory.
	 */
	public void setSessionController(SessionController sessionController) {
		this.sessionController = sessionController;
		mVirtualDirectory.setSessionController(sessionController);
	}

	/**
	 * TYPE: A (ASCII) or I (image, binary); L 8 is the same as I.
	 *
	 * @return false for a type that is not supported
	 */
	public boolean setType(char type) {
		type = Character.toUpperCase(type);
		if (type == 'A' || type == 'I') {
			mcType = type;
			return true;
		}
		if (type == 'L') {
			mcType = 'I';
			return true;
		}
		return false;
	}

	/**
	 * MODE: only S (stream) is supported.
	 *
	 * @return false for another mode
	 */
	public boolean setMode(char mode) {
		mode = Character.toUpperCase(mode);
		if (mode == 'S') {
			mcMode = mode;
			return true;
		}
		return false;
	}

	/**
	 * Returns the stream a file is sent through to the client: for type A the line ends are sent
	 * as CRLF (RFC 959, 3.1.1.1), for type I the bytes as they are.
	 */
	public OutputStream getOutputStream(OutputStream os) {
		if (mcType == 'A') {
			return new AsciiOutputStream(os);
		}
		return os;
	}

	/**
	 * Writes each LF that does not follow a CR as CRLF.
	 */
	private static class AsciiOutputStream extends FilterOutputStream {

		private int lastByte = -1;

		AsciiOutputStream(OutputStream os) {
			super(os);
		}

		public void write(int b) throws IOException {
			if (b == '\n' && lastByte != '\r') {
				out.write('\r');
			}
			out.write(b);
			lastByte = b;
		}
	}
}

package jalbelix.server.ftp;

import valdator.roi.ejb.common.SessionController;

import java.util.Enumeration;
import java.util.Hashtable;

import jalbelix.server.ftp.usermanager.User;
import jalbelix.server.ftp.usermanager.UserManager;

/**
 * Keeps the control connections of the server and logs their users in and out.
 */
public class ConnectionService {

	private UserManager mUserManager;

	private FtpConfig mConfig;

	private Hashtable mConnections = new Hashtable();

	public ConnectionService(FtpConfig cfg, UserManager userManager) {
		mConfig = cfg;
		mUserManager = userManager;
	}

	/**
	 * Adds a new control connection.
	 */
	public void newConnection(BaseFtpConnection connection) {
		mConnections.put(connection.getUser().getSessionId(), connection);
	}

	/**
	 * Removes a control connection that has ended, and ends its login.
	 */
	public void removeConnection(BaseFtpConnection connection) {
		closeConnection(connection.getUser().getSessionId());
		mConnections.remove(connection.getUser().getSessionId());
	}

	/**
	 * Logs a user in with the name and password it holds; on success the user gets the settings
	 * the user manager has for that name.
	 *
	 * @return whether the user is logged in
	 */
	public boolean login(User thisUser) {
		if (thisUser.getIsAnonymous() && !mConfig.isAnonymousLoginAllowed()) {
			return false;
		}
		synchronized (mUserManager) {
			try {
				// the user manager learns the connecting user (and its client address)
				mUserManager.save(thisUser);
				if (!mUserManager.authenticate(thisUser.getName(), thisUser.getPassword())) {
					return false;
				}
				User user = mUserManager.getUserByName(thisUser.getName());
				if (user == null || !user.getEnabled()) {
					SessionController sc = mUserManager.getSessionController();
					if (sc != null) {
						sc.disconnect();
					}
					return false;
				}
				thisUser.getVirtualDirectory().setRootDirectory(user.getVirtualDirectory().getRootDirectory());
				thisUser.getVirtualDirectory().setWritePermission(user.getVirtualDirectory().getWritePermission());
				thisUser.setRootFolderId(user.getRootFolderId());
				thisUser.setMaxIdleTime(user.getMaxIdleTime());
				thisUser.login();
				return true;
			}
			catch (Exception ex) {
				ex.printStackTrace(System.err);
				return false;
			}
		}
	}

	/**
	 * @return the ROI session of the last login
	 */
	public SessionController getSessionController() {
		return mUserManager.getSessionController();
	}

	/**
	 * Ends the login of a connection and its ROI session; the control connection stays open.
	 *
	 * @param sessionId the id of the connection
	 */
	public void closeConnection(String sessionId) {
		if (sessionId == null) {
			return;
		}
		BaseFtpConnection connection = (BaseFtpConnection) mConnections.get(sessionId);
		if (connection != null && connection.getUser().hasLoggedIn()) {
			connection.getUser().logout();
		}
	}

	/**
	 * Stops every connection and releases the user manager.
	 */
	public void dispose() {
		Enumeration en = mConnections.elements();
		while (en.hasMoreElements()) {
			((BaseFtpConnection) en.nextElement()).stop();
		}
		mUserManager.dispose();
	}
}

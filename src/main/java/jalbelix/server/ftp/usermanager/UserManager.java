package jalbelix.server.ftp.usermanager;

import valdator.roi.ejb.common.SessionController;

import java.io.IOException;
import java.util.Collection;

import jalbelix.server.ftp.FtpConfig;

/**
 * Knows the users of the FTP server and checks their passwords.
 */
public abstract class UserManager {

	protected FtpConfig mConfig;

	public UserManager(FtpConfig cfg) {
		mConfig = cfg;
	}

	/**
	 * Stores a user.
	 */
	public abstract void save(User user) throws IOException;

	/**
	 * Removes a user.
	 */
	public abstract void delete(String userName) throws IOException;

	public abstract Collection getAllUserNames();

	/**
	 * @return the user, or null if there is none of that name
	 */
	public abstract User getUserByName(String userName);

	public abstract boolean doesExist(String userName);

	/**
	 * @return whether the password is the user's
	 */
	public abstract boolean authenticate(String userName, String password);

	/**
	 * Reads the users again.
	 */
	public abstract void reload() throws IOException;

	/**
	 * Releases what the user manager holds.
	 */
	public abstract void dispose();

	/**
	 * @return the ROI session of the last successful authentication, for user managers that log
	 *         in to ROI; null here
	 */
	public SessionController getSessionController() {
		return null;
	}
}

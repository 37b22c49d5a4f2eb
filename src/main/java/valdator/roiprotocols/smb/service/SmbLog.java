package valdator.roiprotocols.smb.service;

/**
 * Log of the SMB server. A message is written to System.err when its level is at or below the
 * configured level (system property "roiprotocols.smb.loglevel", default 1): 0 for what must
 * always be seen, 1 for errors, up to 5 for packet detail.
 */
public class SmbLog {

	private static final int LOG_LEVEL = Integer.getInteger("roiprotocols.smb.loglevel", 1).intValue();

	/**
	 * @return whether a message of the given level is written for this connection.
	 */
	public static boolean isLog(int level, UserConnection userConnection) {
		return level <= LOG_LEVEL;
	}

	/**
	 * Logs a message of a connection; the connection may be null.
	 */
	public static void log(int level, String message, UserConnection userConnection) {
		if (!isLog(level, userConnection)) {
			return;
		}
		if (userConnection == null) {
			write(level, "", message);
		} else {
			write(level, userConnection.getUserName() + "@" + userConnection.getRemoteAddress(), message);
		}
	}

	/**
	 * Logs a message of a ROI session.
	 */
	public static void log(int level, String message, Long sessionId, Long userId, String userName) {
		if (!isLog(level, null)) {
			return;
		}
		write(level, userName + "(user " + userId + ", session " + sessionId + ")", message);
	}

	private static void write(int level, String who, String message) {
		System.err.println("[SMB " + level + "] " + who + ": " + message);
	}
}

package jalbelix.server.ftp;

import valdator.roi.ejb.common.SessionController;

/**
 * One command line of the control connection (RFC 959, 5.3): the command code, case-insensitive
 * and kept in upper case, then after one blank the argument up to the end of the line.
 */
public class FtpRequest {

	private String mstCommand = null;
	private String mstArgument = null;
	private SessionController sessionController = null;

	/**
	 * Parses a command line; the line end (CRLF) may be part of it.
	 */
	public FtpRequest(String commandLine) {
		int end = commandLine.length();
		while (end > 0 && (commandLine.charAt(end - 1) == '\r' || commandLine.charAt(end - 1) == '\n')) {
			end--;
		}
		String line = commandLine.substring(0, end);
		int spacePos = line.indexOf(' ');
		if (spacePos == -1) {
			mstCommand = line.trim().toUpperCase();
		}
		else {
			mstCommand = line.substring(0, spacePos).toUpperCase();
			mstArgument = line.substring(spacePos + 1);
			if (mstArgument.length() == 0) {
				mstArgument = null;
			}
		}
	}

	/**
	 * @return the command code in upper case
	 */
	public String getCommand() {
		return mstCommand;
	}

	/**
	 * @return the argument, or null if the command has none
	 */
	public String getArgument() {
		return mstArgument;
	}

	public boolean hasArgument() {
		return mstArgument != null;
	}

	/**
	 * @return the ROI session of the connection the request came on; null before the login
	 */
	public SessionController getSessionController() {
		return sessionController;
	}

	public void setSessionController(SessionController sessionController) {
		this.sessionController = sessionController;
	}
}

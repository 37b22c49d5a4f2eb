package jalbelix.server.ftp;

import java.util.TimeZone;

import jalbelix.server.ftp.usermanager.User;

/**
 * Answers the SITE command (RFC 959, 4.1.3), whose argument is a command of this server:
 * HELP lists them, ZONE tells the offset of the server's time zone, in which listings show times.
 */
public class SiteCommandHandler {

	private FtpConfig mConfig;

	private User mUser;

	public SiteCommandHandler(FtpConfig cfg, User user) {
		mConfig = cfg;
		mUser = user;
	}

	/**
	 * @return the reply to the SITE request
	 */
	public String getResponse(FtpRequest request) {
		if (!request.hasArgument()) {
			return mConfig.getStatus().getResponse(501, request, mUser, null);
		}
		FtpRequest siteRequest = new FtpRequest(request.getArgument());
		String cmd = siteRequest.getCommand();
		if (cmd.equals("HELP")) {
			return FtpStatus.formatReply(200, "SITE commands:\n HELP\n ZONE\nSITE command okay.");
		}
		if (cmd.equals("ZONE")) {
			int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
			StringBuffer sb = new StringBuffer("UTC");
			sb.append(offset < 0 ? '-' : '+');
			offset = Math.abs(offset);
			sb.append(offset / 600).append(offset / 60 % 10).append(offset % 60 / 10).append(offset % 10);
			return FtpStatus.formatReply(200, sb.toString());
		}
		return mConfig.getStatus().getResponse(504, request, mUser, null);
	}
}

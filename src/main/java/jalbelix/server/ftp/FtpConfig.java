package jalbelix.server.ftp;

import java.net.InetAddress;
import java.util.Properties;

import jalbelix.server.ftp.usermanager.RoiUserManager;

/**
 * The settings of the FTP server, read from its configuration (ftpd.conf); each has a default.
 * <ul>
 * <li>ftp.host: the address the server listens on (localhost)</li>
 * <li>ftp.port: the port of the control connection (2121)</li>
 * <li>ftp.anonymous: whether "anonymous" may log in (false)</li>
 * <li>ftp.system: the system type SYST answers (UNIX Type: L8)</li>
 * <li>ftp.idle: the seconds a connection may stay idle before the login (300)</li>
 * </ul>
 */
public class FtpConfig {

	private InetAddress mSelfAddress;
	private int miPort;
	private boolean mbAnonymous;
	private String mstSystemName;
	private int miDefaultIdle;
	private FtpStatus mStatus;
	private ConnectionService mConService;

	public FtpConfig(Properties prop) throws Exception {
		mSelfAddress = InetAddress.getByName(prop.getProperty("ftp.host", "localhost"));
		miPort = Integer.parseInt(prop.getProperty("ftp.port", "2121").trim());
		mbAnonymous = Boolean.valueOf(prop.getProperty("ftp.anonymous", "false").trim()).booleanValue();
		mstSystemName = prop.getProperty("ftp.system", "UNIX Type: L8");
		miDefaultIdle = Integer.parseInt(prop.getProperty("ftp.idle", "300").trim());
		mStatus = new FtpStatus();
		mConService = new ConnectionService(this, new RoiUserManager(this));
	}

	/**
	 * @return the address the server listens on and offers for passive data connections
	 */
	public InetAddress getSelfAddress() {
		return mSelfAddress;
	}

	public int getServerPort() {
		return miPort;
	}

	public boolean isAnonymousLoginAllowed() {
		return mbAnonymous;
	}

	public String getSystemName() {
		return mstSystemName;
	}

	/**
	 * @return the seconds a connection may stay idle before the login
	 */
	public int getDefaultIdleTime() {
		return miDefaultIdle;
	}

	public FtpStatus getStatus() {
		return mStatus;
	}

	public ConnectionService getConnectionService() {
		return mConService;
	}

	/**
	 * Stops the connections and releases the user manager.
	 */
	public void dispose() {
		mConService.dispose();
	}
}

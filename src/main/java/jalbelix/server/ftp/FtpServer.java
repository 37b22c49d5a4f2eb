package jalbelix.server.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * The FTP server: listens for control connections and serves each with an FtpConnection of its
 * own thread.
 */
public class FtpServer implements Runnable {

	private FtpConfig mConfig;

	private ServerSocket mServerSocket = null;

	/**
	 * @param configFile the configuration (a properties file); if it does not exist, every
	 *            setting keeps its default
	 */
	public FtpServer(File configFile) throws Exception {
		Properties prop = new Properties();
		if (configFile.exists()) {
			InputStream in = new FileInputStream(configFile);
			try {
				prop.load(in);
			}
			finally {
				in.close();
			}
		}
		mConfig = new FtpConfig(prop);
	}

	/**
	 * Opens the port of the control connections.
	 */
	public synchronized void open() throws IOException {
		mServerSocket = new ServerSocket(mConfig.getServerPort(), 50, mConfig.getSelfAddress());
	}

	/**
	 * Accepts control connections until the server is stopped.
	 */
	public void run() {
		try {
			while (true) {
				Socket soc = mServerSocket.accept();
				FtpConnection connection = new FtpConnection(mConfig, soc);
				Thread thread = new Thread(connection, "FtpConnection " + soc.getInetAddress().getHostAddress());
				thread.setDaemon(true);
				thread.start();
			}
		}
		catch (IOException ex) {
			if (!mServerSocket.isClosed()) {
				ex.printStackTrace(System.err);
			}
		}
	}

	/**
	 * Closes the port and every connection.
	 */
	public synchronized void stop() {
		if (mServerSocket != null) {
			try {
				mServerSocket.close();
			}
			catch (IOException ex) {
			}
		}
		mConfig.dispose();
	}
}

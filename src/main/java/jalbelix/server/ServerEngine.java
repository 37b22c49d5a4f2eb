package jalbelix.server;

import java.io.IOException;

import jalbelix.server.ftp.FtpServer;

/**
 * Runs a server in a thread of its own.
 */
public class ServerEngine {

	private FtpServer mServer;

	private Thread mThread = null;

	public ServerEngine(FtpServer server) {
		mServer = server;
	}

	/**
	 * Opens the server's port and starts accepting connections.
	 */
	public synchronized void startServer() throws IOException {
		mServer.open();
		mThread = new Thread(mServer, "FtpServer");
		mThread.setDaemon(true);
		mThread.start();
	}

	/**
	 * Stops the server and waits for its thread to end.
	 */
	public synchronized void stopServer() {
		mServer.stop();
		if (mThread != null) {
			try {
				mThread.join(10000);
			}
			catch (InterruptedException ex) {
			}
			mThread = null;
		}
	}
}

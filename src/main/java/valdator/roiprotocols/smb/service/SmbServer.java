package valdator.roiprotocols.smb.service;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/*
 Start SmbServer on a separate Thread
 */
public class SmbServer extends Thread {

	public int port = 139;

	private ServerSocket serverSocket = null;

	public SmbServer(String port) {
		// Settings are loaded first, since the port constants come from them.
		SmbConstants.loadSettings();
		// Only "Port1", "Port2" and "NetBiosBridgePort" select a configured port; any other name
		// keeps 139.
		if ((port != null) && (port.length() != 0)) {
			if (port.equals("Port1")) {
				this.port = SmbConstants.PORT1;
			} else if (port.equals("Port2")) {
				this.port = SmbConstants.PORT2;
			} else if (port.equals("NetBiosBridgePort")) {
				this.port = SmbConstants.NETBIOSBRIDGEPORT;
			}
		}
	}

	public SmbServer() {
		SmbConstants.loadSettings();
	}

	/**
	 * Listen on the configured port for connections and spawn a new
	 * SmbConnection for each one.
	 */
	@Override
	public void run() {
		try {
			InetAddress addr = InetAddress.getByName(SmbConstants.BIND_TO);
			// Backlog of 500, bound to the address in BIND_TO.
			serverSocket = new ServerSocket(port, 500, addr);

			for (;;) {
				// Wait for connection
				SmbLog.log(4, "Waiting for connections....", null);

				Socket clientSocket = serverSocket.accept();
				SmbLog.log(4, "================================================", null);
				SmbLog.log(4, "New Connection from: " + clientSocket.getInetAddress().getHostAddress(), null);
				SmbLog.log(4, "================================================", null);

				// Start SmbConnection on separate Thread
				SmbConnection smbConnection = new SmbConnection(clientSocket);
				// Each connection runs on its own thread, so the accept loop keeps going.
				smbConnection.start();
			}
		} catch (Exception e) {
			// Closing the socket in destroy makes accept throw, which ends the loop here.
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Stops accepting connections: closing the listening socket ends run.
	 */
	public void destroy() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (Exception e) {
		}
	}

	/*
	 * Start SMBServer
	 */
	public static void main(String[] args) {

		// Check that an argument has been passed to us
		if (args == null || args.length < 1) {
			System.err.println("Usage: SmbServer <path to config file>");
		} else {
			// args[0] is taken as the port name, so only the names above change the port.
			SmbServer smbServer = new SmbServer(args[0]);
			smbServer.start();
		}
	}
}

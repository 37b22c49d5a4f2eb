package jalbelix.server.ftp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The data connection of one control connection (RFC 959, 3.2). After PORT the server connects
 * to the address and port the client named; after PASV it listens on a port of its own and the
 * client connects to it. Either way the connection is made when a transfer asks for the socket,
 * and it is used for one transfer.
 */
public class FtpDataConnection {

	/**
	 * Milliseconds to wait for the data connection to be made.
	 */
	private static final int DATA_TIMEOUT = 60 * 1000;

	private FtpConfig mConfig = null;
	private Socket mDataSoc = null;
	private ServerSocket mServSoc = null;
	private InetAddress mAddress = null;
	private int miPort = 0;
	private boolean mbPort = false;
	private boolean mbPasv = false;

	public FtpDataConnection(FtpConfig cfg) {
		mConfig = cfg;
	}

	/**
	 * Closes the data socket and the passive listener; a new PORT or PASV is needed for the next
	 * transfer.
	 */
	public synchronized void closeDataSocket() {
		if (mDataSoc != null) {
			try {
				mDataSoc.close();
			}
			catch (IOException ex) {
			}
			mDataSoc = null;
		}
		if (mServSoc != null) {
			try {
				mServSoc.close();
			}
			catch (IOException ex) {
			}
			mServSoc = null;
		}
		mbPort = false;
		mbPasv = false;
	}

	/**
	 * PORT: the next transfer connects to the client at this address and port.
	 */
	public synchronized void setPortCommand(InetAddress addr, int port) {
		closeDataSocket();
		mbPort = true;
		mAddress = addr;
		miPort = port;
	}

	/**
	 * PASV: opens a listener on a free port of the server's address.
	 *
	 * @return false if no port could be opened
	 */
	public synchronized boolean setPasvCommand() {
		closeDataSocket();
		try {
			mAddress = mConfig.getSelfAddress();
			mServSoc = new ServerSocket(0, 1, mAddress);
			mServSoc.setSoTimeout(DATA_TIMEOUT);
			miPort = mServSoc.getLocalPort();
			mbPasv = true;
			return true;
		}
		catch (IOException ex) {
			closeDataSocket();
			return false;
		}
	}

	/**
	 * @return the address of the last PORT or PASV
	 */
	public InetAddress getInetAddress() {
		return mAddress;
	}

	/**
	 * @return the port of the last PORT or PASV
	 */
	public int getPort() {
		return miPort;
	}

	/**
	 * Makes the data connection as PORT or PASV said.
	 *
	 * @return the socket, or null if there was neither PORT nor PASV or the connection failed
	 */
	public synchronized Socket getDataSocket() {
		if (mDataSoc != null) {
			return mDataSoc;
		}
		try {
			if (mbPort) {
				Socket soc = new Socket();
				soc.connect(new InetSocketAddress(mAddress, miPort), DATA_TIMEOUT);
				mDataSoc = soc;
			}
			else if (mbPasv) {
				mDataSoc = mServSoc.accept();
				mServSoc.close();
				mServSoc = null;
			}
		}
		catch (IOException ex) {
			closeDataSocket();
		}
		return mDataSoc;
	}
}

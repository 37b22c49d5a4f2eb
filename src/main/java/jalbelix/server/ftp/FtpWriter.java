package jalbelix.server.ftp;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the replies to the control connection; each reply is sent at once.
 */
public class FtpWriter {

	private Writer mOut;

	public FtpWriter(OutputStream out) {
		mOut = new OutputStreamWriter(out);
	}

	/**
	 * Sends a reply, which carries its own line ends.
	 */
	public synchronized void write(String reply) throws IOException {
		mOut.write(reply);
		mOut.flush();
	}
}

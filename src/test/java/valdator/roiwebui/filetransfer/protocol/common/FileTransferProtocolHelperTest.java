package valdator.roiwebui.filetransfer.protocol.common;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class FileTransferProtocolHelperTest {

	@Test
	void aDownloadThatCannotBeWrittenLocallyFailsInsteadOfEndingAsComplete() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/roiwebui/FileTransferServlet", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, 4096);
			exchange.getResponseBody().write(new byte[4096]);
			exchange.close();
		});
		server.start();
		try {
			FileTransferProtocolHelper helper = new FileTransferProtocolHelper(
					"http://localhost:" + server.getAddress().getPort() + "/roiwebui/FileTransferServlet", 0, null, false);
			// e.g. a full disk under ExeManApplet's temporary file
			OutputStream fullDisk = new OutputStream() {
				public void write(int b) throws IOException {
					throw new IOException("No space left on device");
				}
				public void write(byte[] b, int off, int len) throws IOException {
					throw new IOException("No space left on device");
				}
			};
			assertThrows(IOException.class, () -> helper.downloadFile(7, null, fullDisk));
		} finally {
			server.stop(0);
		}
	}
}

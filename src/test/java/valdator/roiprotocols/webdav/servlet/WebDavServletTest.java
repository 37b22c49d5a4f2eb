package valdator.roiprotocols.webdav.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import org.apache.activemq.broker.BrokerService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.server.RoiServer;

/**
 * Needs the database that scripts/database.sh builds and the installers fill (skipped when it cannot
 * be reached): the administrator works in his home folder through the servlet as web.xml sets it up.
 */
public class WebDavServletTest {

	private final HttpClient client = HttpClient.newHttpClient();

	private String base;

	private HttpResponse<String> send(String method, String path, String body, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path))
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
				.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("roi:roi".getBytes()));
		if (headers.length > 0) {
			request.headers(headers);
		}
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * A folder is made and a file with a UTF-8 name holding an ampersand is put in it; a PROPFIND
	 * without a Depth header lists the file under that name, and a GET that is conditional on the
	 * file's own Last-Modified reads it back.
	 */
	@Test
	void aFilePutInANewFolderIsListedAndReadBack() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/roiwebui");
		ServletHolder webdav = new ServletHolder(new WebDavServlet());
		webdav.setInitParameter("ServletFolder", "/roiwebui/webdav");
		webdav.setInitParameter("StartFolder", "/Home/${USERNAME}");
		context.addServlet(webdav, "/webdav/*");
		server.setHandler(context);
		server.start();
		try {
			base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/roiwebui/webdav";
			String folder = "/MyFiles/dav" + System.currentTimeMillis();
			assertEquals(201, send("MKCOL", folder, null).statusCode());
			assertEquals(201, send("PUT", folder + "/x&%C3%A4.txt", "hello").statusCode());

			HttpResponse<String> list = send("PROPFIND", folder, null);
			assertEquals(207, list.statusCode());
			assertTrue(list.body().contains(folder + "/x%26%C3%A4.txt</D:href>"), list.body());

			String lastModified = send("GET", folder + "/x&%C3%A4.txt", null).headers().firstValue("Last-Modified").get();
			HttpResponse<String> get = send("GET", folder + "/x&%C3%A4.txt", null, "If-Unmodified-Since", lastModified);
			assertEquals(200, get.statusCode());
			assertEquals("hello", get.body());

			assertEquals(204, send("DELETE", folder, null).statusCode());
		} finally {
			server.stop();
			broker.stop();
		}
	}
}

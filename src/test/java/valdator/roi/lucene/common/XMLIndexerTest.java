package valdator.roi.lucene.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.RAMDirectory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

import valdator.documentservice.server.DocumentServiceFileServlet;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.webservices.server.NgFSWebServiceTest;
import valdator.roi.server.RoiServer;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

/**
 * Needs the database (skipped when it cannot be reached): a text file is indexed with its text,
 * which the document service of the MetaDb's DEFAULTSERVER (here the server's /dynawebservices on
 * a port of the test's own) gives XMLIndexer, at once, so a word inside the file finds it; an
 * .html file has the first data's format of HTML pages, which is indexed.
 */
class XMLIndexerTest {

	/** The first data's MAIN_SERVER_MANAGEMENT/DEFAULTSERVER/ServerPort. */
	private static final long SERVER_PORT_ENTRY = 17008;

	@Test
	void aTextFileIsIndexedWithItsText() throws Exception {
		Properties settings = RoiServer.loadSettings();
		assumeTrue(AdministratorLoginTest.databaseReachable(settings), "database not reachable: " + settings.getProperty("roi.db.url"));
		// the SOAP router and the file transfer of /dynawebservices, as the start serves them
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new DocumentServiceFileServlet()), "/dynawebservices/wsfiling");
		Server server = NgFSWebServiceTest.startRouter(context);
		String port = String.valueOf(((ServerConnector) server.getConnectors()[0]).getLocalPort());
		String oldPort = setServerPort(settings, port);
		BrokerService broker = AdministratorLoginTest.startContainer(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = AdministratorLoginTest.login(properties.getRoiSystemUser(),
					properties.getRoiSystemPassword());
			GlobalObjectClientBean file = homeFile(sessionController, "notes" + System.currentTimeMillis() + ".txt",
					"Minutes of the meeting: zorblaxquine was agreed.\n");

			RAMDirectory directory = new RAMDirectory();
			IndexWriter writer = new IndexWriter(directory, new StemmingAnalyzer(), true);
			long start = System.currentTimeMillis();
			new XMLIndexer().indexNewDocument(sessionController, file, writer);
			long took = System.currentTimeMillis() - start;
			writer.close();

			IndexSearcher searcher = new IndexSearcher(directory);
			assertEquals(1, searcher.search(new QueryParser("contentonly", new StemmingAnalyzer()).parse("zorblaxquine"), null, 10).totalHits);
			searcher.close();
			assertTrue(took < 20000, "indexing took " + took + " ms");
		} finally {
			broker.stop();
			setServerPort(settings, oldPort);
			server.stop();
		}
	}

	@Test
	void anHtmlFileHasTheIndexedFormatOfHtmlPages() throws Exception {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = AdministratorLoginTest.login(properties.getRoiSystemUser(),
					properties.getRoiSystemPassword());
			GlobalObjectClientBean file = homeFile(sessionController, "page" + System.currentTimeMillis() + ".html", "<html><body><p>A page</p></body></html>");
			FormatObjectClientBean format = ((ContentInterface) file).getFormat();
			assertEquals("text/html", format.getMimeType());
			assertTrue(format.getIsIndexed());
		} finally {
			broker.stop();
		}
	}

	/** A file of the given name and text in the user's home folder, as read back from the server. */
	private static GlobalObjectClientBean homeFile(SessionController sessionController, String name, String text) throws Exception {
		FileObjectSessionFacade create = new FileObjectSessionFacade(sessionController);
		create.setWithTransaction(true);
		create.setDestinationFolder(sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder());
		create.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
		create.setContentStream(new ByteArrayInputStream(text.getBytes()));
		return sessionController.getGlobalObjectById(create.create().getId());
	}

	/**
	 * Sets the document server's port in the MetaDb and answers the one it had.
	 */
	private static String setServerPort(Properties settings, String port) throws Exception {
		Connection connection = DriverManager.getConnection(settings.getProperty("roi.db.url"), settings.getProperty("roi.db.user"),
				settings.getProperty("roi.db.password"));
		try {
			PreparedStatement select = connection.prepareStatement("select STRINGVALUE from METADBPROPERTYENTRYOBJECT where ID=?");
			select.setLong(1, SERVER_PORT_ENTRY);
			ResultSet result = select.executeQuery();
			String old = result.next() ? result.getString(1) : null;
			PreparedStatement update = connection.prepareStatement("update METADBPROPERTYENTRYOBJECT set STRINGVALUE=? where ID=?");
			update.setString(1, port);
			update.setLong(2, SERVER_PORT_ENTRY);
			update.executeUpdate();
			return old;
		} finally {
			connection.close();
		}
	}
}

package valdator.roi.lucene.ejb.common;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.server.RoiServer;

/** Needs the database (skipped when it cannot be reached). */
class IndexDBFileUtilTest {

	@Test
	void twoWritersGetDifferentIds() throws Exception {
		Properties settings = RoiServer.loadSettings();
		assumeTrue(AdministratorLoginTest.databaseReachable(settings));
		Connection first = connect(settings), second = connect(settings);
		try {
			first.setAutoCommit(false);
			IndexDBFileUtil util = new IndexDBFileUtil(first, "roiTextIndex");
			Long id = util.getSequenceId(first);
			FutureTask<Long> other = new FutureTask<>(() -> util.getSequenceId(second));
			new Thread(other).start();
			Thread.sleep(500);
			first.commit();
			assertNotEquals(id, other.get());
		} finally {
			first.close();
			second.close();
		}
	}

	private static Connection connect(Properties settings) throws Exception {
		return DriverManager.getConnection(settings.getProperty("roi.db.url"), settings.getProperty("roi.db.user"),
				settings.getProperty("roi.db.password"));
	}
}

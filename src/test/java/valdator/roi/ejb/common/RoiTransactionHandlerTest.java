package valdator.roi.ejb.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import container.naming.MemoryContextFactory;
import valdator.roi.server.RoiServer;

/**
 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
 * reached): what is written through the DataSource between begin and abort is undone, between
 * begin and end it stays. The row is an index lock row of a directory of its own.
 */
public class RoiTransactionHandlerTest {

	private static final String DIRECTORY = "RoiTransactionHandlerTest";

	private Properties settings;

	@BeforeEach
	public void bindResources() throws Exception {
		settings = RoiServer.loadSettings();
		assumeTrue(lockRows() >= 0, "database not reachable: " + settings.getProperty("roi.db.url"));
		RoiServer.bindResources(MemoryContextFactory.getRoot(), settings);
		// homes looked up before (by other tests in this JVM) are looked up anew
		EJBHomeHolder.ejbHomeHolder = null;
	}

	@AfterEach
	public void removeLockRows() throws Exception {
		if (lockRows() > 0) {
			Connection connection = openConnection();
			try {
				PreparedStatement pstmt = connection.prepareStatement("delete from INDEX_DOCUMENT_T where DIRECTORY_NAME=?");
				pstmt.setString(1, DIRECTORY);
				pstmt.executeUpdate();
			} finally {
				connection.close();
			}
		}
	}

	@Test
	public void abortUndoesTheWork() throws Exception {
		RoiTransactionHandler rth = new RoiTransactionHandler();
		rth.begin();
		writeLockRow();
		rth.abort();
		assertEquals(0, lockRows());
	}

	@Test
	public void endKeepsTheWork() throws Exception {
		RoiTransactionHandler rth = new RoiTransactionHandler();
		rth.begin();
		writeLockRow();
		assertEquals(0, lockRows());
		rth.end();
		assertEquals(1, lockRows());
	}

	@Test
	public void abortAfterEndLeavesTheNextTransaction() throws Exception {
		RoiTransactionHandler first = new RoiTransactionHandler();
		first.begin();
		first.end();
		RoiTransactionHandler second = new RoiTransactionHandler();
		second.begin();
		writeLockRow();
		first.abort();
		second.end();
		assertEquals(1, lockRows());
	}

	/**
	 * Writes as the code does: a connection of the DataSource, closed after use.
	 */
	private void writeLockRow() throws Exception {
		ConnectionUtils cu = new ConnectionUtils();
		Connection conn = cu.getConnection();
		PreparedStatement pstmt = conn.prepareStatement("insert into INDEX_DOCUMENT_T set NAME=?, DIRECTORY_NAME=?");
		pstmt.setString(1, "RoiLockFile");
		pstmt.setString(2, DIRECTORY);
		pstmt.executeUpdate();
		pstmt.close();
		cu.closeConnection();
	}

	/**
	 * The test's lock rows as another connection sees them; -1 when the database is not reachable.
	 */
	private int lockRows() {
		try {
			Connection connection = openConnection();
			try {
				PreparedStatement pstmt = connection
						.prepareStatement("select count(*) from INDEX_DOCUMENT_T where DIRECTORY_NAME=?");
				pstmt.setString(1, DIRECTORY);
				ResultSet rs = pstmt.executeQuery();
				rs.next();
				return rs.getInt(1);
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			return -1;
		}
	}

	private Connection openConnection() throws Exception {
		return DriverManager.getConnection(settings.getProperty("roi.db.url"), settings.getProperty("roi.db.user"),
				settings.getProperty("roi.db.password"));
	}
}

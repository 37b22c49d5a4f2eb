/*
 * Exercises cycle detection in the folder hierarchy, both through the client beans and directly on
 * the database through CycleUtils. makeACycle and test try to add a folder into its own subtree or
 * into itself, and report the RoiException that results. rebuildCycleChecker and testMakeCycle
 * hand CycleUtils a JDBC connection from getConnection. In testMakeCycle, autocommit is switched
 * off and the work is rolled back, so nothing it does is kept. main connects with the system
 * credentials and runs only testMakeCycle.
 */
package valdator.roi.ejb.clients;

import valdator.roi.common.utils.CycleUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;

import java.sql.Connection;
import java.sql.DriverManager;

public class TestCycle {

	private SessionController sessionController = null;

	public TestCycle(SessionController sessionController) {
		this.sessionController = sessionController;
	}

	public void rebuildCycleChecker() {
		try {
			CycleUtils cyu = new CycleUtils(this.sessionController);
			// CycleUtils gets both the session and a separate JDBC connection from getConnection.
			cyu.rebuildCycleChecker(getConnection());
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * a2 is the parent of b2 in these paths, so adding a2 into b2 would close a loop.
	 */
	private void makeACycle() {
		try {
			FolderObjectClientBean focb_1 = (FolderObjectClientBean) this.sessionController
					.findGlobalObjectByPath("/Home/roi/MyFiles/a2/b2");
			FolderObjectClientBean focb_2 = (FolderObjectClientBean) this.sessionController
					.findGlobalObjectByPath("/Home/roi/MyFiles/a2");
			try {
				focb_1.addItem(focb_2);
			} catch (RoiException re) {
				// The cycle case is recognised by its error key. Both branches rethrow, so the
				// outer catch prints the stack trace either way.
				if (re.getErrorKey().equals("valdator.roi.remote.exception.WeHasACycle")) {
					System.err.println("Cycle vorhanden");
				} else {
					System.err.println("Error : " + re.getErrorKey() + ", Message = " + re.getMessage() + ", original = "
							+ re.getNestedException().getMessage());
				}
				throw re;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Adds a folder into itself inside a transaction, and the finally block aborts it so no change
	 * is committed. The empty catch also absorbs the failure when rth was never assigned.
	 */
	private void test() {
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			FolderObjectClientBean focb_1 = (FolderObjectClientBean) this.sessionController
					.findGlobalObjectByPath("/Home/test.user");
			FolderObjectClientBean focb_2 = (FolderObjectClientBean) this.sessionController
					.findGlobalObjectByPath("/Home/test.user");
			focb_1.addItem(focb_2);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			try {
				rth.abort();
			} catch (Exception e) {
			}
		}
	}

	private void testMakeCycle() {
		try {
			// Both lookups use the same path, so leftObject and rightObject are the same id, the
			// simplest case of a cycle.
			FolderObjectClientBean focb_3 = (FolderObjectClientBean) this.sessionController
					.findGlobalObjectByPath("/valdator/roi");
			FolderObjectClientBean focb_4 = (FolderObjectClientBean) this.sessionController
					.findGlobalObjectByPath("/valdator/roi");
			CycleUtils cyu = new CycleUtils(this.sessionController);
			Connection conn = getConnection();
			long leftObject = focb_3.getId();
			long rightObject = focb_4.getId();
			// Autocommit is disabled so the rollback below can undo whatever getLevel and
			// checkCycle write.
			conn.setAutoCommit(false);
			int level = cyu.getLevel(conn, leftObject, rightObject);
			// The argument order is level, then right, then left twice; left is the object being
			// added to.
			cyu.checkCycle(conn, level, rightObject, leftObject, leftObject);
			conn.rollback();
			conn.close();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Loads the MySQL driver by name and reads the user and password from the system properties
	 * roi.db.user and roi.db.password. Because the catch is empty, it returns null when loading or
	 * connecting fails.
	 */
	public Connection getConnection() throws Exception {
		Connection conn = null;
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			String dbserver = "10.0.0.82";
			String dbname = "roi";
			String user = System.getProperty("roi.db.user");
			String password = System.getProperty("roi.db.password");
			String cs = "jdbc:mysql://" + dbserver + "/" + dbname;

			conn = DriverManager.getConnection(cs, user, password);

		} catch (Exception e) {
		}
		return conn;
	}

	public static void main(String[] args) {
		System.err.println("Hallo");
		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestCycle");
			SessionController sessionController = SessionController.connect(credential);
			TestCycle tc = new TestCycle(sessionController);

			tc.testMakeCycle();

		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		System.err.println("Ende Programm");
	}
}

/*
 * Looks up the RoiMySql JNDI data source through EJBHomeHolder and opens connections from it. Each
 * getConnection call overwrites conn, so closeConnection closes only the most recently opened
 * connection. A NamingException is rethrown as an SQLException.
 */
package valdator.roi.ejb.common;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.sql.DataSource;

public class ConnectionUtils {

	private Connection conn = null;

	public ConnectionUtils(SessionController sessionController) {
	}

	public ConnectionUtils() {
	}

	public Connection getConnection() throws SQLException {
		DataSource ds = getDataSource();
		conn = ds.getConnection();
		return conn;
	}

	public void closeConnection() throws Exception {
		if (conn != null) {
			conn.close();

		}
	}

	public DataSource getDataSource() throws SQLException {
		try {
			return (DataSource) EJBHomeHolder.getHome("java:comp/env/jdbc/RoiMySql");
		} catch (NamingException e) {
			throw new SQLException("DBRef does not exists");
		}
	}
}

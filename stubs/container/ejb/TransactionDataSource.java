package container.ejb;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Stands in for the application server's DataSource, the one beans reach through their resource
 * references: while the thread has a transaction (LocalUserTransaction), every getConnection()
 * gives the transaction's one connection, whose close() leaves it open for the rest of the
 * transaction; its commit or rollback ends and closes it. Outside a transaction it gives the
 * database's own connections (autocommit on).
 */
public class TransactionDataSource implements DataSource {

	private final DataSource target;

	public TransactionDataSource(DataSource target) {
		this.target = target;
	}

	public Connection getConnection() throws SQLException {
		final Connection connection = LocalUserTransaction.getInstance().getConnection(target);
		if (connection == null) {
			return target.getConnection();
		}
		return (Connection) Proxy.newProxyInstance(TransactionDataSource.class.getClassLoader(),
				new Class[] { Connection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("close")) {
							return null;
						}
						try {
							return method.invoke(connection, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	public Connection getConnection(String user, String password) throws SQLException {
		return target.getConnection(user, password);
	}

	public PrintWriter getLogWriter() throws SQLException {
		return target.getLogWriter();
	}

	public void setLogWriter(PrintWriter out) throws SQLException {
		target.setLogWriter(out);
	}

	public void setLoginTimeout(int seconds) throws SQLException {
		target.setLoginTimeout(seconds);
	}

	public int getLoginTimeout() throws SQLException {
		return target.getLoginTimeout();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return target.getParentLogger();
	}

	public Object unwrap(Class iface) throws SQLException {
		return target.unwrap(iface);
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		return target.isWrapperFor(iface);
	}
}

package container.ejb;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.sql.DataSource;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Stands in for the application server's UserTransaction: it keeps each thread's transaction
 * (begin, commit, rollback, rollback-only). While one is active, a TransactionDataSource hands the
 * thread one connection per database (autocommit off), which commit or rollback ends and closes;
 * a Synchronization registered for the transaction (a JMS session) is told the outcome after
 * that. The entities called in a transaction that is rolled back are discarded (BeanObject).
 */
public class LocalUserTransaction implements UserTransaction {

	private static final LocalUserTransaction instance = new LocalUserTransaction();

	private final ThreadLocal transaction = new ThreadLocal();

	/**
	 * One thread's transaction: its status, its connections by DataSource, its synchronizations.
	 */
	private static class Transaction {
		int status = Status.STATUS_ACTIVE;
		Hashtable connections = new Hashtable();
		Vector synchronizations = new Vector();
		Vector entities = new Vector();
	}

	public static LocalUserTransaction getInstance() {
		return instance;
	}

	public void begin() throws NotSupportedException, SystemException {
		if (getStatus() != Status.STATUS_NO_TRANSACTION) {
			throw new NotSupportedException("a transaction is already active on this thread");
		}
		transaction.set(new Transaction());
	}

	public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
			SecurityException, IllegalStateException, SystemException {
		Transaction current = end();
		SQLException failure = null;
		boolean committed = current.status != Status.STATUS_MARKED_ROLLBACK;
		for (Enumeration e = current.connections.elements(); e.hasMoreElements();) {
			Connection connection = (Connection) e.nextElement();
			try {
				if (committed) {
					connection.commit();
				} else {
					connection.rollback();
				}
			} catch (SQLException x) {
				// the connections that follow are rolled back
				failure = x;
				committed = false;
			}
		}
		complete(current, committed);
		if (!committed) {
			RollbackException rollback = new RollbackException(failure == null
					? "the transaction was marked for rollback" : "the commit failed: " + failure.getMessage());
			rollback.initCause(failure);
			throw rollback;
		}
	}

	public void rollback() throws IllegalStateException, SecurityException, SystemException {
		Transaction current = end();
		SQLException failure = null;
		for (Enumeration e = current.connections.elements(); e.hasMoreElements();) {
			try {
				((Connection) e.nextElement()).rollback();
			} catch (SQLException x) {
				failure = x;
			}
		}
		complete(current, false);
		if (failure != null) {
			SystemException system = new SystemException("the rollback failed: " + failure.getMessage());
			system.initCause(failure);
			throw system;
		}
	}

	public void setRollbackOnly() throws IllegalStateException, SystemException {
		if (getStatus() == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		((Transaction) transaction.get()).status = Status.STATUS_MARKED_ROLLBACK;
	}

	public int getStatus() {
		Transaction current = (Transaction) transaction.get();
		return current == null ? Status.STATUS_NO_TRANSACTION : current.status;
	}

	public void setTransactionTimeout(int seconds) {
	}

	/**
	 * The thread's connection to the database in its transaction, opened with autocommit off on
	 * first use; null when the thread has no transaction.
	 */
	Connection getConnection(DataSource dataSource) throws SQLException {
		Transaction current = (Transaction) transaction.get();
		if (current == null) {
			return null;
		}
		Connection connection = (Connection) current.connections.get(dataSource);
		if (connection == null) {
			connection = dataSource.getConnection();
			connection.setAutoCommit(false);
			current.connections.put(dataSource, connection);
		}
		return connection;
	}

	/**
	 * Has the synchronization told the outcome once the thread's transaction has ended.
	 */
	public void registerSynchronization(Synchronization synchronization) {
		if (getStatus() == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		((Transaction) transaction.get()).synchronizations.addElement(synchronization);
	}

	/**
	 * Notes an entity called in the thread's transaction, if it has one.
	 */
	void enlist(BeanObject entity) {
		Transaction current = (Transaction) transaction.get();
		if (current != null && !current.entities.contains(entity)) {
			current.entities.addElement(entity);
		}
	}

	/**
	 * Takes the thread's transaction (or none) off the thread while a call runs in a transaction
	 * of its own; resume puts it back.
	 */
	Object suspend() {
		Object current = transaction.get();
		transaction.remove();
		return current;
	}

	void resume(Object suspended) {
		transaction.set(suspended);
	}

	/**
	 * Takes the thread's transaction off the thread.
	 */
	private Transaction end() {
		Transaction current = (Transaction) transaction.get();
		if (current == null) {
			throw new IllegalStateException("no transaction on this thread");
		}
		transaction.remove();
		return current;
	}

	/**
	 * Closes the transaction's connections, discards its entities if it was rolled back and tells
 * its synchronizations the outcome.
	 */
	private void complete(Transaction current, boolean committed) {
		for (Enumeration e = current.connections.elements(); e.hasMoreElements();) {
			try {
				((Connection) e.nextElement()).close();
			} catch (SQLException x) {
			}
		}
		for (int i = 0; !committed && i < current.entities.size(); i++) {
			((BeanObject) current.entities.elementAt(i)).discard();
		}
		for (int i = 0; i < current.synchronizations.size(); i++) {
			((Synchronization) current.synchronizations.elementAt(i))
					.afterCompletion(committed ? Status.STATUS_COMMITTED : Status.STATUS_ROLLEDBACK);
		}
	}
}

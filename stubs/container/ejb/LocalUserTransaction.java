package container.ejb;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Stands in for the application server's UserTransaction: it keeps each thread's transaction
 * state (begin, commit, rollback, rollback-only) as the code asks for it. There is no transaction
 * manager behind it: the database connections commit each statement themselves.
 */
public class LocalUserTransaction implements UserTransaction {

	private static final LocalUserTransaction instance = new LocalUserTransaction();

	private final ThreadLocal status = new ThreadLocal();

	public static LocalUserTransaction getInstance() {
		return instance;
	}

	public void begin() throws NotSupportedException, SystemException {
		if (getStatus() != Status.STATUS_NO_TRANSACTION) {
			throw new NotSupportedException("a transaction is already active on this thread");
		}
		status.set(Integer.valueOf(Status.STATUS_ACTIVE));
	}

	public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
			SecurityException, IllegalStateException, SystemException {
		int current = getStatus();
		if (current == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		status.remove();
		if (current == Status.STATUS_MARKED_ROLLBACK) {
			throw new RollbackException("the transaction was marked for rollback");
		}
	}

	public void rollback() throws IllegalStateException, SecurityException, SystemException {
		if (getStatus() == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		status.remove();
	}

	public void setRollbackOnly() throws IllegalStateException, SystemException {
		if (getStatus() == Status.STATUS_NO_TRANSACTION) {
			throw new IllegalStateException("no transaction on this thread");
		}
		status.set(Integer.valueOf(Status.STATUS_MARKED_ROLLBACK));
	}

	public int getStatus() {
		Integer current = (Integer) status.get();
		return current == null ? Status.STATUS_NO_TRANSACTION : current.intValue();
	}

	public void setTransactionTimeout(int seconds) {
	}
}

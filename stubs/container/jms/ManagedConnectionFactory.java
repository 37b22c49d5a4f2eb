package container.jms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.transaction.Status;
import javax.transaction.Synchronization;

import container.ejb.LocalUserTransaction;

/**
 * Stands in for the application server's managed JMS connection factory, the one beans reach
 * through their resource references: a session asked for as transacted while the thread has a
 * transaction (LocalUserTransaction) joins it: its messages go out when the transaction commits
 * and are dropped when it rolls back; closing the session or its connection waits for that end.
 * Any other session sends each message at once (not transacted, acknowledged automatically).
 */
public class ManagedConnectionFactory implements InvocationHandler {

	private final Object target;

	/**
	 * A connection's sessions that wait for their transaction to end, and whether the code has
	 * closed the connection meanwhile.
	 */
	private int sessions = 0;

	private boolean closed = false;

	private ManagedConnectionFactory(Object target) {
		this.target = target;
	}

	/**
	 * The managed form of a factory that is a TopicConnectionFactory and a QueueConnectionFactory.
	 */
	public static Object wrap(Object factory) {
		return Proxy.newProxyInstance(ManagedConnectionFactory.class.getClassLoader(),
				new Class[] { TopicConnectionFactory.class, QueueConnectionFactory.class },
				new ManagedConnectionFactory(factory));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		boolean joins = false;
		if (name.startsWith("create") && name.endsWith("Session") && args != null && args.length == 2) {
			joins = Boolean.TRUE.equals(args[0])
					&& LocalUserTransaction.getInstance().getStatus() != Status.STATUS_NO_TRANSACTION;
			args = joins ? new Object[] { Boolean.TRUE, Integer.valueOf(Session.SESSION_TRANSACTED) }
					: new Object[] { Boolean.FALSE, Integer.valueOf(Session.AUTO_ACKNOWLEDGE) };
		}
		if (name.equals("close") && target instanceof Connection) {
			synchronized (this) {
				closed = true;
				if (sessions > 0) {
					return null;
				}
			}
		}
		Object result;
		try {
			result = method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		if (joins) {
			return joinTransaction((Session) result);
		}
		if (result instanceof Connection) {
			return Proxy.newProxyInstance(ManagedConnectionFactory.class.getClassLoader(),
					new Class[] { TopicConnection.class, QueueConnection.class },
					new ManagedConnectionFactory(result));
		}
		return result;
	}

	/**
	 * Has the session commit or roll back with the thread's transaction, then closes it (and the
	 * connection, if the code has closed that); until then the code's close() does nothing.
	 */
	private Object joinTransaction(final Session session) {
		synchronized (this) {
			sessions++;
		}
		LocalUserTransaction.getInstance().registerSynchronization(new Synchronization() {
			public void beforeCompletion() {
			}

			public void afterCompletion(int status) {
				try {
					if (status == Status.STATUS_COMMITTED) {
						session.commit();
					} else {
						session.rollback();
					}
					session.close();
				} catch (JMSException e) {
					e.printStackTrace(System.err);
				}
				synchronized (ManagedConnectionFactory.this) {
					sessions--;
					if (sessions > 0 || !closed) {
						return;
					}
				}
				try {
					((Connection) target).close();
				} catch (JMSException e) {
					e.printStackTrace(System.err);
				}
			}
		});
		return Proxy.newProxyInstance(ManagedConnectionFactory.class.getClassLoader(),
				new Class[] { TopicSession.class, QueueSession.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("close")) {
							return null;
						}
						try {
							return method.invoke(session, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}
}

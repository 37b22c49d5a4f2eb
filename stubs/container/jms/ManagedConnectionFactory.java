package container.jms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.Connection;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

/**
 * Stands in for the application server's managed JMS connection factory, the one beans reach
 * through their resource references: a session it opens belongs to the container's transaction,
 * so the arguments of createSession are not used. There is no transaction manager here: such a
 * session sends each message at once (not transacted, acknowledged automatically).
 */
public class ManagedConnectionFactory implements InvocationHandler {

	private final Object target;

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
		if (name.startsWith("create") && name.endsWith("Session") && args != null && args.length == 2) {
			args = new Object[] { Boolean.FALSE, Integer.valueOf(Session.AUTO_ACKNOWLEDGE) };
		}
		Object result;
		try {
			result = method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		if (result instanceof Connection) {
			return Proxy.newProxyInstance(ManagedConnectionFactory.class.getClassLoader(),
					new Class[] { TopicConnection.class, QueueConnection.class },
					new ManagedConnectionFactory(result));
		}
		return result;
	}
}

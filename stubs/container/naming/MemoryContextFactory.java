package container.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stands in for the naming service of the application server: every InitialContext of this JVM
 * sees the same bindings (ejb homes, data source, JMS factory and destinations), which the start
 * binds. Named by jndi.properties (java.naming.factory.initial).
 */
public class MemoryContextFactory implements InitialContextFactory {

	private static final MemoryContext root = new MemoryContext(new Hashtable());

	public Context getInitialContext(Hashtable environment) throws NamingException {
		return root;
	}

	/**
	 * The shared context, for the start to bind into.
	 */
	public static MemoryContext getRoot() {
		return root;
	}
}

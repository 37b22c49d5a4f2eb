package container.naming;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.ObjectFactory;

/**
 * Stands in for the application server's naming context: a flat table of names (such as
 * "ejb/SystemSession", "java:comp/env/jdbc/RoiMySql", "java:/ConnectionFactory") held in memory.
 * A name that is not bound itself but lies under a bound ObjectFactory ("topic/x" under "topic")
 * is handed to that factory with the rest of the name ("x").
 */
public class MemoryContext implements Context {

	private final Hashtable bindings = new Hashtable();

	private final Hashtable environment;

	public MemoryContext(Hashtable environment) {
		this.environment = environment;
	}

	public Object lookup(String name) throws NamingException {
		Object bound = bindings.get(name);
		if (bound != null) {
			return bound;
		}
		for (int slash = name.lastIndexOf('/'); slash > 0; slash = name.lastIndexOf('/', slash - 1)) {
			Object prefix = bindings.get(name.substring(0, slash));
			if (prefix instanceof ObjectFactory) {
				try {
					return ((ObjectFactory) prefix).getObjectInstance(name.substring(slash + 1), null, this, environment);
				} catch (Exception e) {
					NamingException ne = new NamingException("cannot create " + name);
					ne.setRootCause(e);
					throw ne;
				}
			}
		}
		throw new NameNotFoundException(name + " not bound");
	}

	public Object lookup(Name name) throws NamingException {
		return lookup(name.toString());
	}

	public void bind(String name, Object obj) throws NamingException {
		if (bindings.containsKey(name)) {
			throw new NameAlreadyBoundException(name);
		}
		bindings.put(name, obj);
	}

	public void bind(Name name, Object obj) throws NamingException {
		bind(name.toString(), obj);
	}

	public void rebind(String name, Object obj) throws NamingException {
		bindings.put(name, obj);
	}

	public void rebind(Name name, Object obj) throws NamingException {
		rebind(name.toString(), obj);
	}

	public void unbind(String name) throws NamingException {
		bindings.remove(name);
	}

	public void unbind(Name name) throws NamingException {
		unbind(name.toString());
	}

	public void rename(String oldName, String newName) throws NamingException {
		bind(newName, lookup(oldName));
		unbind(oldName);
	}

	public void rename(Name oldName, Name newName) throws NamingException {
		rename(oldName.toString(), newName.toString());
	}

	public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
		throw new OperationNotSupportedException("list");
	}

	public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
		return list(name.toString());
	}

	public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
		throw new OperationNotSupportedException("listBindings");
	}

	public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
		return listBindings(name.toString());
	}

	public void destroySubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException("destroySubcontext");
	}

	public void destroySubcontext(Name name) throws NamingException {
		destroySubcontext(name.toString());
	}

	public Context createSubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException("createSubcontext");
	}

	public Context createSubcontext(Name name) throws NamingException {
		return createSubcontext(name.toString());
	}

	public Object lookupLink(String name) throws NamingException {
		return lookup(name);
	}

	public Object lookupLink(Name name) throws NamingException {
		return lookup(name.toString());
	}

	public NameParser getNameParser(String name) throws NamingException {
		return new NameParser() {
			public Name parse(String n) throws NamingException {
				return new CompositeName(n);
			}
		};
	}

	public NameParser getNameParser(Name name) throws NamingException {
		return getNameParser(name.toString());
	}

	public Name composeName(Name name, Name prefix) throws NamingException {
		return ((Name) prefix.clone()).addAll(name);
	}

	public String composeName(String name, String prefix) throws NamingException {
		return prefix.length() == 0 ? name : prefix + "/" + name;
	}

	public Object addToEnvironment(String propName, Object propVal) throws NamingException {
		return environment.put(propName, propVal);
	}

	public Object removeFromEnvironment(String propName) throws NamingException {
		return environment.remove(propName);
	}

	public Hashtable<?, ?> getEnvironment() throws NamingException {
		return (Hashtable) environment.clone();
	}

	public void close() throws NamingException {
	}

	public String getNameInNamespace() throws NamingException {
		return "";
	}
}

/*
 * Lazily created process-wide holder that caches JNDI lookups by name in a Hashtable and keeps one
 * InitialContext built from the "jndi" resource bundle. The static getHome and getInitialContext
 * create the holder on first use and delegate to it. A lookup first checks the cache without
 * locking and enters the synchronized storeEJBHome only on a miss. That method checks again,
 * builds the context if needed, looks the name up and stores the result. Later calls for the same
 * name return the cached object without contacting JNDI.
 */
package valdator.roi.ejb.common;

import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class EJBHomeHolder {

	private Hashtable homeCache = new Hashtable();

	private InitialContext initialContext = null;
	
	public static EJBHomeHolder ejbHomeHolder = null;

	public static Object getHome(String jndiName) throws NamingException {
		if (ejbHomeHolder == null) {
			ejbHomeHolder = new EJBHomeHolder();
		}
		return ejbHomeHolder.getCachedHome(jndiName);
	}
	
	public static InitialContext getInitialContext() {
		if (ejbHomeHolder == null) {
			ejbHomeHolder = new EJBHomeHolder();
		}
		return ejbHomeHolder.getCachedInitialContext();
	}
	
	public InitialContext getCachedInitialContext() {
		if (initialContext == null) {
			initialContext = initInitialContext();
		}
		return initialContext;
	}
	
	private Object getCachedHome(String jndiName) throws NamingException {
		// Fast path without the lock; Hashtable's own per-call synchronization keeps each get
		// consistent.
		if (homeCache.containsKey(jndiName)) {
			return homeCache.get(jndiName);
		}
		else {
			return storeEJBHome(jndiName);
		}
	}

	private synchronized Object storeEJBHome(String jndiName) throws NamingException {
		// Checked again under the lock because another thread may have stored the same name since
		// the unlocked check.
		if (homeCache.containsKey(jndiName)) {
			return homeCache.get(jndiName);
		}		
		else {
			if (initialContext == null) {
				initialContext = initInitialContext(); 
			}
			// initInitialContext returns null when neither the configured nor the default context
			// can be created.
			if (initialContext == null) {
				throw new NamingException("Initial context could not be created");
			}
			Object ejbHome = initialContext.lookup(jndiName);
			homeCache.put(jndiName, ejbHome);
			return ejbHome;
		}		
	}
	
	private InitialContext initInitialContext() {
		try {
			ResourceBundle prb = PropertyResourceBundle.getBundle("jndi");
			Hashtable env = null;			
			try {
				env = new Hashtable();
				// ResourceBundle.getString throws MissingResourceException for an absent key
				// rather than returning null, so a missing key drops to the catch below.
				String providerUrl = prb.getString("java.naming.provider.url");
				System.err.println(providerUrl);
				if (providerUrl != null) {
					env.put("java.naming.provider.url", providerUrl);
				}
				String initial = prb.getString("java.naming.factory.initial");
				System.err.println(initial);
				if (initial != null) {
					env.put("java.naming.factory.initial", initial);
				}
				String pkgs = prb.getString("java.naming.factory.url.pkgs");
				System.err.println(pkgs);
				if (pkgs != null) {
					env.put("java.naming.factory.url.pkgs", pkgs);
				}
				return new InitialContext(env);
			}
			catch (Exception exc) {
				// fall back to the default context
				return new InitialContext();
			}			
		}
		catch (Exception exc) {}
		// Reached only if the bundle cannot be loaded or the default context also fails.
		return null;
	}

}

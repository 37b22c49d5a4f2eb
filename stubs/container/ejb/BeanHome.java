package container.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EntityBean;
import javax.ejb.SessionBean;

/**
 * Stands in for the application server's home of one bean: the object bound under the bean's
 * JNDI name, a proxy over its home interface. create... makes a bean instance, hands it its
 * context and calls the matching ejbCreate... (entity beans: ejbPostCreate... as well);
 * find... (entity beans) runs the matching ejbFind... and gives a remote object per primary key
 * found. Entity instances stay in memory per primary key, up to MAX_ENTITIES, the least used
 * passivated first.
 */
public class BeanHome implements InvocationHandler {

	private static final int MAX_ENTITIES = 5000;

	private final String jndiName;

	private final Class beanClass;

	private final Class homeInterface;

	private final boolean entity;

	private final boolean requiresNew;

	private final EJBHome home;

	private final Map entities = Collections.synchronizedMap(new LinkedHashMap(64, 0.75f, true) {
		protected boolean removeEldestEntry(Map.Entry eldest) {
			if (size() <= MAX_ENTITIES) {
				return false;
			}
			try {
				((BeanObject) eldest.getValue()).passivate();
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
			return true;
		}
	});

	public BeanHome(String jndiName, Class beanClass, Class homeInterface, boolean requiresNew) {
		this.jndiName = jndiName;
		this.beanClass = beanClass;
		this.homeInterface = homeInterface;
		this.entity = EntityBean.class.isAssignableFrom(beanClass);
		this.requiresNew = requiresNew;
		this.home = (EJBHome) Proxy.newProxyInstance(homeInterface.getClassLoader(), new Class[] { homeInterface }, this);
	}

	public EJBHome getHome() {
		return home;
	}

	/**
	 * Whether each call of the bean runs in a transaction of its own.
	 */
	boolean isRequiresNew() {
		return requiresNew;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) {
				return Boolean.valueOf(proxy == args[0]);
			}
			if (name.equals("hashCode")) {
				return Integer.valueOf(System.identityHashCode(proxy));
			}
			return "home " + jndiName;
		}
		try {
			if (name.startsWith("create")) {
				return create(method, args);
			}
			if (name.startsWith("find") && entity) {
				return find(method, args);
			}
			if (name.equals("remove") && entity && !(args[0] instanceof javax.ejb.Handle)) {
				objectFor(args[0], null, null).invoke(null, EJB_OBJECT_REMOVE, null);
				return null;
			}
		} catch (InvocationTargetException e) {
			throw BeanObject.remoteFault(method, e.getCause());
		}
		throw new RemoteException(name + " is not supported by the home of " + jndiName);
	}

	private static final Method EJB_OBJECT_REMOVE;
	static {
		try {
			EJB_OBJECT_REMOVE = javax.ejb.EJBObject.class.getMethod("remove", new Class[0]);
		} catch (NoSuchMethodException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private Object create(Method method, Object[] args) throws Exception {
		Object bean = beanClass.newInstance();
		BeanContext context = new BeanContext(home);
		String ejbName = "ejbC" + method.getName().substring(1);
		if (entity) {
			((EntityBean) bean).setEntityContext(context);
			Object primaryKey = callBean(bean, ejbName, method, args);
			context.setPrimaryKey(primaryKey);
			BeanObject object = new BeanObject(this, bean, context, primaryKey, method.getReturnType(), true);
			callBean(bean, "ejbPostC" + method.getName().substring(1), method, args);
			entities.put(primaryKey, object);
			return object.getProxy();
		}
		((SessionBean) bean).setSessionContext(context);
		BeanObject object = new BeanObject(this, bean, context, null, method.getReturnType(), true);
		callBean(bean, ejbName, method, args);
		return object.getProxy();
	}

	private Object find(Method method, Object[] args) throws Exception {
		Object bean = beanClass.newInstance();
		BeanContext context = new BeanContext(home);
		((EntityBean) bean).setEntityContext(context);
		Object found = callBean(bean, "ejbF" + method.getName().substring(1), method, args);
		Class returnType = method.getReturnType();
		if (found instanceof Collection || found instanceof Enumeration) {
			Iterator keys = found instanceof Collection ? ((Collection) found).iterator()
					: Collections.list((Enumeration) found).iterator();
			Collection objects = new ArrayList();
			while (keys.hasNext()) {
				objects.add(objectFor(keys.next(), null, null).getProxy());
			}
			return Enumeration.class.isAssignableFrom(returnType) ? Collections.enumeration(objects) : objects;
		}
		return objectFor(found, bean, context).getProxy();
	}

	/**
	 * The entity object of a primary key: the one in memory, else an instance (the one the finder
	 * ran on, if given) activated for the key, loaded before its first business call.
	 */
	private BeanObject objectFor(Object primaryKey, Object finderBean, BeanContext finderContext) throws Exception {
		synchronized (entities) {
			BeanObject object = (BeanObject) entities.get(primaryKey);
			if (object != null) {
				return object;
			}
			Object bean = finderBean;
			BeanContext context = finderContext;
			if (bean == null) {
				bean = beanClass.newInstance();
				context = new BeanContext(home);
				((EntityBean) bean).setEntityContext(context);
			}
			context.setPrimaryKey(primaryKey);
			object = new BeanObject(this, bean, context, primaryKey, remoteInterface(), false);
			((EntityBean) bean).ejbActivate();
			entities.put(primaryKey, object);
			return object;
		}
	}

	/**
	 * The remote interface: what the home's create and find methods give.
	 */
	private Class remoteInterface() {
		Method[] methods = homeInterface.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (javax.ejb.EJBObject.class.isAssignableFrom(methods[i].getReturnType())) {
				return methods[i].getReturnType();
			}
		}
		throw new IllegalStateException("no remote interface in " + homeInterface.getName());
	}

	void removed(Object primaryKey) {
		entities.remove(primaryKey);
	}

	String getJndiName() {
		return jndiName;
	}

	/**
	 * Calls the bean's method of the given name that takes the parameters of the home's method.
	 */
	static Object callBean(Object bean, String name, Method method, Object[] args) throws Exception {
		Method beanMethod = bean.getClass().getMethod(name, method.getParameterTypes());
		return beanMethod.invoke(bean, args);
	}
}

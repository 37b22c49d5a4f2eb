package container.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.EntityBean;
import javax.ejb.Handle;
import javax.ejb.SessionBean;
import javax.transaction.Status;

/**
 * Stands in for the application server's remote object of one bean instance: a proxy over the
 * bean's remote interface that hands each call on to the bean's method of the same name and
 * parameters. An entity bean is loaded (ejbLoad) before its first call after activation and
 * stored (ejbStore) after each call; one call at a time reaches an instance. A bean deployed
 * as RequiresNew has each call run in a transaction of its own, the caller's set aside meanwhile,
 * and is loaded anew for each call, so that it goes on from what another program on the same
 * database (a tool or installer beside the server) has stored since (the ROI_SEQUENCE counter).
 * An entity called in a transaction that is rolled back gets a new instance before its next
 * call, so that what the rolled back calls left in memory is not served on.
 */
public class BeanObject implements InvocationHandler {

	private final BeanHome home;

	private Object bean;

	private final BeanContext context;

	private volatile boolean discarded;

	private final Object primaryKey;

	private final EJBObject proxy;

	private boolean loaded;

	BeanObject(BeanHome home, Object bean, BeanContext context, Object primaryKey, Class remoteInterface, boolean loaded) {
		this.home = home;
		this.bean = bean;
		this.context = context;
		this.primaryKey = primaryKey;
		this.loaded = loaded;
		this.proxy = (EJBObject) Proxy.newProxyInstance(remoteInterface.getClassLoader(), new Class[] { remoteInterface }, this);
		context.setEJBObject(proxy);
	}

	EJBObject getProxy() {
		return proxy;
	}

	public Object invoke(Object p, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		int count = args == null ? 0 : args.length;
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) {
				return Boolean.valueOf(proxy == args[0]);
			}
			if (name.equals("hashCode")) {
				return Integer.valueOf(System.identityHashCode(proxy));
			}
			return home.getJndiName() + (primaryKey == null ? "" : " " + primaryKey);
		}
		if (method.getDeclaringClass() == EJBObject.class) {
			if (name.equals("getEJBHome")) {
				return home.getHome();
			}
			if (name.equals("getPrimaryKey")) {
				return primaryKey;
			}
			if (name.equals("getHandle")) {
				return new ObjectHandle(proxy);
			}
			if (name.equals("isIdentical")) {
				return Boolean.valueOf(proxy == args[0]);
			}
			if (name.equals("remove") && count == 0) {
				synchronized (this) {
					try {
						if (bean instanceof EntityBean) {
							((EntityBean) bean).ejbRemove();
							home.removed(primaryKey);
						} else {
							((SessionBean) bean).ejbRemove();
						}
					} catch (Exception e) {
						throw remoteFault(method, e);
					}
				}
				return null;
			}
			throw new RemoteException(name + " is not supported");
		}
		synchronized (this) {
			LocalUserTransaction transaction = LocalUserTransaction.getInstance();
			Object suspended = home.isRequiresNew() ? transaction.suspend() : null;
			try {
				if (home.isRequiresNew()) {
					transaction.begin();
				}
				if (discarded) {
					bean = bean.getClass().newInstance();
					((EntityBean) bean).setEntityContext(context);
					((EntityBean) bean).ejbActivate();
					loaded = false;
					discarded = false;
				}
				if (bean instanceof EntityBean) {
					transaction.enlist(this);
				}
				if (!loaded || home.isRequiresNew()) {
					((EntityBean) bean).ejbLoad();
					loaded = true;
				}
				Object result = BeanHome.callBean(bean, name, method, args);
				if (bean instanceof EntityBean) {
					((EntityBean) bean).ejbStore();
				}
				if (home.isRequiresNew()) {
					transaction.commit();
				}
				return result;
			} catch (InvocationTargetException e) {
				throw remoteFault(method, e.getCause());
			} catch (Exception e) {
				throw remoteFault(method, e);
			} finally {
				if (home.isRequiresNew()) {
					try {
						if (transaction.getStatus() != Status.STATUS_NO_TRANSACTION) {
							transaction.rollback();
						}
					} finally {
						transaction.resume(suspended);
					}
				}
			}
		}
	}

	/**
	 * The handle of a remote object: gives the object back, in this server.
	 */
	static class ObjectHandle implements Handle {

		private final transient EJBObject object;

		ObjectHandle(EJBObject object) {
			this.object = object;
		}

		public EJBObject getEJBObject() {
			return object;
		}
	}

	/**
	 * Called when the home lets go of an entity instance.
	 */
	void passivate() throws Exception {
		synchronized (this) {
			((EntityBean) bean).ejbPassivate();
		}
	}

	/**
	 * Called when a transaction the entity was called in is rolled back.
	 */
	void discard() {
		discarded = true;
	}

	/**
	 * What the caller gets for a fault of the bean: an exception the interface's method declares
	 * as it is, any other wrapped in a RemoteException.
	 */
	static Throwable remoteFault(Method method, Throwable fault) {
		if (fault instanceof Error || fault instanceof RemoteException) {
			return fault;
		}
		Class[] declared = method.getExceptionTypes();
		for (int i = 0; i < declared.length; i++) {
			if (declared[i].isInstance(fault) && !(fault instanceof RuntimeException)) {
				return fault;
			}
		}
		return new RemoteException(fault.toString(), fault);
	}
}

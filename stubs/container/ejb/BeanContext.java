package container.ejb;

import java.security.Identity;
import java.security.Principal;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityContext;
import javax.ejb.MessageDrivenContext;
import javax.ejb.SessionContext;
import javax.ejb.TimerService;
import javax.naming.InitialContext;
import javax.transaction.UserTransaction;
import javax.xml.rpc.handler.MessageContext;

/**
 * Stands in for the application server's bean context: what a session, entity or message-driven
 * bean is handed by setSessionContext, setEntityContext or setMessageDrivenContext. It knows the
 * bean's home, its remote object and (entity beans) its primary key.
 */
public class BeanContext implements SessionContext, EntityContext, MessageDrivenContext {

	private EJBHome home;

	private EJBObject ejbObject;

	private Object primaryKey;

	BeanContext(EJBHome home) {
		this.home = home;
	}

	void setEJBObject(EJBObject ejbObject) {
		this.ejbObject = ejbObject;
	}

	void setPrimaryKey(Object primaryKey) {
		this.primaryKey = primaryKey;
	}

	public EJBHome getEJBHome() {
		return home;
	}

	public EJBObject getEJBObject() {
		if (ejbObject == null) {
			throw new IllegalStateException("no remote object yet");
		}
		return ejbObject;
	}

	public Object getPrimaryKey() {
		return primaryKey;
	}

	public UserTransaction getUserTransaction() {
		return LocalUserTransaction.getInstance();
	}

	public void setRollbackOnly() {
		try {
			LocalUserTransaction.getInstance().setRollbackOnly();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public boolean getRollbackOnly() {
		return LocalUserTransaction.getInstance().getStatus() == javax.transaction.Status.STATUS_MARKED_ROLLBACK;
	}

	public Object lookup(String name) {
		try {
			return new InitialContext().lookup(name);
		} catch (Exception e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public Properties getEnvironment() {
		return new Properties();
	}

	public EJBLocalHome getEJBLocalHome() {
		throw new IllegalStateException("no local home");
	}

	public EJBLocalObject getEJBLocalObject() {
		throw new IllegalStateException("no local object");
	}

	public Identity getCallerIdentity() {
		throw new UnsupportedOperationException("getCallerIdentity");
	}

	public Principal getCallerPrincipal() {
		throw new UnsupportedOperationException("getCallerPrincipal");
	}

	public boolean isCallerInRole(Identity role) {
		throw new UnsupportedOperationException("isCallerInRole");
	}

	public boolean isCallerInRole(String roleName) {
		throw new UnsupportedOperationException("isCallerInRole");
	}

	public TimerService getTimerService() {
		throw new IllegalStateException("no timer service");
	}

	public MessageContext getMessageContext() {
		throw new IllegalStateException("no message context");
	}

	public Object getBusinessObject(Class businessInterface) {
		throw new IllegalStateException("no business object");
	}

	public Class getInvokedBusinessInterface() {
		throw new IllegalStateException("no business interface");
	}
}

/*
 * Session bean exposing per-object update counters to remote callers. It keeps no counter state
 * itself and forwards each read and increment to ObjectUpdateHandler's static methods, keyed by
 * object id.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.common.ObjectUpdateHandler;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ObjectUpdateHandlerEJB implements SessionBean {
	private SessionContext context;

	public ObjectUpdateHandlerEJB() {
	}

	public void ejbCreate() {
	}

	/**
	 * The stored context is cleared on passivation and removal.
	 */
	public void ejbPassivate() {
		context = null;
	}

	public void ejbActivate() {
	}

	public void ejbRemove() {
		context = null;
	}

	public void setSessionContext(SessionContext sc) {
		context = sc;
	}

	public long getUpdateCounter(Long objectId)throws RemoteException,Exception{
		return ObjectUpdateHandler.getUpdateCounterStatic(objectId);
	}

	public void incrementUpdateCounter(Long objectId)throws RemoteException,Exception{
		ObjectUpdateHandler.incrementUpdateCounterStatic(objectId);
	}
}

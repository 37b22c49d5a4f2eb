/*
 * Wraps a TemporaryContainerRemote and implements the same interface, so it can replace the
 * wrapped bean for callers. The EJBObject methods pass straight through, while getIdentifier and
 * setIdentifier retry failed remote calls. Both retrying methods are synchronized, so one wrapper
 * serves them one at a time, including while a caller waits between attempts.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.interfaces.remote.TemporaryContainerRemote;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

public class TemporaryContainerAccessor implements TemporaryContainerRemote {
	private TemporaryContainerRemote remote;
	private static int SLEEP_TIME = 1;
	private static final int MAX_RETRIES = 1000;
	
	public TemporaryContainerAccessor(TemporaryContainerRemote remote) {
		this.remote = remote;
	}

	@Override
	public void remove() throws RemoveException, RemoteException {
		remote.remove();
	}
	
	@Override
	public boolean isIdentical(EJBObject ejbo) throws RemoteException {
		return remote.isIdentical(ejbo);
	}

	@Override
	public Object getPrimaryKey() throws RemoteException {
		return remote.getPrimaryKey();
	}

	@Override
	public Handle getHandle() throws RemoteException {
		return remote.getHandle();
	}
	
	@Override
	public EJBHome getEJBHome() throws RemoteException {
		return remote.getEJBHome();
	} 

	@Override
	public synchronized String getIdentifier() throws Exception {
		String sRet = null;
		int attempts = 0;
		// Retries every SLEEP_TIME ms (1 ms), at most MAX_RETRIES attempts, then rethrows the
		// last failure so the caller and the object lock are released.
		while(true) {
		try {
			sRet =  remote.getIdentifier();
			break;
		}
		catch(Exception e) {
			// attempts counts failures, so the 1000th failure is rethrown after at most 999
			// one-millisecond sleeps.
			if(++attempts >= MAX_RETRIES) {
				throw e;
			}
			System.err.println("loope....");
				// An interrupted sleep is ignored and the next attempt follows at once.
				try {
					Thread.currentThread();
					Thread.sleep(SLEEP_TIME);
				} 
				catch(Exception e1) {	
			}
		}
		}
		return sRet;
	}

	@Override
	public synchronized void setIdentifier(String newIdentifier) throws Exception {
		int attempts = 0;
		// Same bounded retry as getIdentifier; the last failure is rethrown after MAX_RETRIES
		// attempts.
		while(true) {
		try {
			remote.setIdentifier(newIdentifier);
			break;
		}
		catch(Exception e) {
			if(++attempts >= MAX_RETRIES) {
				throw e;
			}
			System.err.println("loope....");
				try {
					Thread.currentThread();
					Thread.sleep(SLEEP_TIME);
				} 
				catch(Exception e1) {	
			}
		}
		}
	}
}

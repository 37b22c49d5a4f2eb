/*
 * Remote EJB interface with a single call taking the number of test events to fire.
 */
package valdator.roi.ejb.interfaces.remote;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface TestEventRemote extends EJBObject
{
    public void fireTestEvents(int noOfevents) throws RemoteException, Exception;
}

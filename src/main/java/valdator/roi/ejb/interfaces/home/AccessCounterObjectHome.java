/*
 * EJB home whose no-argument create() returns an AccessCounterObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AccessCounterObjectRemote;

public interface AccessCounterObjectHome extends javax.ejb.EJBHome {

    public AccessCounterObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

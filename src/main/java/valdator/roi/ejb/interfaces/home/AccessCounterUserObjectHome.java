/*
 * EJB home whose no-argument create() gives clients an AccessCounterUserObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AccessCounterUserObjectRemote;

public interface AccessCounterUserObjectHome extends javax.ejb.EJBHome {

    public AccessCounterUserObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

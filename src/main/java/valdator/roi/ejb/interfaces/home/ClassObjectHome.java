/*
 * EJB home whose no-argument create() returns a ClassObjectRemote, or throws CreateException or
 * RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ClassObjectRemote;

public interface ClassObjectHome extends javax.ejb.EJBHome {

    public ClassObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

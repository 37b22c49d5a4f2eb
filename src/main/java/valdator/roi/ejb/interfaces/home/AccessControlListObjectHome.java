/*
 * EJB home whose no-argument create() gives clients an AccessControlListObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AccessControlListObjectRemote;

public interface AccessControlListObjectHome extends javax.ejb.EJBHome {

    public AccessControlListObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

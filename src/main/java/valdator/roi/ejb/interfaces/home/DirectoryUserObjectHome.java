/*
 * EJB home whose no-argument create() returns a DirectoryUserObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.DirectoryUserObjectRemote;

public interface DirectoryUserObjectHome extends javax.ejb.EJBHome {

    public DirectoryUserObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

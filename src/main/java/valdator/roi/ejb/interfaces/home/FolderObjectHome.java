/*
 * EJB home whose no-argument create() returns a FolderObjectRemote, or throws CreateException or
 * RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FolderObjectRemote;

public interface FolderObjectHome extends javax.ejb.EJBHome {

    public FolderObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

/*
 * EJB home whose no-argument create() returns a DirectoryGroupObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.DirectoryGroupObjectRemote;

public interface DirectoryGroupObjectHome extends javax.ejb.EJBHome {

    public DirectoryGroupObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

/*
 * EJB home whose no-argument create() returns a DirectoryObjectRemote, or throws CreateException
 * or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.DirectoryObjectRemote;

public interface DirectoryObjectHome extends javax.ejb.EJBHome {

    public DirectoryObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

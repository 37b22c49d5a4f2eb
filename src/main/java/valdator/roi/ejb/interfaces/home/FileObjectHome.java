/*
 * EJB home whose no-argument create() returns a FileObjectRemote, or throws CreateException or
 * RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FileObjectRemote;

public interface FileObjectHome extends javax.ejb.EJBHome {

    public FileObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

/*
 * EJB home whose no-argument create() returns a FolderDocumentObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FolderDocumentObjectRemote;

public interface FolderDocumentObjectHome extends javax.ejb.EJBHome {

    public FolderDocumentObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

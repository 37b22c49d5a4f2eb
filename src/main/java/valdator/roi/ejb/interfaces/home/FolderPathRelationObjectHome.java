/*
 * EJB home whose no-argument create() gives clients a FolderPathRelationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FolderPathRelationObjectRemote;

public interface FolderPathRelationObjectHome extends javax.ejb.EJBHome {

    public FolderPathRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

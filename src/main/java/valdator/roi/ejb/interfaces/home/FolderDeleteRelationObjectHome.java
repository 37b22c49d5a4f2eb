/*
 * EJB home whose no-argument create() gives clients a FolderDeleteRelationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FolderDeleteRelationObjectRemote;

public interface FolderDeleteRelationObjectHome extends javax.ejb.EJBHome {

    public FolderDeleteRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

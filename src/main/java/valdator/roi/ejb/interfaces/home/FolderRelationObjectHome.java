package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FolderRelationObjectRemote;

/**
 * EJB home for folder relation beans; create is the only factory.
 */
public interface FolderRelationObjectHome extends javax.ejb.EJBHome {

    public FolderRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MediaRelationObjectRemote;

/**
 * EJB home for media relation beans; create is the only factory.
 */
public interface MediaRelationObjectHome extends javax.ejb.EJBHome {

    public MediaRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

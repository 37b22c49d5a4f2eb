package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.LinkRelationObjectRemote;

/**
 * EJB home for link relation beans; create is the only factory.
 */
public interface LinkRelationObjectHome extends javax.ejb.EJBHome {

    public LinkRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.RelationObjectRemote;

/**
 * EJB home for relation beans; create is the only factory.
 */
public interface RelationObjectHome extends javax.ejb.EJBHome {

    public RelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

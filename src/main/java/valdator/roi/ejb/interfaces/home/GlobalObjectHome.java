package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.GlobalObjectRemote;

/**
 * EJB home for global beans; create is the only factory.
 */
public interface GlobalObjectHome extends javax.ejb.EJBHome {

    public GlobalObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

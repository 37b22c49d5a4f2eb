package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.InternalObjectRemote;

/**
 * EJB home for internal beans; create is the only factory.
 */
public interface InternalObjectHome extends javax.ejb.EJBHome {

    public InternalObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

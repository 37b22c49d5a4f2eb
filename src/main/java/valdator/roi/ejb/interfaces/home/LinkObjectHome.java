package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.LinkObjectRemote;

/**
 * EJB home for link beans; create is the only factory.
 */
public interface LinkObjectHome extends javax.ejb.EJBHome {

    public LinkObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.SearchRemote;

/**
 * EJB home for search beans; create is the only factory.
 */
public interface SearchHome extends javax.ejb.EJBHome {

    public SearchRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

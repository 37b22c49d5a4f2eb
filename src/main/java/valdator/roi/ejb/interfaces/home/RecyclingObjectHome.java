package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.RecyclingObjectRemote;

/**
 * EJB home for recycling beans; create is the only factory.
 */
public interface RecyclingObjectHome extends javax.ejb.EJBHome {

    public RecyclingObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

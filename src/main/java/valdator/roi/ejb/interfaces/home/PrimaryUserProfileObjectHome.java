package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.PrimaryUserProfileObjectRemote;

/**
 * EJB home for primary user profile beans; create is the only factory.
 */
public interface PrimaryUserProfileObjectHome extends javax.ejb.EJBHome {

    public PrimaryUserProfileObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

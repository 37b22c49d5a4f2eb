package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.InfoUserProfileObjectRemote;

/**
 * EJB home for info user profile beans; create is the only factory.
 */
public interface InfoUserProfileObjectHome extends javax.ejb.EJBHome {

    public InfoUserProfileObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

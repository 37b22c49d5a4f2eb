/*
 * EJB home whose no-argument create() returns an AppUserProfileObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AppUserProfileObjectRemote;

public interface AppUserProfileObjectHome extends javax.ejb.EJBHome {

    public AppUserProfileObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

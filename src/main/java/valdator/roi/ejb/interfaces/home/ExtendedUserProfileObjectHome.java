/*
 * EJB home whose no-argument create() gives clients an ExtendedUserProfileObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ExtendedUserProfileObjectRemote;

public interface ExtendedUserProfileObjectHome extends javax.ejb.EJBHome {

    public ExtendedUserProfileObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

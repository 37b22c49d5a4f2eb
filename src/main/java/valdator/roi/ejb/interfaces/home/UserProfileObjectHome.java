/*
 * EJB home interface for the user profile bean; its no-argument create call returns a
 * UserProfileObjectRemote stub.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.UserProfileObjectRemote;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface UserProfileObjectHome extends EJBHome {
    public UserProfileObjectRemote create() throws CreateException, RemoteException;
}

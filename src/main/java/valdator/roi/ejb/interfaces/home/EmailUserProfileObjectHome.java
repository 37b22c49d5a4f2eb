/*
 * EJB home whose no-argument create() gives clients an EmailUserProfileObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.EmailUserProfileObjectRemote;

public interface EmailUserProfileObjectHome extends javax.ejb.EJBHome {

    public EmailUserProfileObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

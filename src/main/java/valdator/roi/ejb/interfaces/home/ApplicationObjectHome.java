/*
 * EJB home whose no-argument create() returns an ApplicationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ApplicationObjectRemote;

public interface ApplicationObjectHome extends javax.ejb.EJBHome {

    public ApplicationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

/*
 * EJB home whose no-argument create() gives clients an AccessControlEntryObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AccessControlEntryObjectRemote;

public interface AccessControlEntryObjectHome extends javax.ejb.EJBHome {

    public AccessControlEntryObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

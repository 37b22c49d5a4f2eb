/*
 * EJB home whose no-argument create() returns an AttributeDTDObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AttributeDTDObjectRemote;

public interface AttributeDTDObjectHome extends javax.ejb.EJBHome {

    public AttributeDTDObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

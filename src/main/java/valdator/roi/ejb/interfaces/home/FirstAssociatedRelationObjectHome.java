/*
 * EJB home whose no-argument create() gives clients a new FirstAssociatedRelationObjectRemote, or
 * throws CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.FirstAssociatedRelationObjectRemote;

public interface FirstAssociatedRelationObjectHome extends javax.ejb.EJBHome {

    public FirstAssociatedRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

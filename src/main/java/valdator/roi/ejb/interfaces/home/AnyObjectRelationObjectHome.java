/*
 * EJB home whose no-argument create() gives clients an AnyObjectRelationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AnyObjectRelationObjectRemote;

public interface AnyObjectRelationObjectHome extends javax.ejb.EJBHome {

    public AnyObjectRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

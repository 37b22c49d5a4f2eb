/*
 * EJB home whose no-argument create() gives clients an AllocationRelationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AllocationRelationObjectRemote;

public interface AllocationRelationObjectHome extends javax.ejb.EJBHome {

    public AllocationRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

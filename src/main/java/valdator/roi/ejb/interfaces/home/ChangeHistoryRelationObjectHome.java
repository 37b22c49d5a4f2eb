/*
 * EJB home whose no-argument create() gives clients a ChangeHistoryRelationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ChangeHistoryRelationObjectRemote;

public interface ChangeHistoryRelationObjectHome extends javax.ejb.EJBHome {

    public ChangeHistoryRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

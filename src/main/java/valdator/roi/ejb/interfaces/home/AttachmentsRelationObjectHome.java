/*
 * EJB home whose no-argument create() gives clients an AttachmentsRelationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AttachmentsRelationObjectRemote;

public interface AttachmentsRelationObjectHome extends javax.ejb.EJBHome {

    public AttachmentsRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

/*
 * EJB home whose no-argument create() gives clients an AttributeRelationObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AttributeRelationObjectRemote;

public interface AttributeRelationObjectHome extends javax.ejb.EJBHome {

    public AttributeRelationObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

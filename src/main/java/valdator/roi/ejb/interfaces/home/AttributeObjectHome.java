/*
 * EJB home whose no-argument create() returns an AttributeObjectRemote, or throws CreateException
 * or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AttributeObjectRemote;

public interface AttributeObjectHome extends javax.ejb.EJBHome {

    public AttributeObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

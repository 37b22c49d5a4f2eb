/*
 * EJB home whose no-argument create() returns an AttributeXMLObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AttributeXMLObjectRemote;

public interface AttributeXMLObjectHome extends javax.ejb.EJBHome {

    public AttributeXMLObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

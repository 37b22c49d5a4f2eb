/*
 * EJB home whose no-argument create() gives clients an AttributeSearchObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.AttributeSearchObjectRemote;

public interface AttributeSearchObjectHome extends javax.ejb.EJBHome {

    public AttributeSearchObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

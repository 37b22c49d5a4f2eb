/*
 * EJB home whose no-argument create() returns a CustomAclObjectRemote, or throws CreateException
 * or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.CustomAclObjectRemote;

public interface CustomAclObjectHome extends javax.ejb.EJBHome {

    public CustomAclObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

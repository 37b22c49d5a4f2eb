/*
 * EJB home whose no-argument create() returns a ContainerAccessorRemote, or throws CreateException
 * or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ContainerAccessorRemote;

public interface ContainerAccessorHome extends javax.ejb.EJBHome {

    public ContainerAccessorRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

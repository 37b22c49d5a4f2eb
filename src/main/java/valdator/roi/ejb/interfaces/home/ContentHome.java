/*
 * EJB home whose no-argument create() returns a ContentRemote, or throws CreateException or
 * RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ContentRemote;

public interface ContentHome extends javax.ejb.EJBHome {

    public ContentRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

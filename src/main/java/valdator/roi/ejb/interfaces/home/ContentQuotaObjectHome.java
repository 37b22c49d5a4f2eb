/*
 * EJB home whose no-argument create() returns a ContentQuotaObjectRemote, or throws
 * CreateException or RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.ContentQuotaObjectRemote;

public interface ContentQuotaObjectHome extends javax.ejb.EJBHome {

    public ContentQuotaObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

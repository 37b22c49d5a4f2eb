/*
 * EJB home whose no-argument create() returns a DataBaseObjectRemote, or throws CreateException or
 * RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.DataBaseObjectRemote;

public interface DataBaseObjectHome extends javax.ejb.EJBHome {

    public DataBaseObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

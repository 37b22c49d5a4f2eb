/*
 * EJB home whose no-argument create() returns a CryptKeyRemote, or throws CreateException or
 * RemoteException.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.CryptKeyRemote;

public interface CryptKeyHome extends javax.ejb.EJBHome {

    public CryptKeyRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

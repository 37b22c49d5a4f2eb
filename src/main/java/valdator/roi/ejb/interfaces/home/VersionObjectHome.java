/*
 * EJB home interface whose only call, a no-argument create, returns a VersionObjectRemote stub.
 */
package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.VersionObjectRemote;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface VersionObjectHome extends EJBHome {
    public VersionObjectRemote create() throws CreateException, RemoteException;
}

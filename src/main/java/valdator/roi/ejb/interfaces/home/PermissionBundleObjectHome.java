package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.PermissionBundleObjectRemote;

/**
 * EJB home for permission bundle beans; create is the only factory.
 */
public interface PermissionBundleObjectHome extends javax.ejb.EJBHome {

    public PermissionBundleObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

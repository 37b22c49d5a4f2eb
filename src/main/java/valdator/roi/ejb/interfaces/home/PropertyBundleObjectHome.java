package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.PropertyBundleObjectRemote;

/**
 * EJB home for property bundle beans; create is the only factory.
 */
public interface PropertyBundleObjectHome extends javax.ejb.EJBHome {

    public PropertyBundleObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}

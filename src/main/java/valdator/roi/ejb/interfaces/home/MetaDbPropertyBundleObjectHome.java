package valdator.roi.ejb.interfaces.home;

import valdator.roi.ejb.interfaces.remote.MetaDbPropertyBundleObjectRemote;

/**
 * EJB home for MetaDb property bundle beans; create is the only factory.
 */
public interface MetaDbPropertyBundleObjectHome extends javax.ejb.EJBHome {

    public MetaDbPropertyBundleObjectRemote create() throws javax.ejb.CreateException, java.rmi.RemoteException;


}
